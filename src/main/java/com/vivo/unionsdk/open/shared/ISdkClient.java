package com.vivo.unionsdk.open.shared;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

/** The SDK's client, which the handlers of SdkCalls ask. */
public interface ISdkClient {
    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);
}
