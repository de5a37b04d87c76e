/*
 * Turns a config reply into a flat string map inside a LoadResult. It takes an object under a
 * decoded key, reads a string field from it, parses that string as a second JSON object and copies
 * every key and value into a HashMap.
 */
package com.vivo.unionsdk.config;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {

    public ConfigParser(Context context) {

    }

    @Override
    public LoadResult parseData(JSONObject parsedJsonData) throws JSONException {
        // A missing key or a malformed nested string throws JSONException to the caller rather
        // than giving an empty map.
        JSONObject data = parsedJsonData.getJSONObject(StringDecoder.decode(new byte[]{}, 214));
        String jsonStr = data.getString(Decrypter.decode(new byte[]{}, 150));
        // The config map arrives as a JSON string nested in the response
        JSONObject jsonMap = new JSONObject(jsonStr);
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = jsonMap.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // getString converts non-string values to their string form, so the map holds only
            // strings.
            String value = jsonMap.getString(key);
            map.put(key, value);
        }

        LoadResult result = new LoadResult();
        result.setData(map);
        return result;
    }
}
