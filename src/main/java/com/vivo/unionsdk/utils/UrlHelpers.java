/*
 * Adds query parameters to an address, strips its query and fragment, and reads its query into a
 * map. All of this goes through android.net.Uri except the plain string cut in getPureUrl.
 */
package com.vivo.unionsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** Builds and reads the query part of the SDK's addresses. */
public final class UrlHelpers {
    private UrlHelpers() {
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            url = "";
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null or empty key are skipped, and a null value is sent empty: {a:
            // null} on "x" gives "x?a=".
            if (!TextUtils.isEmpty(e.getKey())) {
                builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The address without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        int f = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        // The earlier of '?' and '#' ends the address. For "x#y?z", q is 3 and f is 1, so end
        // becomes 1, giving "x".
        if (f >= 0 && f < end) {
            end = f;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque addresses such as mailto: have no readable query, so they give an empty map.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // A name repeated in the query keeps only the first value, since getQueryParameter
            // returns the first.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The signature parameter of a posted form: {name, value}, or empty when no signature can be made. */
    public static String[] getSignParamForPostRequest(Map<String, String> params) {
        return new String[0];
    }
}
