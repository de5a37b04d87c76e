/*
 * Parses text as a JSON object with org.json and copies each top-level field into a map of
 * strings.
 */
package app.ads.core.json;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a JSON object's fields as text. */
public final class JsonMapper {

    private JsonMapper() {
    }

    /** The fields of the object, each as text; empty when the text is not a JSON object. */
    public static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers, arrays and nested objects into their text, so
                // {"a":1,"b":[2]} gives a="1" and b="[2]".
                map.put(key, object.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            return map;
        }
        return map;
    }
}
