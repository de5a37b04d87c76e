/*
 * Reads string values from SettingsStore by key. All three public methods do the same lookup and
 * fall back to an empty string when nothing is stored.
 */
package com.tktgcz;

import app.assets.SettingsStore;

/** Reads the configuration values that the app keeps in its settings store. */
public final class ConfigReader {

    private ConfigReader() {
    }

    /** The value kept under the key, or "" where none is kept. */
    public static String decodeValue(String key) {
        return SettingsStore.getString(key, "");
    }

    /** The configuration text kept under the key, or "" where none is kept. */
    public static String loadConfig(String key) {
        return decodeValue(key);
    }

    /**
     * Returns exactly what decodeValue returns for the same key.
     */
    public static String getConfigValue(String key) {
        return decodeValue(key);
    }
}
