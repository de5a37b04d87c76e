/*
 * start is synchronized and flips a flag, so concurrent or repeated calls log the start event only
 * once per process.
 */
package com.loader;

import app.assets.LogUtil;

/** Marks the tracking libraries as started, once, before their init classes load. */
public final class Bootstrap {

    private static boolean started;

    private Bootstrap() {
    }

    public static synchronized void start() {
        if (!started) {
            started = true;
            LogUtil.logDebugEvent("Bootstrap", "tracking started");
        }
    }
}
