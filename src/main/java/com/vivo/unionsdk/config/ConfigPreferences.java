/*
 * Reads and writes the SDK's remote config as string pairs in the private preferences file
 * "union_config"; putAll writes a whole batch in one edit.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The SDK's remote config as it was last loaded, kept in the app's private preferences. */
public class ConfigPreferences {
    private static final String PREFS = "union_config";

    private final SharedPreferences prefs;

    public ConfigPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * defValue comes back when the key was never written.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply writes to disk in the background, but a getString right after already sees the new
        // values in memory.
        editor.apply();
    }
}
