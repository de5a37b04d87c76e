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

    /** 预先下载广告的图片素材（图标与图片），展示时从缓存取；不等结果 */
    public static void fetchMaterial(com.vivo.ad.model.ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        java.util.List<String> urls = new java.util.ArrayList<>();
        String icon = AdItemDataUtil.getIconUrl(adItemData);
        if (icon != null && !icon.isEmpty()) {
            urls.add(icon);
        }
        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null) {
            urls.addAll(adItemData.getAdMaterial().getImageUrls());
        }
        if (!urls.isEmpty()) {
            WorkerThread.runOnWorkerThread(com.vivo.mobilead.unified.base.MaterialRequestTask.build()
                    .setAdItemData(adItemData).setMaterialUrls(urls));
        }
    }
}
