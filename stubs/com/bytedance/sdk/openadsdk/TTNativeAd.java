/*
 * Stand-in for the ad network SDK interface com.bytedance.sdk.openadsdk.TTNativeAd; no real ad network is behind it.
 * The data of one native ad, as far as the callers read it.
 */
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {

    int getImageMode();
}
