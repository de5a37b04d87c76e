/*
 * Stand-in for the analytics SDK's device info helper (com.umeng.commonsdk.statistics.common.DeviceConfig): answers
 * from the Context's Android id, and with the fixed MAC address that Android gives apps (02:00:00:00:00:00).
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    private DeviceConfig() {
    }

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
