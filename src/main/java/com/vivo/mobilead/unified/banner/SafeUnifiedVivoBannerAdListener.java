/*
 * Wraps another UnifiedVivoBannerAdListener and forwards each of its five callbacks unchanged. Any
 * Throwable thrown by the wrapped listener is caught and logged as a warning instead of reaching
 * the caller, so an exception in app code cannot break the ad flow that raised the callback.
 */
package com.vivo.mobilead.unified.banner;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

public class SafeUnifiedVivoBannerAdListener implements UnifiedVivoBannerAdListener {
    public static final String TAG = null;
    /**
     * The listener that receives each callback, set once in the constructor. If it is null, every
     * call throws inside the try and the error is only logged.
     */
    private UnifiedVivoBannerAdListener mListener;

    public SafeUnifiedVivoBannerAdListener(UnifiedVivoBannerAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdReady(@NonNull View view) {
        try {
            mListener.onAdReady(view);
        } catch (Throwable e) {
            // Appending "" turns a null exception message into the text "null", so the log call
            // always gets a string.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 160), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decode(new byte[]{}, 37), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decode(new byte[]{}, 91), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decode(new byte[]{}, 230), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decode(new byte[]{}, 71), e.getMessage() + "");
        }
    }

}
