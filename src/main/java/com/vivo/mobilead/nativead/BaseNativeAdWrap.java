/*
 * Base for native ad loaders: a subclass implements loadAd and reports its outcome through the
 * notify methods, each of which forwards to the NativeAdListener given at construction. Failures
 * are also written to the debug log before being forwarded. When the listener is null, every
 * notification is silently dropped.
 */
package com.vivo.mobilead.nativead;

import app.util.codec.Decrypter;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

public abstract class BaseNativeAdWrap extends BaseAdWrap {
    private static final String TAG = null;
    public NativeAdListener mAdListener;
    public NativeAdParams mNativeAdParams;

    public BaseNativeAdWrap(Activity activity , NativeAdParams nativeAdParams
            , NativeAdListener adListener) {
        // The position id from the params goes to the parent, so nativeAdParams must be non-null
        // or construction throws NullPointerException.
        super(activity, nativeAdParams.getPositionId() , null);
        this.mAdListener = adListener;
        this.mNativeAdParams = nativeAdParams;
    }

    public abstract void loadAd();

    public void notifyAdFailure(AdError error) {
        // A null error still reaches onNoAD; only the debug log line is skipped.
        if(error != null) {
            VADLog.d(Decrypter.decrypt2(new byte[]{}, 130),
                    Decrypter.decrypt2(new byte[]{}, 66) + error);
        }
        if(this.mAdListener != null) {
            this.mAdListener.onNoAD(error);
        }
    }


    public void notifyAdSuccess(List<NativeResponse> nativeResponses){
        if(this.mAdListener != null) {
            this.mAdListener.onADLoaded(nativeResponses);
        }
    }

    public void notifyAdShow(NativeResponse response){
        if(this.mAdListener != null) {
            this.mAdListener.onAdShow(response);
        }
    }
    public void notifyAdClick(NativeResponse response){
        if(this.mAdListener != null) {
            this.mAdListener.onClick(response);
        }
    }


    /**
     * The nanoTime argument is ignored in this class.
     */
    public void setAdReadyTime(long nanoTime) {}
}
