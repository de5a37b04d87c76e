/*
 * A null object or key returns silently. A JSONException, such as from a non-finite number, is
 * logged as a warning, and that put is skipped.
 */
package com.vivo.mobilead.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往 JSON 里写值，写不进时略过
 */
public class JsonUtil {

    public static void put(JSONObject object, String key, Object value) {
        if (object == null || key == null) {
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            VADLog.w("JsonUtil", "put " + key + ": " + e.getMessage());
        }
    }
}
