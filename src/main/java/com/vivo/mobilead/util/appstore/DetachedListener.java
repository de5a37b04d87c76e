/*
 * Called when an ad view is taken off its window.
 */
package com.vivo.mobilead.util.appstore;

/**
 * 广告控件从窗口上拿下来了（例如媒体移除了模板广告）
 */
public interface DetachedListener {
    void onDetach();
}
