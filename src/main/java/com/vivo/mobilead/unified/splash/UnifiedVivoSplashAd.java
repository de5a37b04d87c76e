/*
 * Media-facing entry for a splash ad: loadAd validates the activity and params, then builds a
 * bidding or plain union splash wrap by position id and starts it. The wrap delivers the splash
 * view and all later events to the listener. The listener may be null, in which case a check
 * failure is not reported.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * 开屏广告：媒体加载一次，广告到了回调 onAdReady(开屏视图)，由媒体放进界面；跳过、倒计时结束与失败都回调媒体。
 * 加载交给聚合（{@link UnionSplashAdWrap}，广告位为竞价时 {@link UnionSplashBiddingAdWrap}）
 */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoSplashAdListener listener;
    private BaseSplashAdWrap adWrap;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        // Only the first started wrap counts; a load rejected by the check leaves adWrap null, so
        // that load can be repeated.
        if (adWrap != null) {
            return;
        }
        VivoAdError error = UnifiedAdLoader.check(activity, adParams);
        if (error != null) {
            if (listener != null) {
                listener.onAdFailed(error);
            }
            return;
        }
        adWrap = PositionHelper.isBidding(adParams.getPositionId())
                ? new UnionSplashBiddingAdWrap(activity, adParams, listener)
                : new UnionSplashAdWrap(activity, adParams, listener);
        adWrap.loadAd();
    }
}
