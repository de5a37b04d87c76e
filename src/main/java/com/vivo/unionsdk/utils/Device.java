/*
 * Reports device identity values: the model name, the IMEI on older releases, and the id set that
 * MiitIds supplies. getProductName and getImei return an empty string rather than null.
 */
package com.vivo.unionsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

/** The device's model and ids, as the SDK reports them. */
public final class Device {
    private Device() {
    }

    public static String getProductName() {
        // A null model is reported as an empty string.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The IMEI where the app may read it; "" otherwise (and always from Android 10 on). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // API 29 is Android 10; this check comes first, so no TelephonyManager call is made there.
        if (context == null || Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        // Delegates unchanged to MiitIds.
        return MiitIds.getDeviceAvalidIds(context);
    }
}
