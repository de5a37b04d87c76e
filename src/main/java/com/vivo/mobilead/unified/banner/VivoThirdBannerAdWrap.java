/*
 * Wraps the VIVO source for a bidding round: it loads the ad from the bid item and reports the
 * outcome to the extend callback as a ResponseBean tagged VIVO. Once chosen, it places the banner
 * view in a new RelativeLayout for the app listener.
 */
package com.vivo.mobilead.unified.banner;

import app.util.codec.StringDecoder;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ResponseBean;

public class VivoThirdBannerAdWrap extends ThirdBannerAdWrap {

    public VivoThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long serverTime) {
        doVivoAdLoad(itemData, serverTime);
    }

    @Override
    public void notifySuccess() {
        // Success carries the loaded item's ad id, token, show priority and request id.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // Failure takes its id, token, priority, code and message from the AdError, with no
        // request id.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                .setId(adError.getADID()).setToken(adError.getToken())
                .setShowPriority(adError.getShowPriority())
                .setCode(adError.getErrorCode())
                .setError(adError.getErrorMsg()));
    }

    @Override
    public void notifyAdReady() {
        if (bannerAdListener != null) {
            // A missing banner view turns the ready signal into a 40218 failure.
            if (bannerAdView != null) {
                RelativeLayout layout = new RelativeLayout(context);
                layout.addView(bannerAdView);
                bannerAdListener.onAdReady(layout);
            } else {
                bannerAdListener.onAdFailed(
                        new VivoAdError(40218,
                                StringDecoder.decrypt(new byte[]{}, 208)));
            }
        }
    }
}
