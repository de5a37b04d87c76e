/*
 * WebView for ad pages. Every constructor runs init, which turns on JavaScript and DOM storage and
 * lays pages out at their own viewport width, zoomed out to fit the screen. onTouchEvent records
 * whether the user has lifted a finger on the page.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 广告网页的 WebView：打开 JavaScript 与 DOM 存储，页面按宽度适配
 */
public class CommonWebView extends WebView {
    private boolean click;

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** 用户点过页面 */
    public boolean isClick() {
        return click;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Set on the first ACTION_UP and never cleared, so it stays true for the view's life;
            // the event still goes on to WebView.
            click = true;
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
