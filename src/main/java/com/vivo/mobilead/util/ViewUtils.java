package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 广告控件的小工具：控件 id、对话框窗口背景、曝光面积
 */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** 广告对话框窗口的背景：透明，由内容自己画圆角背景 */
    public static Drawable dynamicDrawable(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /** 控件在屏幕上露出的面积是否至少有 percent% */
    public static boolean checkExposureArea(View view, int percent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height();
        long total = (long) view.getWidth() * view.getHeight();
        return shown * 100 >= total * percent;
    }
}
