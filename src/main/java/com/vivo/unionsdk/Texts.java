/*
 * Looks up the SDK's texts by key, handing every lookup straight to ResourceStrings.
 */
package com.vivo.unionsdk;

/** The SDK's texts by key, as ResourceStrings holds them. */
public final class Texts {
    private Texts() {
    }

    public static String getText(String key) {
        return ResourceStrings.getString(key);
    }
}
