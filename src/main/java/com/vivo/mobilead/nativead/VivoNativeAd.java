/*
 * Entry point for a native load. loadAd checks the context and the position, then picks one of
 * three loaders and starts it. Every call builds a fresh loader, while the listener is wrapped
 * only once, at construction.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.SafeNativeAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * 原生广告（媒体自己排版）：媒体加载一次，广告到了回调 onADLoaded(各条广告)。
 * 加载交给聚合（{@link UnionNativeAdWrap}，广告位为竞价时 {@link UnionNativeBiddingAdImpl}）；
 * 没有上下文、广告位或 SDK 没有初始化时回调 onNoAD（{@link EmptyNativeAd}）
 */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams adParams;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // The media listener is wrapped in SafeNativeAdListener once, and that wrapper is what
        // every loader receives.
        this.listener = new SafeNativeAdListener(listener);
    }

    public void loadAd() {
        // Null params become a params object with a null position id, so the check below runs on
        // that id instead of this method dereferencing null.
        NativeAdParams params = adParams != null ? adParams : new NativeAdParams.Builder(null).build();
        // The check's error, if any, decides the branch before bidding is looked at, so a failed
        // check never reaches either union loader.
        VivoAdError error = UnifiedAdLoader.check(activity, new AdParams.Builder(params.getPositionId()).build());
        if (error != null) {
            new EmptyNativeAd(activity, params, listener, error.getMsg(), error.getCode()).loadAd();
        } else if (PositionHelper.isBidding(params.getPositionId())) {
            new UnionNativeBiddingAdImpl(activity, params, listener).loadAd();
        } else {
            new UnionNativeAdWrap(activity, params, listener).loadAd();
        }
    }
}
