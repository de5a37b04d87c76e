/*
 * Singleton with fixed answers: getVersion always returns "" and isStandaloneMode always returns
 * true, whatever the caller asks.
 */
package com.vivo.unionsdk.dynamic.client.internal;

/** The client as a plugin loaded at run time: this build runs its own client, so no plugin version, standalone. */
public final class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    private DynamicClient() {
    }

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    /** The plugin's version: "" without a plugin. */
    public String getVersion() {
        return "";
    }

    public boolean isStandaloneMode() {
        return true;
    }
}
