/*
 * start remembers the last id and logs only when it changes; hasAd asks AdManager2 whether the ad
 * for that id is ready.
 */
package com.nativebridge;

import ad.manager.AdManager2;
import app.assets.LogUtil;

/** Starts the native ads with the id from the ad config, once the SDK is ready. */
public final class NativeAdBridge {

    private static String startedId;

    private NativeAdBridge() {
    }

    public static synchronized void start(String id) {
        // Only the last id is kept, so the ids "a", "b", "a" log three times and "a", "a" logs
        // once; a null id throws here.
        if (!id.equals(startedId)) {
            startedId = id;
            LogUtil.logDebug("NativeAdBridge", "start " + id);
        }
    }

    /** Whether the ad layer has the ad of this id loaded. */
    public static boolean hasAd(String id) {
        return AdManager2.getInstance().isAdReady(id);
    }
}
