/*
 * Reads JSON values, falling back to a default when the object is null or the key gives nothing
 * usable.
 */
package app.assets;

import org.json.JSONObject;

/** Reads a JSON object's values with a default for a missing or mistyped key. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        return json != null && json.has(key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        // optInt also converts numeric strings, so "5" reads as 5.
        return json != null ? json.optInt(key, defaultValue) : defaultValue;
    }
}
