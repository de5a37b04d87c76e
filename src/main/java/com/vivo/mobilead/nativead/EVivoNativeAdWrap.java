/*
 * Wraps the SDK's own NativeAd as one channel in the aggregated native load. The inner listener
 * turns each outcome into a ResponseBean for the aggregator, through onAdsLoaded or notifyExtend,
 * tagged with the VIVO media source, ad id, token and show priority. Show and click events pass
 * straight to notifyAdShow and notifyAdClick. loadAd starts a normal request, while
 * handleBidResponse marks the wrap as bidding and feeds an ad item that has already won to the
 * NativeAd instead of requesting one.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.nativead.VivoNativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Collections;
import java.util.List;

/**
 * 聚合里 SDK 自己的原生广告：结果（广告的 id、token、展示优先级）告诉聚合，广告等聚合选中再交给媒体
 */
public class EVivoNativeAdWrap extends ThirdNativeAdWrap {

    private final NativeAd nativeAd;

    public EVivoNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(activity, nativeAdParams, adListener);
        nativeAd = new NativeAd(activity, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty list is routed through onNoAD with code 40218, so the aggregator
                // hears a failure rather than nothing.
                if (list == null || list.isEmpty()) {
                    onNoAD(new AdError(40218, "no ad", null, null));
                    return;
                }
                // The id, token, priority and request id come from the first response only, which
                // is cast to VivoNativeResponse.
                ADItemData adItemData = ((VivoNativeResponse) list.get(0)).getAdItemData();
                onAdsLoaded(list, new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                        .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                        .setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
            }

            @Override
            public void onNoAD(AdError error) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                        .setId(error.getADID()).setToken(error.getToken())
                        .setShowPriority(error.getShowPriority())
                        .setCode(error.getErrorCode()).setError(error.getErrorMsg()));
            }

            @Override
            public void onAdShow(NativeResponse response) {
                notifyAdShow(response);
            }

            @Override
            public void onClick(NativeResponse response) {
                notifyAdClick(response);
            }
        });
    }

    @Override
    public void loadAd() {
        nativeAd.loadAd();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        isBidding = true;
        nativeAd.handleVivoResponse(Collections.singletonList(adItemData));
    }
}
