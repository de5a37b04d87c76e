/*
 * JavaScript object the smart landing page reads to learn its preload flag.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.webkit.JavascriptInterface;

/**
 * 智能落地页的 JS 对象：页面读它知道自己是预加载（1）还是已经展示给用户（0）
 */
public class AppWebAdClientJs {
    /**
     * Volatile, because page calls run on a WebView thread, not the thread that calls
     * setPreloadFlag.
     */
    private volatile int preloadFlag;

    public void setPreloadFlag(int flag) {
        this.preloadFlag = flag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
