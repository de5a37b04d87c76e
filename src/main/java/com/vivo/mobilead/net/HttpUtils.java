/*
 * Static helpers for building, signing and sending ad request URLs and their responses. Query
 * values go through paramsEncode before they are appended or substituted. The three defineReplace
 * overloads fill in default values and then swap tokens in a URL for the given time, position and
 * size values, an IP from SensitiveParamsHelper, ShakeData fields and close details. Signing
 * parses a URL's query into a map with parseUrlParams and hands it to Signer.makeSign; the result
 * is returned, appended to the URL, or stored in a caller's map. The remaining helpers copy
 * streams, flatten header maps, read a charset from headers and set an SSL socket factory.
 */
package com.vivo.mobilead.net;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpUtils extends RequestConstants {
    private static final String TAG = null;

    /**
     * Chooses one of two decoded separators depending on whether the URL already contains a
     * decoded marker, then appends the key, another decoded separator and the URL-encoded value;
     * the key itself is not encoded.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (url.contains(StringDecoder.decode(new byte[] {}, 214))) {
            url = url + Decrypter.decode(new byte[] {}, 21) + key + StringDecoder.decode(new byte[] {}, 18) + paramsEncode(value);
        } else {
            url = url + Decrypter.decode(new byte[] {}, 196) + key + Decrypter.decode(new byte[] {}, 200) + paramsEncode(value);
        }
        return url;
    }

    /**
     * Returns "" for a null or empty map and when a put throws; otherwise returns a JSON object of
     * the entries whose key and value are both non-empty, so a map holding only empty values
     * yields an empty JSON object string.
     */
    public static String buildJson(HashMap<String, String> params) {
        JSONObject reqJson = new JSONObject();
        if (params != null && params.size() > 0) {
            try {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                        try {
                            reqJson.put(key, value);
                        } catch (Exception eOrg) {
                            eOrg.printStackTrace();
                            return "";
                        }
                }
            } catch (Exception exception) {}
            // Errors from the iteration are swallowed above, so any entries added before the
            // failure are still serialized.
            return reqJson.toString();
        }
        return "";
    }

    /**
     * Keeps only the first value of each header list and drops the entry with a null key; a null
     * or empty input gives an empty map.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> serverHeaders) {
        Map<String, String> headerMap = new HashMap<>();
        if (serverHeaders != null && serverHeaders.size() > 0)
            for (Map.Entry<String, List<String>> entry : serverHeaders.entrySet()) {
                if (entry.getKey() != null)
                    headerMap.put(entry.getKey(), entry.getValue().get(0));
            }
        return headerMap;
    }

    /**
     * Builds an SSLContext for a decoded protocol name; init with null arguments uses the default
     * key managers, trust managers and random source. On any exception the connection keeps its
     * existing socket factory.
     */
    public static void defaultSSL12(HttpsURLConnection mUrlConnection) {
        try {
            SSLContext mSSLContext = SSLContext.getInstance(Decrypter.decode(new byte[] {}, 28));
            mSSLContext.init(null, null, null);
            mUrlConnection.setSSLSocketFactory(mSSLContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception exception) {}
    }

    /**
     * The x, y and shakeValue arguments fill the preOffsetx, preOffsety and postOffsetx parameters
     * of the full overload, and no ShakeData is passed.
     */
    public static String defineReplace(String url, long curTime, int initDownX, float initDownY, float initUpX, float initUpY, float initWidth, float initHeight, float x, float y, float shakeValue, String type) {
        return defineReplace(url, curTime, initDownX, initDownY, initUpX, initUpY, initWidth, initHeight, x, y, shakeValue, null, type);
    }

    public static String defineReplace(String url, long curTime, int initDownX, float initDownY, float initUpX, float initUpY, float initWidth, float initHeight, float x, float y, float shakeValue, ShakeData shakeData, String backPressStatus) {
        // Passes closeType 1 and empty close and shape strings, so the closeType == 2 block in the
        // full overload is skipped.
        return defineReplace(url, curTime, initDownX, initDownY, initUpX, initUpY, initWidth, initHeight, x, y, shakeValue, shakeData, 1, "", "", "", "", backPressStatus);
    }

    /**
     * Each step checks the URL for a decoded marker and, if it is present, replaces every
     * occurrence of a decoded token; each replace works on the result of the step before. Time,
     * closeType, the close strings, display shape and initDownX are URL-encoded, while the float,
     * IP, ShakeData and back-press values are inserted as they are.
     */
    public static String defineReplace(String url, long curTime, int initDownX, float initDownY, float initUpX, float initUpY, float initWidth, float initHeight, float preOffsetx, float preOffsety, float postOffsetx, ShakeData shakeData, int closeType, String closeStar, String closeX, String closeWX, String displayShape, String backPressStatus) {
        String finalUrl = url;
        // Close-related tokens are filled only when closeType is 2; for any other value they stay
        // in the URL.
        if (closeType == 2) {
            if (finalUrl.contains(Decrypter.decode(new byte[] {}, 68)))
                finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 59), paramsEncode(String.valueOf(closeType)));
            if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 53)))
                finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 183), paramsEncode(closeStar));
            if (finalUrl.contains(Decrypter.decode(new byte[] {}, 236)))
                finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 61), paramsEncode(closeX));
            if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 93)))
                finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 102), paramsEncode(closeWX));
            if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 169)))
                finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 207), paramsEncode(displayShape));
        }
        if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 48)))
            finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 100), paramsEncode(String.valueOf(curTime)));
        if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 46)))
            finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 149), SensitiveParamsHelper.from().getIp());
        if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 83)))
            finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 235), paramsEncode(String.valueOf(initDownX)));
        if (finalUrl.contains(Decrypter.decode(new byte[] {}, 195)))
            finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 173), String.valueOf(initUpY));
        if (finalUrl.contains(Decrypter.decode(new byte[] {}, 17)))
            finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 106), String.valueOf(initWidth));
        if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 245)))
            finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 105), String.valueOf(initDownY));
        if (finalUrl.contains(Decrypter.decode(new byte[] {}, 104)))
            finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 205), String.valueOf(initUpX));
        if (finalUrl.contains(Decrypter.decode(new byte[] {}, 74)))
            finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 61), String.valueOf(initHeight));
        if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 106)))
            finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 144), String.valueOf(preOffsetx));
        if (finalUrl.contains(Decrypter.decode(new byte[] {}, 193)))
            finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 86), String.valueOf(preOffsety));
        if (finalUrl.contains(Decrypter.decode(new byte[] {}, 30)))
            finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 232), String.valueOf(postOffsetx));
        // With ShakeData, its type and its configured and sensor speed and angle values are
        // written; without it, only one token is filled, with the text false.
        if (shakeData != null) {
            if (finalUrl.contains(Decrypter.decode(new byte[] {}, 128)))
                finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 242), String.valueOf(shakeData.isShakeType()));
            if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 38)))
                finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 121), String.valueOf(shakeData.getCfgSpeed()));
            if (finalUrl.contains(Decrypter.decode(new byte[] {}, 82)))
                finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 47), String.valueOf(shakeData.getCfgAngle()));
            if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 239)))
                finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 52), String.valueOf(shakeData.getSensorSpeed()));
            if (finalUrl.contains(Decrypter.decode(new byte[] {}, 6)))
                finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 31), String.valueOf(shakeData.getSensorAngle()));
        } else {
            if (finalUrl.contains(Decrypter.decode(new byte[] {}, 79)))
                finalUrl = finalUrl.replace(StringDecoder.decode(new byte[] {}, 28), String.valueOf(false));
        }
        // The back-press token is filled only when backPressStatus is non-empty; otherwise it
        // stays in the URL.
        if (finalUrl.contains(StringDecoder.decode(new byte[] {}, 1)) && !TextUtils.isEmpty(backPressStatus))
            finalUrl = finalUrl.replace(Decrypter.decode(new byte[] {}, 85), backPressStatus);
        return finalUrl;
    }

    /**
     * Parses both strings into maps, URL-decoding values when the matching flag is set. Response
     * parameters overwrite request parameters that have the same key, and the merged map is signed
     * together with the request string. Returns "" if signing throws.
     */
    public static String makeSign(String reqParam, boolean isReqParamEncode, String repParam, boolean isRepParamEncode) {
        HashMap<String, String> reqParamsMap = parseUrlParams(reqParam, isReqParamEncode);
        HashMap<String, String> respParamsMap = parseUrlParams(repParam, isRepParamEncode);
        String actualSign = "";
        try {
            if (reqParamsMap != null && respParamsMap != null)
                reqParamsMap.putAll(respParamsMap);
            actualSign = Signer.makeSign(Decrypter.decode(new byte[] {}, 43), reqParam, reqParamsMap);
            VADLog.d(Decrypter.decode(new byte[] {}, 53), Decrypter.decode(new byte[] {}, 66) + actualSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actualSign;
    }

    /**
     * Signs the URL's decoded query parameters plus the given key and value, which override a
     * parsed parameter with the same key; returns "" on failure.
     */
    public static String makeSign(String url, String key, String value) {
        HashMap<String, String> meta = parseUrlParams(url, true);
        String actualSign = "";
        try {
            if (meta != null)
                meta.put(key, value);
            actualSign = Signer.makeSign(Decrypter.decode(new byte[] {}, 247), url, meta);
            VADLog.d(StringDecoder.decode(new byte[] {}, 83), StringDecoder.decode(new byte[] {}, 36) + actualSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actualSign;
    }

    /**
     * Base64 of value.getBytes() without line breaks; getBytes uses the platform default charset.
     * If encoding or the string conversion throws, the input is returned unchanged, so a null
     * value comes back as null.
     */
    public static String paramsBase64(String value) {
        try {
            byte[] encoded = Base64.encode(value.getBytes(), Base64.NO_WRAP);
            return new String(encoded, StringDecoder.decode(new byte[] {}, 251));
        } catch (Exception exception) {
            VADLog.e(StringDecoder.decode(new byte[] {}, 49), Decrypter.decode(new byte[] {}, 0), exception);
            return value;
        }
    }

    /**
     * URL-encodes with a decoded charset name. On failure, such as an unsupported charset or a
     * null value, the raw value is returned.
     */
    public static String paramsEncode(String value) {
        try {
            return URLEncoder.encode(value, StringDecoder.decode(new byte[] {}, 205));
        } catch (Exception exception) {
            VADLog.e(Decrypter.decode(new byte[] {}, 74), StringDecoder.decode(new byte[] {}, 194), exception);
            return value;
        }
    }

    /**
     * Reads one header by exact key, splits its value into segments, skips the first segment, and
     * returns the second half of the first trimmed segment that splits into exactly two parts and
     * has a matching name. A segment that splits into three parts is ignored, and a missing header
     * or no match falls back to defaultCharset.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get(Decrypter.decode(new byte[] {}, 123));
        if (contentType != null) {
            String[] params = contentType.split(StringDecoder.decode(new byte[] {}, 137));
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split(Decrypter.decode(new byte[] {}, 99));
                if (pair.length == 2 && pair[0].equals(Decrypter.decode(new byte[] {}, 7)))
                    return pair[1];
            }
        }
        return defaultCharset;
    }

    /**
     * Never returns null: empty input gives an empty map, and each failure path below also ends in
     * an empty or partial map.
     */
    public static HashMap parseUrlParams(String url, boolean encode) {
        String[] grps;
        HashMap<Object, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(url))
            return (HashMap)params;
        // Keeps only the second piece of the split and drops any later pieces. If the split yields
        // no second piece, the index error is caught and the input becomes empty, which gives an
        // empty map.
        if (url.contains(Decrypter.decode(new byte[] {}, 47)))
            try {
                String[] urlParts = url.split(Decrypter.decode(new byte[] {}, 41));
                url = urlParts[1];
            } catch (Exception e) {
                e.printStackTrace();
                url = "";
            }
        // A remainder that lacks the decoded marker is logged and yields an empty map.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[] {}, 154))) {
            grps = url.split(Decrypter.decode(new byte[] {}, 141));
            for (String param : grps) {
                String[] paramArray = param.split(Decrypter.decode(new byte[] {}, 175));
                // Only the first two pieces of a group are used. A key with nothing after the
                // separator maps to "", and a later duplicate key overwrites an earlier one.
                if (paramArray.length > 1) {
                    if (TextUtils.isEmpty(paramArray[1]))
                        paramArray[1] = "";
                    String value = paramArray[1];
                    // If URL-decoding fails, the raw value is kept.
                    if (encode)
                        try {
                            value = URLDecoder.decode(value, StringDecoder.decode(new byte[] {}, 139));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    String key = paramArray[0];
                    params.put(key, value);
                } else if (paramArray.length == 1) {
                    String key = paramArray[0];
                    params.put(key, "");
                }
            }
        } else {
            VADLog.e(StringDecoder.decode(new byte[] {}, 198), StringDecoder.decode(new byte[] {}, 75));
        }
        return (HashMap)params;
    }

    /**
     * Signs the URL's decoded query parameters and appends the signature under a decoded key; if
     * signing throws, the URL is returned unsigned.
     */
    public static String processUrl(String reqUrl) {
        HashMap<String, String> metaInfo = parseUrlParams(reqUrl, true);
        String curUrl = reqUrl;
        try {
            String keysign = Signer.makeSign(Decrypter.decode(new byte[] {}, 146), reqUrl, metaInfo);
            VADLog.d(StringDecoder.decode(new byte[] {}, 88), Decrypter.decode(new byte[] {}, 213) + keysign);
            curUrl = appendQueryParam(reqUrl, StringDecoder.decode(new byte[] {}, 39), keysign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curUrl;
    }

    /**
     * Signs the caller's map and then writes the signature into that same map, so the caller sees
     * the added entry.
     */
    public static void processUrl(String reqUrl, Map<String, String> params) {
        try {
            String keysign = Signer.makeSign(StringDecoder.decode(new byte[] {}, 4), reqUrl, params);
            VADLog.d(StringDecoder.decode(new byte[] {}, 63), Decrypter.decode(new byte[] {}, 216) + keysign);
            params.put(Decrypter.decode(new byte[] {}, 102), keysign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entity unchanged.
     */
    public static String getDecryptEntity(String responseEntity) {
        return responseEntity;
    }

    /**
     * Reads 8 KB chunks until read returns -1 and returns the collected bytes, or a zero-length
     * array for an empty stream. The input stream is not closed here; the caller owns it.
     */
    public static byte[] inputStreamToByteArray(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int len;
            while ((len = inStream.read(buffer, 0, buffer.length)) != -1)
            outStream.write(buffer, 0, len);
        } finally {
            outStream.flush();
        }
        if (outStream.toByteArray() != null)
            return outStream.toByteArray();
        return new byte[0];
    }

    /**
     * Copies in 1 KB chunks. The finally block flushes and closes target even when reading or
     * writing throws, while source stays open for the caller to close.
     */
    public static void transferStream(InputStream source, OutputStream target) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            int len;
            while ((len = source.read(buffer, 0, buffer.length)) != -1)
            target.write(buffer, 0, len);
        } finally {
            if (target != null) {
                // A failing flush is ignored so that the close still runs.
                try {
                    target.flush();
                } catch (Exception exception) {}
                StreamUtility.closeQuietly(target);
            }
        }
    }
}
