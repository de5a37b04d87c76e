/*
 * JavaScript bridge of an interactive ad page: event reports, a visibility query and an app
 * download.
 */
package com.vivo.mobilead.unified.base.view.interactive;

/**
 * 互动广告网页调用的 JS 接口：上报页面事件、问页面是否可见、下载应用
 */
public interface IInteractiveJs {
    void reportAdEvent(String type, String data);

    Boolean isViewable();

    void downloadApp();
}
