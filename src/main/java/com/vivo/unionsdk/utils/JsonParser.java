/*
 * Null-tolerant wrappers over JSONObject's opt getters. A null object or a missing field yields an
 * empty string, 0, false or null instead of an exception.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Reads a field of a JSON object, with the plain default when it is missing. */
public final class JsonParser {
    private JsonParser() {
    }

    public static String getString(JSONObject obj, String name) {
        return obj == null ? "" : obj.optString(name, "");
    }

    public static int getInt(JSONObject obj, String name) {
        // optInt converts where it can, so the string "7" gives 7 and a non-number gives 0.
        return obj == null ? 0 : obj.optInt(name, 0);
    }

    public static long getLong(JSONObject obj, String name) {
        return obj == null ? 0L : obj.optLong(name, 0L);
    }

    public static boolean getBoolean(JSONObject obj, String name) {
        return obj != null && obj.optBoolean(name, false);
    }

    public static JSONObject getJSONObject(JSONObject obj, String name) {
        return obj == null ? null : obj.optJSONObject(name);
    }
}
