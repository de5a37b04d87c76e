/*
 * vivo's own source in the interstitial aggregation. A bid response records the load type and
 * loads the winning ad through doVivoAdLoad. Success goes to notifyAdSuccess, and failure goes
 * straight to the media listener when one is set.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * 聚合里 vivo 自己的插屏：请求与展示都在 {@link BaseInterstitialAdWrap}，加载结果交给聚合的筛选
 */
public class VivoThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public VivoThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, @NonNull ADItemData adItemData, long timeout) {
        loadType = materialType;
        doVivoAdLoad(adItemData, timeout);
    }

    @Override
    public void notifySuccess() {
        notifyAdSuccess();
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // Once the media listener is set, the failure goes to it directly as a VivoAdError with
        // the same code and message; before that, notifyAdFailed handles it.
        if (interstitialListener != null) {
            interstitialListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            notifyAdFailed(adError);
        }
    }
}
