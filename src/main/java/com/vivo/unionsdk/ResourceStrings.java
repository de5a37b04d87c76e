/*
 * getString ignores its key, so every lookup returns the same value.
 */
package com.vivo.unionsdk;

/** The SDK's texts (prompts and toasts) by key: the SDK's text resources are not in this build, each reads as "". */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String getString(String key) {
        return "";
    }
}
