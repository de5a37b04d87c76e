/*
 * Builds a request that adds general info to its parameters, optionally ciphers them with
 * SecBoxCipher, and parses a JSON response through a BaseParser. getUrl computes the final URL
 * once and caches it. For method 1 the parameters go into the query string, the whole URL is
 * secured and a sign is appended. Otherwise, selected parameters are ciphered into mParams and
 * their plain copies removed. parseNetworkResponse reads the body, decrypts it, parses it as JSON
 * and hands it to the parser, turning parse failures into DataLoadError.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.secboxsdk.SecBoxCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRequest extends Request {

    private static final String TAG = null;
    /**
     * Cached result of getUrl; once non-empty, later calls return it without new cipher keys or
     * further changes to mParams.
     */
    private String mRequestUrl;
    private BaseParser mBaseParser;
    /**
     * Mutable state shared with getUrl, which merges ciphered entries into it and removes plain
     * keys.
     */
    public HashMap<String, String> mParams;

    public EntityRequest(int method, String url, HashMap<String, String> params,
                         DataLoadListener listener, BaseParser baseParser) {
        super(method, url, listener);
        mParams = params;
        mBaseParser = baseParser;
        // Ciphering is on by default; getUrl checks isNeedCiper in both branches.
        setNeedCiper(true);
        // A null map is replaced so appending general info and the later putAll never act on null.
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        UrlHelpers.appendGreneralInfomation(mParams);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        if (!TextUtils.isEmpty(mRequestUrl)) {
            return mRequestUrl;
        }
        SecBoxCipher vivoCipher = SecBoxCipher.getInstance();
        String url = super.getUrl();
        boolean cipherSuccess = true;
        // method 1: parameters go into the URL itself
        if (getMethod() == 1) {
            String endUrl = UrlHelpers.addParams(url, mParams);
            byte[] randomKey = new byte[0];
            String securityUrl = "";
            // If key generation or URL securing throws, cipherSuccess turns false and the plain
            // endUrl is signed instead.
            if (isNeedCiper()) {
                try {
                    randomKey = vivoCipher.generateAdvRandomKey();
                    securityUrl = vivoCipher.toSecurityUrl(endUrl, randomKey);
                } catch (Throwable e) {
                    cipherSuccess = false;
                    VOpenLog.w(StringDecoder.decode(new byte[]{}, 179), Decrypter.decrypt2(new byte[]{}, 108) + e.getMessage());
                }
            }
            if (isNeedCiper() && cipherSuccess) {
                // The secured URL is signed from both endUrl and securityUrl; the fallback sign
                // uses endUrl alone with a different flag.
                String sign = HttpUtils.makeSign(endUrl, false, securityUrl, false);
                mRequestUrl = HttpUtils.appendQueryParam(securityUrl, StringDecoder.decode(new byte[]{}, 152), sign);
            } else {
                String sign = HttpUtils.makeSign(endUrl, true, "", false);

                mRequestUrl = HttpUtils.appendQueryParam(endUrl, StringDecoder.decode(new byte[]{}, 245), sign);
            }
            VADLog.d(Decrypter.decrypt2(new byte[]{}, 93),
                    StringDecoder.decode(new byte[]{}, 161) + mRequestUrl);
        } else {
            // Here the URL is kept as is and the data travels in mParams.
            mRequestUrl = url;
            byte[] randomKey = new byte[0];
            if (isNeedCiper()) {
                try {
                    randomKey = vivoCipher.generateAdvRandomKey();
                    // Only keys named by getNeedCiperKeys are extracted and ciphered; putAll then
                    // overwrites any entry with the same key.
                    Map<String, String> encrptyMap = UrlHelpers.getNeedEncrParams(mParams, UrlHelpers.getNeedCiperKeys());

                    Map<String, String> securutyMap = vivoCipher.toSecurityMap(encrptyMap, randomKey);
                    if (securutyMap != null && securutyMap.size() > 0) {
                        mParams.putAll(securutyMap);
                    }
                } catch (Throwable e) {
                    cipherSuccess = false;
                    // Only this branch reports a cipher failure through ReportManager; the method
                    // 1 branch just logs it.
                    ReportManager.getInstance().sendCipherFailure(e);

                    VOpenLog.w(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 156) + e.getMessage());
                }
            }
            // Runs after ciphered entries are merged but before plain keys are removed, so mParams
            // still holds both at this point.
            HttpUtils.processUrl(mRequestUrl, mParams);

            // Plain copies of ciphered keys are removed only on success, so after a failure
            // mParams keeps its plain values.
            if (isNeedCiper() && cipherSuccess) {
                String[] needCiperkeys = UrlHelpers.getNeedCiperKeys();
                for (String key : needCiperkeys) {
                    if (mParams.containsKey(key)) {
                        mParams.remove(key);
                    }
                }
            }
        }
        // Records the outcome on the request whichever branch ran.
        setCiperSuccess(cipherSuccess);
        return mRequestUrl;
    }

    @Override
    public Object parseNetworkResponse(DataLoadResponse response) throws DataLoadError {
        try {
            byte[] data = new byte[0];
            try {
                // On IOException, data stays empty and parsing goes on with an empty body.
                data = HttpUtils.inputStreamToByteArray(response.mInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Charset comes from the response headers, with the second argument as fallback.
            String parsed = new String(data, HttpUtils.parseCharset(response.mHeaders, Decrypter.decrypt2(new byte[]{}, 214)));

            JSONObject jsonObject = null;
            //返回加密：
            try {
                // The body is decrypted before JSON parsing; JSONException maps to
                // DATA_PARSE_ERROR and any other exception to DATA_PARSE_EXCEPTION.
                String plaintext = HttpUtils.getDecryptEntity(parsed);
                jsonObject = new JSONObject(plaintext);
                VADLog.d(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 182) + plaintext);
            } catch (JSONException e) {
                //返回的不是json
                VADLog.e(Decrypter.decrypt2(new byte[]{69, 51, 48, 74, 89, 66, 82, 116, 80, 49, 111, 114, 88, 106, 116, 73, 80, 65, 61, 61, 10}, 86), StringDecoder.decode(new byte[]{}, 231), e);
                throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_ERROR, StringDecoder.decode(new byte[]{}, 171));
            } catch (Exception e) {
                VADLog.e(Decrypter.decrypt2(new byte[]{50, 76, 98, 67, 113, 57, 43, 109, 57, 74, 72, 103, 108, 102, 67, 68, 57, 119, 61, 61, 10}, 157), Decrypter.decrypt2(new byte[]{}, 174), e);
                throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 121));
            }
            // Without a parser, even valid JSON yields null.
            if (mBaseParser != null) {
                return mBaseParser.doParseData(jsonObject);
            }
            return null;

        } catch (UnsupportedEncodingException e) {
            // Handles a failure from the String constructor; like the JSONException below, which
            // can only come from doParseData, it is logged and falls through to the final throw.
            VADLog.e(Decrypter.decrypt2(new byte[]{}, 249), Decrypter.decrypt2(new byte[]{}, 27), e);
        } catch (JSONException e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 124), e);
        }
        throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 222));
    }
}
