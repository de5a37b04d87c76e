/*
 * A plain FrameLayout the media puts the ad's views into; the two constructors let it be built in
 * code or inflated from XML.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 原生广告的容器：媒体把广告的视图放进它，再交给广告的 registerView，点击与展示都在它上面记
 */
public class VivoNativeAdContainer extends FrameLayout {

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public VivoNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
