/*
 * Serves the real-name call by asking the ISdkClient for real-name info and turning its
 * asynchronous answer into a string map for the call's SdkCallback. On success the map holds a
 * flag, the verification requirement and the age, each as a string; on failure it holds only one
 * flag, under another decoded key.
 */
package com.vivo.unionsdk.call.handler;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameHandler implements Handler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call's context must be an Activity, or this cast throws ClassCastException before
        // the client is asked.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoSucc(boolean needVerify, int age) {
                Map<String, String> map = new HashMap<>();
                // Each value is a string, so "true", "false" or a number such as "18" for age 18.
                map.put(StringDecoder.decode(new byte[]{}, 7), String.valueOf(true));
                map.put(StringDecoder.decode(new byte[]{}, 213), String.valueOf(needVerify));
                map.put(Decrypter.decrypt2(new byte[]{}, 145), String.valueOf(age));
                call.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(true));
                call.getCallback().onSdkResult(map);
            }
        });
    }
}
