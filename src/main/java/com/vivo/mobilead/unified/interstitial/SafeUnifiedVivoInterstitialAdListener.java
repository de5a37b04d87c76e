/*
 * Wraps an interstitial ad listener so that each of the five callbacks it overrides is passed
 * straight to that listener. Anything thrown is caught and logged as a warning instead of reaching
 * the caller. The only state is the listener reference set in the constructor.
 */
package com.vivo.mobilead.unified.interstitial;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

// Forwards callbacks to the wrapped listener and logs anything it throws instead of propagating it.
public class SafeUnifiedVivoInterstitialAdListener implements UnifiedVivoInterstitialAdListener {

    public static final String TAG = null;
    private UnifiedVivoInterstitialAdListener mListener;

    public SafeUnifiedVivoInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        // A null listener is not rejected here; each callback would then throw
        // NullPointerException inside its try, where it is caught and logged.
        this.mListener = listener;
    }

    @Override
    public void onAdClick() {
        try {
            this.mListener.onAdClick();
        } catch (Throwable t) {
            // Catching Throwable also swallows Errors. Joining the message to an empty string
            // turns a null message into the text "null".
            VOpenLog.w(Decrypter.decode(new byte[]{}, 238), "" + t.getMessage());
        }

    }

    @Override
    public void onAdShow() {
        try {
            this.mListener.onAdShow();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 222), "" + t.getMessage());
        }

    }

    @Override
    public void onAdClose() {
        try {
            this.mListener.onAdClose();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 50), "" + t.getMessage());
        }

    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            // The error object is forwarded unchanged.
            this.mListener.onAdFailed(error);
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 194), "" + t.getMessage());
        }

    }

    @Override
    public void onAdReady() {
        try {
            this.mListener.onAdReady();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 34), "" + t.getMessage());
        }

    }

}
