/*
 * Media-facing express view for a Guangdiantong NativeExpressADView; the constructor passes only
 * the context and the ad view up to VivoNativeExpressView.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * 交给媒体的原生模板广告控件，包着广点通渠道渲染好的模板广告（token、reqId、posId、isBidding 为这次聚合的上报信息）
 */
public class GDTNativeExpressView extends VivoNativeExpressView {

    public GDTNativeExpressView(Context context, NativeExpressADView adView, String token, String reqId, String posId,
                                boolean isBidding) {
        super(context, adView);
    }
}
