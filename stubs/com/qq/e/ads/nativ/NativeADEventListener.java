/*
 * Stand-in for the ad network SDK interface com.qq.e.ads.nativ.NativeADEventListener; no real ad network is behind
 * it. What a bound native ad reports: shown and clicked.
 */
package com.qq.e.ads.nativ;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();
}
