/*
 * Stand-in for the ad network SDK class com.kwad.sdk.api.KsAdSDK; no real ad network is behind it.
 */
package com.kwad.sdk.api;

public class KsAdSDK {

    private static final String SDK_VERSION = "0.0.0-standin";
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        // A fixed string, where the real SDK reports the version it was built as.
        return SDK_VERSION;
    }

    /** The stand-in needs no start: it is always ready. */
    public static boolean isInitSuccess() {
        return true;
    }

    /** A bidding token for the scene; the stand-in's is the scene's position id. */
    public static String getBidRequestToken(KsScene scene) {
        return scene == null ? "" : "standin-" + scene.getPosId();
    }
}
