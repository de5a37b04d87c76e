/*
 * Builds a request signature from a sign key, a URL's path and a parameter map. getQueryString
 * URL-encodes each non-empty value, sorts entries by key, joins them with separators decoded at
 * runtime and appends a fixed decoded suffix. makeSign prefixes the upper-cased key and the path
 * framed by carriage returns, then hashes the whole string with MD5Utils.MD5.
 */
package com.vivo.mobilead.net;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class Signer {
    private static final String TAG = null;
    public static final String DEFAULT_SIGNKEY = null;

    private static final String KEY = null;
    private static final String APP_SECRET = null;
    public static final String DEFAULT_ENCODING = null;
    public static final char CARRIAGE = '\r';

    /**
     * Null or empty values are kept as they are; a null key makes TreeMap.put throw.
     */
    private static String getQueryString(Map<String, String> queryParams) throws Exception {
        // Sorting by natural String order makes the output independent of the input map's
        // iteration order, so {b, a} and {a, b} sign the same.
        SortedMap<String, String> tree = new TreeMap<String, String>();

        StringBuilder encodedQueryBuilder = new StringBuilder();

        try {

            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                String strValue;
                if (TextUtils.isEmpty(entry.getValue())) {
                    strValue = entry.getValue();
                } else {
                    strValue = URLEncoder.encode(entry.getValue(), StringDecoder.decode(new byte[]{}, 161));
                }
                tree.put(entry.getKey(), strValue);
            }

            for (Map.Entry<String, String> entry : tree.entrySet()) {
                if (encodedQueryBuilder.length() > 0) {
                    encodedQueryBuilder.append(StringDecoder.decode(new byte[]{}, 229));
                }

                encodedQueryBuilder.append(entry.getKey());
                encodedQueryBuilder.append(Decrypter.decrypt(new byte[]{}, 159));
                encodedQueryBuilder.append(entry.getValue());
            }

            encodedQueryBuilder.append(StringDecoder.decode(new byte[]{}, 166))
                    .append(StringDecoder.decode(new byte[]{}, 59))
                    .append(Decrypter.decrypt(new byte[]{}, 130))
                    .append(StringDecoder.decode(new byte[]{}, 85));

        } catch (UnsupportedEncodingException e) {
            // Wraps an unsupported charset in a plain Exception for makeSign's callers.
            throw new Exception(e);
        }

        return encodedQueryBuilder.toString();
    }

    /**
     * A malformed URL throws from the URL constructor and a null reportSignKey throws on
     * toUpperCase, before any hashing.
     */
    public static String makeSign(String reportSignKey, String url, Map<String, String> param) throws Exception {
        URL mUrl = new URL(url);
        StringBuilder mUrlBuilder = new StringBuilder();
        // 对url做处理
        mUrlBuilder.append(CARRIAGE).append(mUrl.getPath()).append(CARRIAGE);
        VADLog.d(Decrypter.decrypt(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 26) + mUrl.getPath());
        String queryString = getQueryString(param);
        // For key "ab" and path "/x" the source starts with "AB", then '\r', "/x", '\r', followed
        // by the sorted query string.
        String signSource = reportSignKey.toUpperCase() + mUrlBuilder.toString() + queryString;
        String signString = MD5Utils.MD5(signSource);
        return signString;
    }
}
