/*
 * Stand-in for the ad network SDK class com.bytedance.sdk.openadsdk.TTAdSdk; no real ad network is behind it.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** The stand-in needs no start: it is always ready. */
    public static boolean isInitSuccess() {
        // The real SDK answers false until its init has succeeded.
        return true;
    }
}
