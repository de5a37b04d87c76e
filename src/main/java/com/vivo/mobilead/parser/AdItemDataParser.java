/*
 * Turns a server response into a list of ADItemData. The status code and message are read and
 * logged first. A code of 1 yields one ADItemData per element of the response array, and any other
 * code is converted into a DataLoadError. The ad type and render style given at construction only
 * matter for one error case.
 */
package com.vivo.mobilead.parser;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告物料解析
 */
public class AdItemDataParser extends BaseParser {

    private static final String TAG = null;
    private int mAdType;
    private int mRenderStyle;

    /**
     * Both fields stay 0 here, so the exit-float branch below can never run for parsers built this
     * way.
     */
    public AdItemDataParser() {

    }

    public AdItemDataParser(int adType, int renderStyle) {
        mAdType = adType;
        mRenderStyle = renderStyle;
    }

    @Override
    public Object parseData(JSONObject jsonObject) throws DataLoadError, JSONException {
        if (jsonObject != null) {
            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 141), jsonObject);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 127), jsonObject);

            VADLog.d(Decrypter.decrypt2(new byte[]{}, 93), Decrypter.decrypt2(new byte[]{}, 188) + code + StringDecoder.decode(new byte[]{}, 82) + msg);

            // Code 1 without an array falls through to the 402121 error rather than returning; an
            // empty array returns an empty list.
            if (code == 1) {
                JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 129), jsonObject);
                List<ADItemData> adItemDataList = new ArrayList<ADItemData>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        adItemDataList.add(new ADItemData(array.getJSONObject(i)));
                    }
                    return adItemDataList;
                }
            } else {
                // For server code 20240401 with ad type 5 and render style 43, the exit-float
                // manager's has-ad flag is cleared before the error is thrown.
                if (code == 20240401) {
                    if (mAdType == 5 && mRenderStyle == 43) {
                        UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                    }
                }
                // The raw server code and message are mapped to the SDK's own error code and text,
                // so callers never see the server values directly.
                throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                        com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));
            }
        }
        // 无数据或缺少广告列表
        throw new DataLoadError(402121, StringDecoder.decode(new byte[]{}, 116));
    }
}
