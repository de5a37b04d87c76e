package com.nativebridge;

import app.assets.LogUtil;

/** Starts the native ads with the id from the ad config, once the SDK is ready. */
public final class NativeAdBridge {

    private static String startedId;

    private NativeAdBridge() {
    }

    public static synchronized void start(String id) {
        if (!id.equals(startedId)) {
            startedId = id;
            LogUtil.logDebug("NativeAdBridge", "start " + id);
        }
    }
}
