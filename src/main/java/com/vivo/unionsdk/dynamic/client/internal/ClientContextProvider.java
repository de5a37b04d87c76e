/*
 * Static holder of the application context, guarded by the class lock. setContext(null) clears it,
 * and getContext returns null until a context is set.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

/** The context the client's components run with: the app's, set when the SDK boots. */
public final class ClientContextProvider {
    private static Context context;

    private ClientContextProvider() {
    }

    public static synchronized void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }
}
