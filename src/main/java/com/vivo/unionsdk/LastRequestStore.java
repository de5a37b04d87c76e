/*
 * A single instance on the application context keeps small values in one private preferences file,
 * each written with apply so callers do not wait. The login info is the one value not stored here:
 * it is read from RecordCache by the app's package name.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;

/**
 * What the SDK keeps of its last requests: the assist view's place, the last signed-in uid and its token, the time
 * of the last pay request; the signed-in account itself is the record cache's entry for the app.
 */
public final class LastRequestStore {
    private static final String PREFS = "union_last_request";
    private static final String KEY_X = "assistX";
    private static final String KEY_Y = "assistY";
    private static final String KEY_UID = "lastUid";
    private static final String KEY_TOKEN = "lastToken";
    private static final String KEY_TIME = "lastRequestTime";
    private static LastRequestStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private LastRequestStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LastRequestStore getInstance(Context context) {
        if (instance == null) {
            // Only the application context is held, so no activity is kept alive.
            instance = new LastRequestStore(context.getApplicationContext());
        }
        return instance;
    }

    /** The assist view's last place; the screen's left edge, a third down, when it was never moved. */
    public int[] getAssistViewPosition() {
        // On a 2400-pixel-high screen the default y is 800; x defaults to 0.
        int defY = context.getResources().getDisplayMetrics().heightPixels / 3;
        return new int[]{prefs.getInt(KEY_X, 0), prefs.getInt(KEY_Y, defY)};
    }

    public void saveAssistViewPosition(int x, int y) {
        // Both coordinates go in one edit, so they are saved together.
        prefs.edit().putInt(KEY_X, x).putInt(KEY_Y, y).apply();
    }

    /** The account the app is signed in with, null without one. */
    public RecordEntry getLoginInfo() {
        return RecordCache.getInstance().getRecordForPackage(context.getPackageName());
    }

    public void setLastUid(String uid) {
        prefs.edit().putString(KEY_UID, uid).apply();
    }

    public String getLastToken() {
        // Reads "" until a token is stored.
        return prefs.getString(KEY_TOKEN, "");
    }

    public void saveLastRequestTime(long time) {
        prefs.edit().putLong(KEY_TIME, time).apply();
    }
}
