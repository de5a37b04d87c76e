/*
 * Reads a named setting from the app's manifest meta-data through AndroidUtils, for the context
 * given at construction, with a default for an empty value.
 */
package app.config.xml;

import android.content.Context;
import android.text.TextUtils;

import app.assets.AndroidUtils;

/** The device's config as the SDK reads it: the game's settings, the manifest's meta-data, by name. */
public class ConfigDocument {

    private final Context context;

    public ConfigDocument(Context context) {
        this.context = context;
    }

    /** The setting's text, or the default where the manifest has none. */
    public String getString(String key, String defaultValue) {
        String value = AndroidUtils.getMetaDataString(context, key);
        // An empty value counts as missing, so a meta-data entry set to "" also yields the
        // default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public String getValue(String key, String defaultValue) {
        // Same as getString, with the same default rule.
        return getString(key, defaultValue);
    }
}
