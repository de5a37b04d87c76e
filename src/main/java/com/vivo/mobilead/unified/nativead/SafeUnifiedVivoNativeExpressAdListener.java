/*
 * Wraps an app-supplied native express listener so that a Throwable thrown by any of its five
 * callbacks is caught and logged as a warning instead of reaching the SDK caller. Each method
 * forwards its argument unchanged.
 */
package com.vivo.mobilead.unified.nativead;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class SafeUnifiedVivoNativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {
    public static final String TAG = null;

    private UnifiedVivoNativeExpressAdListener mListener;

    public SafeUnifiedVivoNativeExpressAdListener(UnifiedVivoNativeExpressAdListener listener) {

        // Stored as given. With a null listener, every call throws, and that is caught and logged
        // as well.
        mListener = listener;
    }

    @Override
    public void onAdReady(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdReady(nativeExpressView);
        } catch (Throwable e) {
            // Appending "" turns a null exception message into the text "null" instead of passing
            // null to the logger.
            VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 215), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 196), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdClick(nativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 177), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdClose(nativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 224), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView nativeExpressView) {
        try {
            mListener.onAdShow(nativeExpressView);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 89), e.getMessage() + "");
        }
    }

}
