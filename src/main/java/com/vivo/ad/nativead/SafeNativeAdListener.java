/*
 * Wraps another NativeAdListener and forwards each of the four callbacks to it inside a catch of
 * Throwable, so a failure in the wrapped listener is logged as a warning rather than thrown back
 * to the caller.
 */
package com.vivo.ad.nativead;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

public class SafeNativeAdListener implements NativeAdListener {

    public static final String TAG = null;
    private NativeAdListener mListener;

    /**
     * The wrapped listener is not checked here; if it is null, each callback fails inside its try
     * block and only a warning is logged.
     */
    public SafeNativeAdListener(NativeAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onNoAD(AdError error) {
        try {
            mListener.onNoAD(error);
        } catch (Throwable e) {
            // Concatenating with an empty string turns a null exception message into the text
            // null.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 41), "" + e.getMessage());
        }
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        try {
            mListener.onADLoaded(list);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 180), "" + e.getMessage());
        }
    }

    @Override
    public void onClick(NativeResponse response) {
        try {
            mListener.onClick(response);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 3), "" + e.getMessage());
        }
    }

    @Override
    public void onAdShow(NativeResponse response) {
        try {
            mListener.onAdShow(response);
        } catch (Throwable e) {
            VOpenLog.w(Decrypter.decrypt(new byte[]{}, 98), "" + e.getMessage());
        }
    }
}
