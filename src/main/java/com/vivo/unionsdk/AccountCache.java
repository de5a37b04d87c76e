/*
 * Keeps one comma-separated id list in private preferences through a single instance built on the
 * application context. save moves an id, or adds a new one, to the end of the list.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The accounts that signed in on this device, by their ids, the latest last. */
public final class AccountCache {
    private static final String PREFS = "union_accounts";
    private static final String KEY_IDS = "ids";
    private static AccountCache instance;

    private final SharedPreferences prefs;

    private AccountCache(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AccountCache getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity, so holding it keeps no activity
            // alive.
            instance = new AccountCache(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void save(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // Rebuilds the list without the id, then appends it: "a,b,c" plus "b" becomes "a,c,b". An
        // empty store splits to one empty string, which is skipped.
        for (String id : prefs.getString(KEY_IDS, "").split(",")) {
            if (!id.isEmpty() && !id.equals(accountId)) {
                ids.append(id).append(',');
            }
        }
        ids.append(accountId);
        prefs.edit().putString(KEY_IDS, ids.toString()).apply();
    }
}
