/*
 * Helpers for ad views: view ids, a transparent dialog background, an on-screen area test, and
 * image prefetch through MaterialRequestTask on the worker pool. fetchADMarkLogo and fetchImage
 * report to an ADMarkLogoLoadListener, while fetchMaterial reports nothing.
 */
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
        // View.generateViewId gives ids that do not clash with the ids generated from resources.
        return View.generateViewId();
    }

    /** 广告对话框窗口的背景：透明，由内容自己画圆角背景 */
    public static Drawable dynamicDrawable(Context context) {
        // The context is not used.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /** 控件在屏幕上露出的面积是否至少有 percent% */
    public static boolean checkExposureArea(View view, int percent) {
        // A view that is not shown, or that has no measured size yet, counts as not exposed.
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        // Areas are long, so large views cannot overflow int. For example, a 200×100 view showing
        // 200×60 gives 12000 of 20000; that passes percent 50 because 1,200,000 ≥ 1,000,000, and
        // fails percent 70.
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
        // The icon goes first, followed by every image address; an empty icon address is skipped.
        String icon = AdItemDataUtil.getIconUrl(adItemData);
        if (icon != null && !icon.isEmpty()) {
            urls.add(icon);
        }
        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null) {
            urls.addAll(adItemData.getAdMaterial().getImageUrls());
        }
        // Nothing is queued when there is no address.
        if (!urls.isEmpty()) {
            WorkerThread.runOnWorkerThread(com.vivo.mobilead.unified.base.MaterialRequestTask.build()
                    .setAdItemData(adItemData).setMaterialUrls(urls));
        }
    }

    /** 下载广告角标（logo）的图片，结果告诉 listener（可为 null）；没有角标时即为成功 */
    public static void fetchADMarkLogo(com.vivo.ad.model.ADItemData adItemData,
                                       com.vivo.mobilead.net.RequestTaskUtil.ADMarkLogoLoadListener listener) {
        String logo = adItemData == null ? null : adItemData.getAdLogo();
        // With no logo address, success is reported at once on the caller's thread and nothing is
        // downloaded.
        if (logo == null || logo.isEmpty()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // A logo download waits at most 10000 ms.
        fetchImage(adItemData, logo, 10000L, listener);
    }

    /** 下载广告的一张图片（最多等 timeout 毫秒），结果告诉 listener（可为 null） */
    public static void fetchImage(com.vivo.ad.model.ADItemData adItemData, String url, long timeout,
                                  final com.vivo.mobilead.net.RequestTaskUtil.ADMarkLogoLoadListener listener) {
        WorkerThread.runOnWorkerThread(com.vivo.mobilead.unified.base.MaterialRequestTask.build()
                .setAdItemData(adItemData)
                .setMaterialUrls(java.util.Collections.singletonList(url))
                .setRequestMdTimeout(timeout)
                .setRequestCallback(new com.vivo.mobilead.unified.base.callback.MaterialRequestCallback() {
                    @Override
                    public void onMaterialSuccess(com.vivo.ad.model.ADItemData data) {
                        // The listener may be null; results are forwarded only when one is given.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onMaterialFailed(com.vivo.ad.model.AdError error) {
                        if (listener != null) {
                            listener.onFail(error);
                        }
                    }
                }));
    }
}
