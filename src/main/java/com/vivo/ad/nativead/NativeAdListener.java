/*
 * Callbacks from one native ad load: either a list or an error, then show and click events for
 * each response.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * 原生广告的回调：加载到的广告、没有广告、展示与点击
 */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError error);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);
}
