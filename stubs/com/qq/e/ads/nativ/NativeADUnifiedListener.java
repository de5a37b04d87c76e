/*
 * Stand-in for the ad network SDK interface com.qq.e.ads.nativ.NativeADUnifiedListener; no real ad network is behind
 * it. The answer of a native ad load.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError adError);
}
