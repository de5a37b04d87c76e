/*
 * Builds the native express template view on the main thread and hands it to the render callback,
 * posting the work through MainHandlerManager. The callback fires even without an ad: a missing
 * context or ad produces a null view.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 原生模板广告的模板：按广告渲染出模板控件（媒体给了宽高时按宽高），在主线程交给 RenderCallcack
 */
public class NativeAdTemplateFactory {

    public static void getNativeAdTemplate(final Context context, final ADItemData adItemData, final AdParams adParams,
                                           final View.OnClickListener closeListener,
                                           final OnADWidgetItemClickListener clickListener,
                                           final ExposureListener exposureListener,
                                           final BaseNativeExpressView.RenderCallcack renderCallcack,
                                           InteractionListener interactionListener, DynamicInfo dynamicInfo,
                                           final com.vivo.mobilead.util.appstore.DetachedListener detachedListener) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressView view = null;
                if (context != null && adItemData != null) {
                    view = new BaseNativeExpressView(context, adItemData, closeListener, clickListener,
                            exposureListener, detachedListener);
                    // Missing params count as -1, which means the size is unset.
                    int width = adParams == null ? -1 : adParams.getNativeExpressWidth();
                    int height = adParams == null ? -1 : adParams.getNativeExpressHegiht();
                    // Example: width 300 and height 0 give 300 dp converted to pixels for the
                    // width, while the height wraps its content; an unset width fills the parent.
                    view.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                            width > 0 ? DensityUtils.dip2px(context, width) : android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            height > 0 ? DensityUtils.dip2px(context, height) : android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Called outside the null check, so the caller learns of a failed render through a
                // null view.
                if (renderCallcack != null) {
                    renderCallcack.onRender(view);
                }
            }
        });
    }
}
