/*
 * One call, which passes the context straight to ClientContextProvider.setContext without checking
 * it.
 */
package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.ClientContextProvider;

/** The first step of the client's init: the context its components run with. */
public final class SdkBootstrap {
    private SdkBootstrap() {
    }

    public static void init(Context context) {
        ClientContextProvider.setContext(context);
    }
}
