/*
 * Media-facing express view for a Kuaishou feed view, passed unchanged to VivoNativeExpressView.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * 交给媒体的原生模板广告控件，包着快手渠道的信息流广告控件
 */
public class KsNativeExpressView extends VivoNativeExpressView {

    public KsNativeExpressView(Context context, View feedView) {
        super(context, feedView);
    }
}
