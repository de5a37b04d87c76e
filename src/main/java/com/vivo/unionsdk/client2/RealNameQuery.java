/*
 * Caller side of the real-name query. It sends an SdkCall, named by a decoded constant, with the
 * Activity as context, and maps the result map back onto VivoRealNameInfoCallback. The success
 * flag is read first and picks the success or failure callback.
 */
package com.vivo.unionsdk.client2;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {

    public static void queryRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                // A flag that is missing or not "true" gives the default false, so the failure
                // callback fires.
                boolean success = Helpers.stringToBoolean(map.get(StringDecoder.decode(new byte[]{}, 34)), false);
                if (success) {
                    boolean needVerify = Helpers.stringToBoolean(map.get(Decrypter.decrypt2(new byte[]{}, 25)), false);
                    // An absent age is read as the default 0.
                    int read = Helpers.stringToInt(map.get(StringDecoder.decode(new byte[]{}, 83)), 0);
                    callback.onGetRealNameInfoSucc(needVerify, read);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 152)).withContext(activity)
                .setCallback(sdkCallback).call();
    }
}
