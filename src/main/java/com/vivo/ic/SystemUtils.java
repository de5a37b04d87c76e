/*
 * Reads device facts, falling back to "" on failure: the IMEI through TelephonyManager, the build
 * model, and whether the manufacturer or brand matches a segment of this class's own package name.
 */
package com.vivo.ic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Device facts for the ad requests: the IMEI (when the app may read it) and the product's model name. */
public class SystemUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or id, or any exception such as a refused permission,
            // gives "" rather than null.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProductName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** Whether the phone is made by the SDK's maker (the second part of the SDK's package name). */
    public static boolean isVivoPhone() {
        // For a class named a.b.c.SystemUtils the split gives "b", which is compared to
        // Build.MANUFACTURER or Build.BRAND ignoring case.
        String maker = SystemUtils.class.getName().split("\\.")[1];
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
