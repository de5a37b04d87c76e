/*
 * Abstract LinearLayout base for the splash screen; subclasses build the ad area and the bottom
 * bar and hand them out through the two getters, so callers add views without knowing the concrete
 * layout.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 开屏广告的容器：上面是放广告的区域，下面是底部栏（应用的图标、名称、描述）
 */
public abstract class BaseSplashContainer extends LinearLayout {

    public BaseSplashContainer(Context context) {
        super(context);
    }

    /** 底部栏 */
    public abstract FrameLayout getBottomContainer();

    /** 放广告的区域 */
    public abstract RelativeLayout getContainerView();
}
