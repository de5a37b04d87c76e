/*
 * Decides, for each address the ad page navigates to, whether the WebView loads it or the client
 * takes it over. Web addresses follow interceptLinks. Any other scheme is kept out of the page;
 * unless the page is H5 style or there is no context, it is also handed to another app.
 */
package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;

/**
 * The client of an ad's web page: web addresses load in the page; any other address (an app's link) is handed to
 * the app that opens it, unless the page only shows an H5 ad, which stays in the page.
 */
public class HtmlWebViewClient extends WebViewClient {
    private final Context context;
    private final boolean isH5Style;
    private final boolean interceptLinks;

    public HtmlWebViewClient(Context context, WebView webView, View clickView, boolean isH5Style,
                             boolean interceptLinks, ADItemData adItemData) {
        this.context = context;
        this.isH5Style = isH5Style;
        this.interceptLinks = interceptLinks;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            // Returning true cancels the load, so a null address loads nothing.
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // false lets the WebView load the page itself; true stops the load.
            return interceptLinks;
        }
        if (isH5Style || context == null) {
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed when the context is not an activity; an activity context accepts it too.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app opens the link
        }
        // true even when no app opened the link, so the WebView never tries to load that scheme
        // itself.
        return true;
    }
}
