/*
 * Receives calls from JavaScript running in a light-components WebView and relays them to a Java
 * listener. Each of the three @JavascriptInterface methods forwards its event to the listener when
 * one was given, then writes a debug log line whether or not it was.
 */
package com.vivo.mobilead.unified.base.callback;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.VADLog;

public class LightComponentsJSInter {
    private Context mContext;
    private LightComponentsListener mLightComponentsListener;
    private LightComponentsWebView lightComponentsWebView;
    private static final String TAG = null;

    public LightComponentsJSInter(Context context, LightComponentsWebView webView, LightComponentsListener lightComponentsListener) {
        this.mContext = context;
        this.lightComponentsWebView = webView;
        this.mLightComponentsListener = lightComponentsListener;
    }

    /**
     * Only methods with this annotation can be reached from page script once the object is
     * registered on a WebView, and those calls arrive on a WebView background thread, not the UI
     * thread.
     */
    @JavascriptInterface
    public void commonClick(int location) {
        if (null != mLightComponentsListener) {

            // A new Analysis wrapping the WebView is passed along with the click location, pairing
            // the location with the view it came from.
            mLightComponentsListener.commonClick(location, new Analysis().setNative(lightComponentsWebView));
        }
        // The log runs outside the null check, so a click is recorded even when no listener is
        // set.
        VADLog.d( Decrypter.decrypt2(new byte[]{},40),Decrypter.decrypt2(new byte[]{},139)+location);
    }

    @JavascriptInterface
    public void onLoadFinish() {
        if (null != mLightComponentsListener) {
            mLightComponentsListener.onLoadFinish();
        }
        VADLog.d(StringDecoder.decode(new byte[]{},10), Decrypter.decrypt2(new byte[]{},99));
    }

    @JavascriptInterface
    public void onClose() {
        if (null != mLightComponentsListener) {
            mLightComponentsListener.onClose();
        }
        VADLog.d( StringDecoder.decode(new byte[]{},247),StringDecoder.decode(new byte[]{},47));
    }
}
