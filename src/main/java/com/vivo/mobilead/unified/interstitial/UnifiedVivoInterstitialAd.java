package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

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

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoInterstitialAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    private void load(boolean video) {
        VivoAdError error = UnifiedAdLoader.check(activity, adParams);
        if (error != null) {
            listener.onAdFailed(error);
        }
    }

    public void showAd() {
    }

    public void showVideoAd(Activity activity) {
    }

    public void destroy() {
    }
}
