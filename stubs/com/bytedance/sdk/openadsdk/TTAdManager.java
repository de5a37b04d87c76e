/*
 * Stand-in for the ad network SDK class com.bytedance.sdk.openadsdk.TTAdManager (what TTAdSdk.getAdManager()
 * returns); no real ad network is behind it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private static final String SDK_VERSION = "0.0.0-standin";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        // A fixed string, where the real SDK reports the version it was built as.
        return SDK_VERSION;
    }

    /** A bidding token for the slot; the stand-in's is the slot's code id. */
    public String getBiddingToken(AdSlot adSlot) {
        return adSlot == null ? "" : "standin-" + adSlot.getCodeId();
    }
}
