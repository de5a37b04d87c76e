/*
 * Base for each per-source banner wrap that the combined loader runs side by side. Each subclass
 * loads its own ad, fills the shared bannerView and reports every load outcome through
 * notifyExtend to whatever IExtendCallback is set. When its source wins, notifyAdReady records the
 * ready time and hands bannerView to the app's listener.
 */
package com.vivo.mobilead.unified.banner;

import app.util.codec.Decrypter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

public abstract class ThirdBannerAdWrap extends BaseBannerAdWrap {

    public FrameLayout bannerView;
    public boolean isBidding = false;
    public IExtendCallback extendCallback;
    public Activity activity;
    /**
     * Set by notifyAdReady and by the loader; show reports measure their delay from it.
     */
    public long adReadyTime;


    public ThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        bannerView = new FrameLayout(activity);
    }

    public void notifyAdReady() {
        // Stamped before the listener is called, so a show that fires during onAdReady still gets
        // a valid start time.
        adReadyTime = System.currentTimeMillis();
        if (bannerAdListener != null) {
            if (bannerView != null) {
                bannerAdListener.onAdReady(bannerView);
            } else {
                // A missing container is reported to the app as error 40218 instead of a ready
                // callback.
                bannerAdListener.onAdFailed(new VivoAdError(40218, Decrypter.decrypt2(new byte[]{}, 69)));
            }
        }
    }

    public void notifyExtend(ResponseBean result) {
        // When no callback is set, which happens once the loader clears it for the winning wrap,
        // results are silently dropped.
        if (extendCallback != null) {
            extendCallback.onAdLoad(result);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        this.extendCallback = callback;
    }

    public abstract void handleBidResponse(ADItemData adItemData, long timeout);

}
