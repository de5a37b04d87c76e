/*
 * Requests native ads through the base class's fetchAd, then routes the outcome. A non-empty list
 * is reported and wrapped into responses. A null or empty list is turned into a failure, and a
 * failure is reported before the listener's onNoAD.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 自己的原生广告：向广告服务器请求广告位的原生广告（媒体自己排版），最多媒体要的条数，交给媒体的监听
 */
public class NativeAd extends BaseNativeAd {

    public NativeAd(Context context, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(context, nativeAdParams, adListener);
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    @Override
    public void loadAd() {
        fetchAd(getAdType(), null);
    }

    @Override
    public void fetchADSuccess(List<ADItemData> response) {
        // A null or empty list becomes a failure with a built AdError, so the listener hears
        // onNoAD instead of an empty onADLoaded.
        if (response == null || response.isEmpty()) {
            fetchADFailure(new AdError(40218, "no ad", reqId, null, null));
            return;
        }
        reportRequestSuccess(response, false);
        handleVivoResponse(response);
    }

    @Override
    public void fetchADFailure(AdError adError) {
        reportAdRequestFailed(adError, 1, 2, false);
        if (mAdListener != null) {
            mAdListener.onNoAD(adError);
        }
    }

    /** 广告服务器（或聚合的竞价）给的广告：每条成为一条原生广告，最多媒体要的条数 */
    @Override
    public void handleVivoResponse(List<ADItemData> adItemDataList) {
        List<NativeResponse> responses = new ArrayList<>();
        for (ADItemData adItemData : adItemDataList) {
            // Null items are skipped and do not count toward the cap. For example, adCount 3 and
            // items a, null, b, c, d yield a, b, c, and an adCount of 0 or below still allows one.
            if (adItemData != null && responses.size() < Math.max(1, adCount)) {
                responses.add(new VivoNativeResponse(adItemData, mAdListener));
            }
        }
        // Called even when every item was null, in which case the list is empty.
        if (mAdListener != null) {
            mAdListener.onADLoaded(responses);
        }
    }
}
