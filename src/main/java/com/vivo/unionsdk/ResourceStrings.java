package com.vivo.unionsdk;

import java.util.HashMap;
import java.util.Map;

/** The SDK's texts (prompts and toasts) by key; a key without a text reads as "". */
public final class ResourceStrings {
    private static final Map<String, String> TEXTS = new HashMap<>();

    private ResourceStrings() {
    }

    public static synchronized void putString(String key, String text) {
        TEXTS.put(key, text);
    }

    public static synchronized String getString(String key) {
        String text = TEXTS.get(key);
        return text == null ? "" : text;
    }
}
