/*
 * Stand-in for the ad network SDK interface com.qq.e.ads.nativ.NativeUnifiedADData; no real ad network is behind it.
 * The data of one native ad, as far as the callers read it.
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();
}
