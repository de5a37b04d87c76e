package com.vivo.mobilead.util;

import android.content.Context;

/** Facts about other apps on the device. */
public class CommonHelper {

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return -1;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** 这类链路上报是否要发：reqCtl 中第 index 位置 1 时关掉这类上报 */
    public static boolean isNeedRequest(int reqCtl, int index) {
        return ((reqCtl >> index) & 1) == 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageVersionCode(context, packageName) != -1;
    }

    /** Opens the installed app of the ad (its launch activity); nothing when it has none. */
    public static void activeOpenApp(String packageName) {
        Context context = com.vivo.mobilead.manager.VivoAdHelper.from().getContext();
        if (context == null || packageName == null || packageName.isEmpty()) {
            return;
        }
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                VADLog.w("CommonHelper", "cannot open " + packageName + ": " + e.getMessage());
            }
        }
    }
}
