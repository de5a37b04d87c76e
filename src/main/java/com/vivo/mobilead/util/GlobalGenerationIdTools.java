/*
 * Lazily created singleton that issues random identifiers derived from a random UUID.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;

import java.util.UUID;

public class GlobalGenerationIdTools {
    /**
     * Volatile so that the double-checked lock in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile GlobalGenerationIdTools sGlobalGenerationIdTools;

    private GlobalGenerationIdTools() {

    }

    public static GlobalGenerationIdTools getInstance() {
        if (sGlobalGenerationIdTools == null) {
            synchronized (GlobalGenerationIdTools.class) {
                if (sGlobalGenerationIdTools == null) {
                    sGlobalGenerationIdTools = new GlobalGenerationIdTools();
                }
            }
        }
        return sGlobalGenerationIdTools;
    }

    public String getRandomGenerationId() {
        // String.replace removes every occurrence of the decoded text from the UUID's string form.
        String randomId = UUID.randomUUID().toString().replace(Decrypter.decrypt2(
                new byte[]{}, 219), "");
        return randomId;
    }
}
