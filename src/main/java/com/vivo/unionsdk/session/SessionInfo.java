/*
 * Hands out one random id per install. A lazily built singleton reads the id from private
 * preferences, and the first read that finds none makes and stores a UUID. Later reads, and later
 * runs, return the same value.
 */
package com.vivo.unionsdk.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The SDK's install session: a random value made once per install, which its requests carry. */
public final class SessionInfo {
    private static final String PREFS = "union_session";
    private static final String KEY = "session";
    private static SessionInfo instance;

    private final SharedPreferences prefs;

    private SessionInfo(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SessionInfo getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the process-wide singleton never holds the
            // activity or service it was first asked from.
            instance = new SessionInfo(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized so that two threads that both find the key missing cannot each make and return
     * a different UUID.
     */
    public synchronized String getValue() {
        String value = prefs.getString(KEY, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory preferences already hold the
            // value, so the next read in this process sees it.
            prefs.edit().putString(KEY, value).apply();
        }
        return value;
    }
}
