/*
 * Public entry for the interstitial ad. The first load call validates the parameters and builds
 * one aggregation wrapper, bidding or not depending on the position id; every load, show and
 * destroy then goes to that wrapper. The media listener can be set before or after loading; it is
 * stored and passed to the wrapper whenever one exists.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PositionHelper;

/**
 * 插屏广告：媒体加载一次（图片 loadAd，视频 loadVideoAd），广告到了回调 onAdReady，再由媒体展示
 * （图片在插屏弹窗，视频在 {@link InterstitialVideoActivity}）；销毁后关掉弹窗。
 * 加载交给聚合（{@link UnionInterstitialAdWrap}，广告位为竞价时 {@link UnionInterstitialBiddingAdWrap}）
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private BaseInterstitialAdWrap adWrap;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoInterstitialAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
        // When set after loading, the listener goes straight to the existing wrapper.
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
    }

    public void loadAd() {
        if (create()) {
            adWrap.loadAd();
        }
    }

    public void loadVideoAd() {
        if (create()) {
            adWrap.loadVideoAd();
        }
    }

    /** 第一次加载时做出聚合；SDK 没启动或参数不对时回调失败 */
    private boolean create() {
        // Once a wrapper exists, a second loadAd or loadVideoAd does nothing, even if it is of the
        // other kind.
        if (adWrap != null) {
            return false;
        }
        VivoAdError error = UnifiedAdLoader.check(activity, adParams);
        // A failed check leaves adWrap null, so loading can be retried.
        if (error != null) {
            listener.onAdFailed(error);
            return false;
        }
        adWrap = PositionHelper.isBidding(adParams.getPositionId())
                ? new UnionInterstitialBiddingAdWrap(activity, adParams, listener)
                : new UnionInterstitialAdWrap(activity, adParams, listener);
        // Passes on any listener that was set before loading.
        adWrap.setMediaListener(mediaListener);
        return true;
    }

    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    public void showVideoAd(Activity activity) {
        // A null activity is ignored, in the same way as a missing wrapper.
        if (adWrap != null && activity != null) {
            adWrap.showVideoAd(activity);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
