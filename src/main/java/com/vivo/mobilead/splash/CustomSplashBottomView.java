/*
 * A FrameLayout with no added behaviour; only the Context constructor is provided.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 开屏广告的底部栏，媒体可换上自己的视图
 */
public class CustomSplashBottomView extends FrameLayout {

    public CustomSplashBottomView(Context context) {
        super(context);
    }
}
