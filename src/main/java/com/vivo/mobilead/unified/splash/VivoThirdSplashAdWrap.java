/*
 * Wraps a VIVO-source bid item for the splash bidding flow. handleBidResponse stores the item and
 * loads it via doVivoAdLoad, and the inherited success and failure paths then report a
 * ResponseBean tagged VIVO to the extend callback, which the union wrapper sets to its filter task
 * while bidding and clears once this wrapper wins. notifyAdReady, called on the winner, shows the
 * skip view and hands the view to the listener.
 */
package com.vivo.mobilead.unified.splash;

import app.util.codec.Decrypter;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合开屏
 */
public class VivoThirdSplashAdWrap extends ThirdSplashAdWrap {

    public VivoThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long requestLogId) {
        // Stored before loading because notifySuccess reads its id, token, priority and request
        // id.
        this.adItemData = adItemData;
        doVivoAdLoad(adItemData, requestLogId);
    }

    @Override
    public void notifyAdReady() {
        UnifiedVivoSplashAdListener splashAdListener = this.splashAdListener;
        if (splashAdListener != null) {
            SplashAdView splashAdView = this.splashAdView;
            if (splashAdView != null) {
                // The skip view is shown before onAdReady, and showTime is recorded only after the
                // listener returns.
                splashAdView.showSkipView();
                this.splashAdListener.onAdReady(this.splashAdView);
                showTime = System.currentTimeMillis();
            } else {
                // With no view loaded, readiness becomes a 40218 failure.
                splashAdListener.onAdFailed(new VivoAdError(40218,
                        Decrypter.decrypt2(new byte[]{}, 139)));
            }
        }
    }

    @Override
    public void notifySuccess() {
        // Base handling runs first, then the extend callback gets a success bean built from the
        // stored item.
        super.notifySuccess();
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // The failure bean carries the error's code and message, but no request id.
        super.onFailed(error);
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(error.getADID())
                .setToken(error.getToken())
                .setShowPriority(error.getShowPriority())
                .setCode(error.getErrorCode())
                .setError(error.getErrorMsg()));
    }

}
