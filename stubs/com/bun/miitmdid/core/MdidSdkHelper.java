/*
 * Stand-in for the device-id service's entry (com.bun.miitmdid.core.MdidSdkHelper): there is no device-id service
 * here, so InitSdk answers that the device is not supported: it calls the listener at once with false and a holder
 * whose ids are null, and returns an error code.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    // The code returned when the device does not support the ids.
    private static final int ERROR_DEVICE_NOT_SUPPORTED = 1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return null;
                }

                @Override
                public String getVAID() {
                    return null;
                }
            });
        }
        return ERROR_DEVICE_NOT_SUPPORTED;
    }
}
