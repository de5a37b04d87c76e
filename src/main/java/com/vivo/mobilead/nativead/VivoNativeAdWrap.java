/*
 * Adapts the vivo NativeAd to the BaseNativeAdWrap notification methods. The constructor builds
 * the NativeAd with an inner listener that forwards load, click, show and no-ad events to the
 * matching notify call, and loadAd starts the NativeAd's load.
 */
package com.vivo.mobilead.nativead;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

public class VivoNativeAdWrap extends BaseNativeAdWrap {

    private static final String TAG = "VivoNativeAdWrap";

    private NativeAd mNativeAd;

    public VivoNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener adListener) {
        super(activity, params, adListener);
        // NativeAd receives the inner listener rather than adListener, so every event passes
        // through the wrapper's notify methods first.
        mNativeAd = new NativeAd(activity, params, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                notifyAdSuccess(list);
            }

            @Override
            public void onClick(NativeResponse response) {
                notifyAdClick(response);
            }

            @Override
            public void onAdShow(NativeResponse response) {
                notifyAdShow(response);
            }

            @Override
            public void onNoAD(AdError adError) {

                // The error is logged only when it is present, but notifyAdFailure is called even
                // when the error is null.
                if (adError != null) {
                    VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 217) + adError.getErrorCode()
                            + Decrypter.decode(new byte[]{27}, 59) + adError.getErrorMsg());
                }

                notifyAdFailure(adError);
            }
        });
    }

    @Override
    public void loadAd() {
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }

}
