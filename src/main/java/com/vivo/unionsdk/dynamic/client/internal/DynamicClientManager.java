/*
 * Singleton whose isDynamicEnabled always returns false, so every caller is told dynamic mode is
 * off.
 */
package com.vivo.unionsdk.dynamic.client.internal;

/** Whether the SDK speaks to the client app's service in its own process (a loaded plugin): not in this build. */
public final class DynamicClientManager {
    private static final DynamicClientManager INSTANCE = new DynamicClientManager();

    private DynamicClientManager() {
    }

    public static DynamicClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isDynamicEnabled() {
        return false;
    }
}
