/*
 * Classifies an activity class name by prefix: null or empty names and names in the SDK's two
 * packages are rejected, and anything else is accepted.
 */
package com.vivo.unionsdk;

import android.text.TextUtils;

/** Tells the app's own activities from the SDK's pages: only the app's count as its foreground. */
public final class ActivityFilter {
    /**
     * The trailing dots match whole packages and their subpackages, so "com.vivo.unionsdkx.A" is
     * still accepted.
     */
    private static final String[] SDK_PREFIXES = {"com.vivo.unionsdk.", "com.vivo.sdkplugin."};

    private ActivityFilter() {
    }

    public static boolean accept(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        for (String prefix : SDK_PREFIXES) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
