/*
 * Connection task that never connects: start logs, then reports state 3 to the listener at once,
 * on the caller's thread, with nothing bound and so nothing for stop to release.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * The connection for a client app too old for the plugin service, or for none at all: this SDK speaks only through
 * the plugin service, so the connection ends at once in state 3 (no client to connect to).
 */
public class LegacyAuthTask extends AuthTask {
    private static final String TAG = "LegacyAuthTask";

    public LegacyAuthTask(Context context, String appId, int appVersionCode, AuthTaskListener listener) {
        super(context, appId, appVersionCode, listener);
    }

    @Override
    public void start() {
        LOG.i(TAG, "no client app with the plugin service");
        // A null listener is allowed; the result is then only logged.
        if (listener != null) {
            listener.onResult(3);
        }
    }
}
