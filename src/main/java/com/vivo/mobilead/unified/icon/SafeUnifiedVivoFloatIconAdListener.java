/*
 * Wraps another float icon listener and forwards each callback to it, catching any Throwable it
 * throws and logging a warning so failures in the app's callbacks never reach the ad code.
 */
package com.vivo.mobilead.unified.icon;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

/**
 * @Description: 安全的浮标广告监听
 */
public class SafeUnifiedVivoFloatIconAdListener implements UnifiedVivoFloatIconAdListener {
    public static final String TAG = null;
    private UnifiedVivoFloatIconAdListener mListener;

    /**
     * The wrapped listener is not checked for null, so a null one makes each forwarded call throw
     * a NullPointerException, which is then caught and logged.
     */
    public SafeUnifiedVivoFloatIconAdListener(UnifiedVivoFloatIconAdListener listener) {
        mListener = listener;
    }
    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            // Appending an empty string turns a null exception message into the text "null" for
            // the log.
            VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 197), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 141), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 227), e.getMessage() + "");
        }
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 84), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decrypt2(new byte[]{}, 218), e.getMessage() + "");
        }
    }
}
