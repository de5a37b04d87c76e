/*
 * Builds and parses URL query strings. buildQuery URL-encodes each non-empty key and value, joins
 * them in the map's key order, then URL-encodes the whole joined string once more. parseQuery
 * takes the text after a marker in a URL and splits it into key/value pairs, stored unencoded in a
 * LinkedHashMap in order of appearance. It returns an empty map when there is no query and null on
 * a duplicate key or any other error.
 */
package com.vivo.secboxsdk.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * URL参数的构建与解析
 */
@SuppressWarnings("all")
public final class QueryCodec {

    /**
     * 构建URL参数
     */
    public static String buildQuery(Map<String, String> paramsMap) throws UnsupportedEncodingException {
        // 转为list
        List<String> paramKeys = new ArrayList<String>(paramsMap.keySet());
        // 字符构造器，用来字符连接
        StringBuilder strBuilder = new StringBuilder();
        // An index loop is used so the last pair can be told apart from the others. Pair order
        // follows the map's keySet; a LinkedHashMap, for example, keeps insertion order.
        for (int i = 0; i < paramKeys.size(); i++) {
            String name = paramKeys.get(i);
            String value = paramsMap.get(name);
            String encName = name;
            // Empty or null names and values are not encoded. A null value reaches
            // StringBuilder.append, which writes the text "null".
            if (!TextUtils.isEmpty(name)) {
                encName = URLEncoder.encode(name, StringDecoder.decrypt2(new byte[]{}, 195));
            }
            String encValue = value;
            if (!TextUtils.isEmpty(value)) {
                encValue = URLEncoder.encode(value, StringDecoder.decrypt2(new byte[]{}, 69));
            }
            // 拼装key-value
            if (i == paramKeys.size() - 1) {
                // The last pair is written without the trailing string that follows every other
                // pair. An empty map produces "".
                strBuilder.append(encName).append(StringDecoder.decrypt2(new byte[]{}, 246)).append(encValue);
            } else {
                strBuilder.append(encName).append(Decrypter.decrypt2(new byte[]{}, 251)).append(encValue).append(Decrypter.decrypt2(new byte[]{}, 91));
            }
        }
        // The joined string is encoded a second time, so characters already escaped in the first
        // pass are escaped again; for example, a '%' from the first pass becomes "%25".
        return URLEncoder.encode(strBuilder.toString(), Decrypter.decrypt2(new byte[]{}, 172));
    }

    /**
     * 从URL中截取请求参数，失败返回null
     */
    public static Map<String, String> parseQuery(String url) {
        // LinkedHashMap keeps the pairs in the order they appear in the URL.
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return out;
        }
        String queryPart = null;
        String query = url;
        if (query.contains(StringDecoder.decrypt2(new byte[]{}, 247))) {
            // contains matches literally, but split treats its argument as a regex. The limit of 2
            // cuts only at the first match, so any later occurrences stay inside the query part.
            String[] arr = query.split(Decrypter.decrypt2(new byte[]{}, 187), 2);
            // 说明携带了参数
            if (null != arr && 2 == arr.length) {
                queryPart = arr[1];
            }
        }
        // A URL without the marker, or with nothing after it, gives an empty map, not null.
        if (TextUtils.isEmpty(queryPart)) {
            return out;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(queryPart);
            // useDelimiter also takes a regular expression.
            scanner.useDelimiter(StringDecoder.decrypt2(new byte[]{}, 232));
            while (scanner.hasNext()) {
                String args = scanner.next();
                String[] keyValArg = args.split(StringDecoder.decrypt2(new byte[]{}, 77), 2);
                if (keyValArg.length > 2) {
                    throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 64), -1000);
                }
                String key = keyValArg[0];
                String val = "";
                // A token without the key/value separator splits into one element, so its value
                // defaults to "".
                if (keyValArg.length != 1) {
                    val = keyValArg[1];
                }
                // A repeated key fails the whole parse. The exception is caught below, so the
                // caller gets null rather than a partial map.
                if (out.containsKey(key)) {
                    // 同名key，这个key可能是重复定义的，也可能就是请求参数中就携带了重复的key
                    throw new SecBoxCipherException(StringDecoder.decrypt2(new byte[]{}, 141), -1000);
                }
                //不编码
                out.put(key, val);
            }
        } catch (Exception e) {
            // Every exception, including the SecBoxCipherException thrown above, is logged and
            // turned into null. The finally block still closes the scanner.
            SecLog.logError(StringDecoder.decrypt2(new byte[]{}, 122), StringDecoder.decrypt2(new byte[]{}, 138) + e.getMessage());
            return null;
        } finally {
            if (null != scanner) {
                scanner.close();
            }
        }
        return out;
    }
}
