/*
 * Stores cookie strings per account, and the id of the last account, in one private preferences
 * file. Each account's entry sits under a key made of a fixed prefix and the id, and the last
 * account has its own key. All methods are static and take the Context on every call.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps each account's web cookies, so that the account's pages are signed in again later, and which account was
 * the last. The SDK's cookie cipher key is not in this build: the cookies are kept as they are, in the app's private
 * preferences.
 */
public final class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String KEY_LAST = "lastAccount";
    /**
     * Entry keys are this prefix plus the account id; for example, account 123 is stored under
     * cookies.123.
     */
    private static final String PREFIX = "cookies.";

    private CookieEncryptUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean encrypt(Context context, String accountId, String cookies) {
        if (context == null || TextUtils.isEmpty(accountId)) {
            return false;
        }
        // commit writes synchronously and returns whether it succeeded, which becomes the result.
        // Null cookies remove the entry.
        return prefs(context).edit().putString(PREFIX + accountId, cookies).commit();
    }

    public static String decrypt(Context context, String accountId) {
        if (context == null || TextUtils.isEmpty(accountId)) {
            return null;
        }
        return prefs(context).getString(PREFIX + accountId, null);
    }

    public static void updateLastAccount(Context context, String accountId) {
        if (context != null) {
            // apply writes in the background and reports no result. A null id removes the
            // last-account entry.
            prefs(context).edit().putString(KEY_LAST, accountId).apply();
        }
    }

    public static String getLastAccount(Context context) {
        return context == null ? null : prefs(context).getString(KEY_LAST, null);
    }
}
