/*
 * Reads typed values from a JSONObject by key. Every getter returns its default when the object or
 * key is null, so results of other getters such as getObject can be passed in without null checks.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads a value of a JSON object by key, answering a default ("", 0, an empty list; null for an object or array) when it is absent or of another kind. */
public class JsonParserUtil {

    public static String getString(String key, JSONObject object) {
        // A JSON null is caught here because org.json's optString would turn it into the text
        // "null".
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getInt(String key, JSONObject object) {
        return getInt(key, object, 0);
    }

    public static int getInt(String key, JSONObject object, int defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        // optInt also converts numbers and numeric text, so 3.7 and "3.7" both give 3; other
        // values give the default.
        return object.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject object) {
        return getLong(key, object, 0L);
    }

    public static long getLong(String key, JSONObject object, long defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        return object.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject object) {
        return getFloat(key, object, 0f);
    }

    public static float getFloat(String key, JSONObject object, float defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        // Read as a double, then narrowed to float.
        return (float) object.optDouble(key, defaultValue);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONArray(key);
    }

    public static List<String> getStringArray(String key, JSONObject object) {
        // A missing key or a non-array value gives an empty list, never null. Each element is
        // converted to its text, so 5 becomes "5".
        JSONArray array = getJSONArray(key, object);
        List<String> values = new ArrayList<>();
        if (array == null) {
            return values;
        }
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
