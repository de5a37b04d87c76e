/*
 * Shared base for per-network splash wrappers. It owns a full-size FrameLayout that subclasses
 * fill with their ad view, and it passes load results on through an optional IExtendCallback. When
 * notifyAdReady runs, it hands the container to the caller's listener and stamps showTime.
 * Subclasses implement loading and handleBidResponse, while the aggregator sets both callbacks.
 */
package com.vivo.mobilead.unified.splash;

import app.util.codec.StringDecoder;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

public abstract class ThirdSplashAdWrap extends BaseSplashAdWrap {

    public Activity activity;
    public FrameLayout splashView;
    public IExtendCallback extendCallback;
    public boolean isBidding;

    public ThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // The container is created in the constructor so a subclass can add its ad view as soon as
        // a load succeeds.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        splashView = new FrameLayout(activity);
        splashView.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing without a listener; with no container it reports error 40218 instead of
     * readiness. showTime is stamped only after onAdReady returns.
     */
    public void notifyAdReady() {
        UnifiedVivoSplashAdListener splashAdListener = this.splashAdListener;
        if (splashAdListener != null) {
            if (splashView != null) {
                splashAdListener.onAdReady(splashView);
                showTime = System.currentTimeMillis();
            } else {
                splashAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.decode(new byte[]{}, 198)));
            }
        }
    }

    /**
     * Results are dropped when no callback is set, as happens after the union wrapper clears it on
     * the winning wrap.
     */
    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    public abstract void handleBidResponse(ADItemData itemData, long price);

}
