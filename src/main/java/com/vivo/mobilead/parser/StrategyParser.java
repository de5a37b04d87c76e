/*
 * Parses a strategy response. It logs the raw JSON, then reads and logs a status code and message.
 * On code 1 it passes the strategy object to StrategyManager to save and returns the resulting
 * StrategyModel. Any other code becomes a DataLoadError built from the converted server code and
 * message.
 */
package com.vivo.mobilead.parser;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyParser extends BaseParser {
    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject jsonObject) throws DataLoadError, JSONException {
        StrategyModel model = null;
        // A null input skips everything and returns null instead of throwing.
        if (jsonObject != null) {
            VADLog.d(Decrypter.decrypt2(new byte[]{}, 3), Decrypter.decrypt2(new byte[]{}, 34) + jsonObject);
            int code = JsonParserUtil.getInt(Decrypter.decrypt2(new byte[]{}, 254), jsonObject);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 188), jsonObject);
            VADLog.d(StringDecoder.decode(new byte[]{}, 226), Decrypter.decrypt2(new byte[]{}, 43) + code + StringDecoder.decode(new byte[]{}, 237) + msg);
            if (code == 1) {
                final JSONObject streategyObj = JsonParserUtil.getObject(Decrypter.decrypt2(new byte[]{}, 254), jsonObject);
                // A missing strategy object is only logged; null is still passed to save, so
                // StrategyManager decides what model that yields.
                if (streategyObj == null) {
                    VADLog.d(Decrypter.decrypt2(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 226));
                } else {
                    VADLog.d(StringDecoder.decode(new byte[]{}, 120), Decrypter.decrypt2(new byte[]{}, 104));
                }
                model = StrategyManager.getInstance().save(streategyObj);
            } else {
                throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                        com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));
            }
        }
        return model;
    }
}
