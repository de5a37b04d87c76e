/*
 * A chainable request object: newCall names it, withContext and setCallback return the same
 * object, and call hands it to the proxy client's doCall.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkInitializer;

/** A named call into the SDK's client, with the context it runs in and the callback that gets its result. */
public class SdkCall {
    /**
     * The name is fixed at creation, while the context and callback stay null unless they are set.
     */
    private final String call;
    private Context context;
    private SdkCallback callback;

    public SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }

    /** Hands the call to the SDK's client, which has the handler of its name answer it. */
    public void call() {
        // Goes through SdkInitializer each time, so it reaches the same proxy client as
        // VivoUnionSDK's methods.
        SdkInitializer.getInstance().getProxyClient().doCall(this);
    }
}
