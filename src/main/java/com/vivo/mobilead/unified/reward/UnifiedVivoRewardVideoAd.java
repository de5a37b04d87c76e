/*
 * Media-facing entry for a reward video: loadAd validates the params, picks a bidding or plain
 * union wrap by position id and starts it, and showAd hands the activity to that wrap. The media
 * listener can be set before or after loading, because it is stored and also pushed to any
 * existing wrap. The media's listener is wrapped in SafeUnifiedVivoRewardVideoAdListener before
 * anything uses it.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PositionHelper;

/**
 * 激励视频广告：媒体加载一次，广告到了回调 onAdReady，再由媒体展示（播放页 {@link RewardVideoActivity}）。
 * 加载交给聚合（{@link UnionRewardVideoAdWrap}，广告位为竞价时 {@link UnionRewardVideoBiddingAdWrap}）
 */
public class UnifiedVivoRewardVideoAd {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private BaseRewardVideoAdWrap adWrap;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        // Every callback, including check failures, goes through this wrapper, so the media's
        // listener is never called directly from here.
        this.listener = new SafeUnifiedVivoRewardVideoAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
    }

    public void loadAd() {
        // Once a wrap exists, later calls do nothing; a load rejected by the check leaves adWrap
        // null, so that load can be repeated.
        if (adWrap != null) {
            return;
        }
        VivoAdError error = UnifiedAdLoader.check(context, adParams);
        if (error != null) {
            listener.onAdFailed(error);
            return;
        }
        adWrap = PositionHelper.isBidding(adParams.getPositionId())
                ? new UnionRewardVideoBiddingAdWrap(context, adParams, listener)
                : new UnionRewardVideoAdWrap(context, adParams, listener);
        adWrap.setMediaListener(mediaListener);
        adWrap.loadAd();
    }

    public void showAd(Activity activity) {
        // Calling show before a load, or with a null activity, does nothing.
        if (adWrap != null && activity != null) {
            adWrap.showAd(activity);
        }
    }
}
