/*
 * Template native view that is a RewardWebView; every method forwards unchanged to it, so
 * behaviour and any required call order belong to RewardWebView.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;

/**
 * 动态模板里的网页区域（激励视频的智能落地页或互动页），由 RewardWebView 展示
 */
public class NWeb extends NativeViewBase {
    private final RewardWebView mWebView;

    public NWeb(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mWebView = new RewardWebView(context.forViewConstruction());
        __mNative = mWebView;
    }

    /**
     * Passes the ad, the source suffix, the back link info, the UI version and the render type on
     * to the web view in one call.
     */
    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int uiVersion, int renderType) {
        mWebView.setData(adItemData, sourceAppend, backUrlInfo, uiVersion, renderType);
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        mWebView.setWebCallback(callback);
    }

    public void setSmartH5(boolean smartH5) {
        mWebView.setSmartH5(smartH5);
    }

    public void setInteract(boolean interact) {
        mWebView.setInteract(interact);
    }

    public void setMute(boolean mute) {
        mWebView.setMute(mute);
    }

    public void setFrom(int from) {
        mWebView.setFrom(from);
    }

    public void setPreloadFlag(int flag) {
        mWebView.setPreloadFlag(flag);
    }

    /**
     * Forwarded as is; the web view decides what page display triggers.
     */
    public void notifyPageDisplay() {
        mWebView.notifyPageDisplay();
    }

    public void pause() {
        mWebView.pause();
    }

    public void resume() {
        mWebView.resume();
    }

    public void destroy() {
        mWebView.destroy();
    }
}
