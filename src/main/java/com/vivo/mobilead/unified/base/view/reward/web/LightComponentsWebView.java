/*
 * Shows an ad's light-component page in a transparent WebView. setData installs an
 * HtmlWebViewClient that reports page load errors through ReportUtil. setLightComponentsListener
 * exposes a LightComponentsJSInter bridge to page scripts. Each constructor fills three string
 * fields and then calls init, which clears the background and raises the view above its siblings.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.HtmlWebViewClient;

/**
 * 轻组件webview
 */
public class LightComponentsWebView extends CommonWebView implements S9View {

    private String decodedText1;
    private String decodedText2;
    private String decodedText3;
    /**
     * 轻部分与Native交互接口模块
     */
    private LightComponentsListener mLightComponentsListener;
    /**
     * Read by the error callback at the time the error happens, so errors are reported against the
     * item from the latest setData call, not the item the client was created with.
     */
    private ADItemData mAdItemData;

    public void setData(final ADItemData adItemData, final String sourceAppend) {
        this.mAdItemData = adItemData;

        // On a null item the field is still cleared, but no new client is installed and any client
        // from an earlier call stays active.
        if (adItemData == null) {
            return;
        }

        // 设置Web
        HtmlWebViewClient htmlWebViewClient = new HtmlWebViewClient(getContext(), this, this,
                adItemData.isH5Style(), false, adItemData) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The trailing 1 is passed as-is to the error report for every load error of this
                // view.
                ReportUtil.reportLightComponentsError(LightComponentsWebView.this.mAdItemData, sourceAppend, 1);
            }
        };
        this.setWebViewClient(htmlWebViewClient);
    }

    /**
     * 设置轻监听
     *
     * @param lightComponentsListener 轻交互层监听
     */
    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.mLightComponentsListener = lightComponentsListener;

        // Passing null only clears the field; no bridge is removed, so one registered by an
        // earlier call remains visible to scripts.
        if (mLightComponentsListener != null) {
            LightComponentsJSInter mJSInter = new LightComponentsJSInter(getContext(), this, mLightComponentsListener);
            // Calling this again adds a new bridge object under the same name, which replaces the
            // earlier one for pages loaded afterwards.
            this.addJavascriptInterface(mJSInter, Decrypter.decrypt(new byte[]{}, 172));
        }
    }

    public LightComponentsWebView(Context context) {
        super(context);
        decodedText1 = StringDecoder.decode(new byte[]{-28}, 214);
        decodedText2 = Decrypter.decrypt(new byte[]{}, 156);
        decodedText3 = Decrypter.decrypt(new byte[]{}, 7);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        decodedText1 = StringDecoder.decode(new byte[]{72}, 122);
        decodedText2 = Decrypter.decrypt(new byte[]{}, 49);
        decodedText3 = Decrypter.decrypt(new byte[]{}, 20);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        decodedText1 = Decrypter.decrypt(new byte[]{}, 17);
        decodedText2 = Decrypter.decrypt(new byte[]{}, 29);
        decodedText3 = Decrypter.decrypt(new byte[]{}, 200);
        init();
    }

    private void init() {
        // A color value of 0 is fully transparent, so content behind the WebView shows through
        // until the page draws.
        this.setBackgroundColor(0);
        this.bringToFront();
    }
}
