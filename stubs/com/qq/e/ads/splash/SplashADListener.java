/*
 * Stand-in for the ad network SDK interface com.qq.e.ads.splash.SplashADListener; no real ad network is behind it.
 * What a splash ad reports: loaded (with its expiry time), shown, clicked, its countdown, dismissed, or no ad.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(AdError adError);
}
