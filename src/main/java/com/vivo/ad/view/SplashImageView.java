/*
 * Shows a splash bitmap scaled by orientation: a horizontal image is fitted whole, and a vertical
 * one fills the view with a centre crop.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 开屏里非标准尺寸的广告图：横图按宽放下整张图，竖图按比例铺满后居中裁剪
 */
public class SplashImageView extends ADImageView {

    public SplashImageView(Context context) {
        super(context);
    }

    public void render(Bitmap bitmap, boolean isHorizontal) {
        // The scale type is set in the same call as the bitmap, so the two can't fall out of step.
        setScaleType(isHorizontal ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }
}
