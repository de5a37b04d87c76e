/*
 * A native ad wrapper that never loads anything: it builds an AdError from the given code and
 * message when constructed and reports it as a failure each time loadAd is called.
 */
package com.vivo.mobilead.nativead;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.util.VADLog;

public class EmptyNativeAd extends BaseNativeAdWrap{

    private static final String TAG = null;
    private AdError mVivoAdError;

    public EmptyNativeAd(Activity activity, NativeAdParams nativeAdParams,
                         NativeAdListener adListener, String msg, int code) {
        super(activity, nativeAdParams, adListener);
        VADLog.d(Decrypter.decrypt2(new byte[]{}, 208),
                StringDecoder.decode(new byte[]{}, 177) + nativeAdParams.getPositionId());

        mVivoAdError = new AdError(code, msg, null, null);
    }

    @Override
    public void loadAd() {
        // Repeated calls report the same AdError instance again.
        notifyAdFailure(mVivoAdError);
    }

}
