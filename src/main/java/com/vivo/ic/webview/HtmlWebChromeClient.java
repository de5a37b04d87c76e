/*
 * WebChromeClient for ad pages that adds nothing to the platform's default behaviour.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * 广告网页的 WebChromeClient：系统默认的页面交互（标题、进度、JS 对话框）
 */
public class HtmlWebChromeClient extends WebChromeClient {
    public HtmlWebChromeClient(Context context) {
    }
}
