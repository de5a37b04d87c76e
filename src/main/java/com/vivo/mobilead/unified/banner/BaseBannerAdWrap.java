/*
 * Banner version of the load flow: it reports ad type 3, and on any failure it first keeps the
 * error's token through the base onFailed, then posts notifyFailed to the main thread, which turns
 * the AdError into a VivoAdError for the banner listener.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 横幅广告的加载：广告类型 3，失败回调媒体的横幅监听。
 * vivo 横幅的广告视图（bannerAdView）没有类在这个构建里构建，它为空时展示回调失败
 */
public class BaseBannerAdWrap extends BaseAdWrap {

    public Activity activity;
    public UnifiedVivoBannerAdListener bannerAdListener;
    public View bannerAdView;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getReportAdType() {
        return "3";
    }

    @Override
    public void onFailed(@NonNull final AdError error) {
        super.onFailed(error);
        // Posted so the listener is always called on the main thread, even when onFailed comes
        // from the worker thread, as the material failure in BaseAdWrap.onSuccess does.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                notifyFailed(error);
            }
        });
    }

    public void notifyFailed(@NonNull AdError error) {
        // Without a listener the failure is dropped; only the code and message are passed on, not
        // the token or request id.
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }
}
