/*
 * Base of the SDK's ways to connect to the client app. It holds the context, app id, client
 * version and listener that each task needs, and leaves start to subclasses. stop does nothing by
 * default, so a subclass with nothing to release need not override it.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;

/** One way of connecting the SDK to the client app; it tells its listener the state it reached (0 connected). */
public abstract class AuthTask {

    /** Told the state a connection reached: 0 connected, others not. */
    public interface AuthTaskListener {
        void onResult(int state);
    }

    protected final Context context;
    protected final String appId;
    /**
     * The only field that is not final, so a subclass can change it after construction.
     */
    protected int appVersionCode;
    protected final AuthTaskListener listener;

    public AuthTask(Context context, String appId, int appVersionCode, AuthTaskListener listener) {
        this.context = context;
        this.appId = appId;
        this.appVersionCode = appVersionCode;
        this.listener = listener;
    }

    public abstract void start();

    public void stop() {
    }
}
