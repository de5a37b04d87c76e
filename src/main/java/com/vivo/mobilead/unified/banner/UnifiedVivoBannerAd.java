/*
 * Public banner entry point. It wraps the media's listener in SafeUnifiedVivoBannerAdListener,
 * checks the context, position and SDK state, then picks the bidding or the normal union wrap by
 * position id and starts it. destroy passes through to that wrap.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * 横幅广告：媒体加载一次，广告到了回调 onAdReady(横幅视图)，由媒体放进界面；销毁后不再回调。
 * 加载交给聚合（{@link UnionBannerAdWrap}，广告位为竞价时 {@link UnionBannerBiddingAdWrap}）
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private BaseBannerAdWrap adWrap;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoBannerAdListener(listener);
    }

    public void loadAd() {
        // Once a wrap exists, loadAd does nothing, even after destroy; a failed check leaves
        // adWrap null, so loading can be tried again.
        if (adWrap != null) {
            return;
        }
        VivoAdError error = UnifiedAdLoader.check(activity, adParams);
        if (error != null) {
            // Check failures reach the wrapped listener at once, on the caller's thread.
            listener.onAdFailed(error);
            return;
        }
        adWrap = PositionHelper.isBidding(adParams.getPositionId())
                ? new UnionBannerBiddingAdWrap(activity, adParams, listener)
                : new UnionBannerAdWrap(activity, adParams, listener);
        adWrap.loadAd();
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
