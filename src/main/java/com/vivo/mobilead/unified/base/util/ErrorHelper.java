/*
 * Four static helpers, one per listener type, each doing the same null check before calling
 * onAdFailed with the error unchanged. Callers can pass whatever listener they hold, including
 * none, without checking it first.
 */
package com.vivo.mobilead.unified.base.util;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * 把错误回调给媒体的监听（没有监听时不回调）
 */
public class ErrorHelper {

    public static void rewardVideoError(UnifiedVivoRewardVideoAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void floaticonError(UnifiedVivoFloatIconAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void exitFloatError(UnifiedVivoExitAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public static void interstitialError(UnifiedVivoInterstitialAdListener listener, VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
