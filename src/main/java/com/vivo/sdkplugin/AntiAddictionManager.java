/*
 * Stores the latest reported anti-addiction values in a private preferences file through one
 * shared instance that holds no state of its own.
 */
package com.vivo.sdkplugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The anti-addiction state that the account's web page reported (its data, and whether the limits apply), kept for
 * the app.
 */
public final class AntiAddictionManager {
    private static final String PREFS = "union_anti_addiction";
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String data, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Both values go in one edit and replace the previous report; apply writes to disk in the
        // background, so the call does not wait.
        prefs.edit().putString("data", data).putBoolean("enabled", enabled).apply();
    }
}
