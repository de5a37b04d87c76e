/*
 * Media-facing express view for a Pangle express ad; super gets the ad's express view, or null
 * when the ad is null.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * 交给媒体的原生模板广告控件，包着穿山甲渠道渲染好的模板广告的控件（token、reqId、posId、isBidding 为这次聚合的上报信息）
 */
public class TTNativeExpressView extends VivoNativeExpressView {

    public TTNativeExpressView(Context context, TTNativeExpressAd expressAd, String token, String reqId, String posId,
                               boolean isBidding) {
        super(context, expressAd == null ? null : expressAd.getExpressAdView());
    }
}
