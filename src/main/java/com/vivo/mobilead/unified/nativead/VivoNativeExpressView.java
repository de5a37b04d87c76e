/*
 * Wraps the ad's rendered view in a FrameLayout so the media gets one container to place, with the
 * rendered view filling it.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 交给媒体的原生模板广告控件：包着广告渲染出的控件
 */
public class VivoNativeExpressView extends FrameLayout {

    public VivoNativeExpressView(Context context, View expressView) {
        super(context);
        // A null rendered view leaves an empty container rather than failing.
        if (expressView != null) {
            addView(expressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
