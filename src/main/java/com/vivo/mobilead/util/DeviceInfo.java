/*
 * The context-free getters take the context from VivoAdHelper and fall back to neutral values (0,
 * 1 or empty text) while it is not yet set. The getters that take a Context use it directly and
 * expect it non-null. Package details are looked up from the package manager on every call and
 * never cached.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.vivo.mobilead.manager.VivoAdHelper;

/** Device facts for the ad requests: the screen's size and brightness, the system version, the battery level. */
public class DeviceInfo {

    public static boolean isLandscape(Context context) {
        // A null context counts as not landscape rather than failing.
        return context != null && context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    private static DisplayMetrics metrics() {
        // Shared by the width, height and density getters; a null result means the SDK has no
        // context yet.
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getDeviceHeight() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.heightPixels;
    }

    /** The screen's density (pixels per dp), 1 when there is no context. */
    public static float getDeviceDensity() {
        DisplayMetrics dm = metrics();
        // 1 is the neutral factor, so dp values pass through unscaled when there is no context.
        return dm == null ? 1f : dm.density;
    }

    /** The screen brightness setting (0-255), or -1 when it can't be read. */
    /** The screen's width as it is now, in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's width in portrait (its shorter side), in pixels. */
    public static int getPortraitScreenWidth(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The smaller side is the portrait width whatever the current rotation: a 2400 x 1080
        // landscape screen yields 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenBrightness(Context context) {
        try {
            // Any failure reading the setting, such as a missing key, lands in the catch and
            // yields -1.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The battery level in percent, as text; "" when unknown. */
    public static String getBattery(Context context) {
        try {
            // Registering a null receiver for the sticky battery broadcast returns the last
            // battery intent without leaving a listener registered.
            Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (status == null) {
                return "";
            }
            int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Missing extras come back as -1. A non-positive scale is also rejected, so the
            // division below cannot divide by zero.
            if (level < 0 || scale <= 0) {
                return "";
            }
            // Integer percent, truncated: level 3 of scale 4 gives 300 / 4 = 75, and level 45 of
            // scale 100 gives 45.
            return String.valueOf(level * 100 / scale);
        } catch (Exception e) {
            return "";
        }
    }

    /** The media app's package name; "" before the SDK has a context. */
    public static String getPkgName() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** The screen's density in dots per inch; 0 before the SDK has a context. */
    public static int getPPI() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** The media app's own version. */
    /** The view's left and top on the screen. */
    public static int[] getLeftTop(android.view.View view) {
        int[] location = new int[2];
        // Index 0 holds the view's x and index 1 its y, in screen coordinates.
        view.getLocationOnScreen(location);
        return location;
    }

    /** The view's extent to its right and bottom: its width and height. */
    public static int[] getRightBottom(android.view.View view) {
        // Returns size, not screen edges; add these to getLeftTop to get the right and bottom
        // edges.
        return new int[]{view.getWidth(), view.getHeight()};
    }

    public static class PackageUtil {

        /**
         * Looks up this app's own package on every call. It returns null when there is no context
         * or the lookup throws, and each getter below maps that to 0 or empty text.
         */
        private static PackageInfo info() {
            Context context = VivoAdHelper.from().getContext();
            if (context == null) {
                return null;
            }
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static int getVerCode() {
            PackageInfo info = info();
            return info == null ? 0 : info.versionCode;
        }

        public static String getVerName() {
            PackageInfo info = info();
            return info == null ? "" : info.versionName;
        }

        public static long getFirstInstallTime() {
            PackageInfo info = info();
            return info == null ? 0 : info.firstInstallTime;
        }

        public static long getLastUpdateTime() {
            PackageInfo info = info();
            return info == null ? 0 : info.lastUpdateTime;
        }
    }

    /** 活动在自由窗口（多窗口）里：开屏的倒计时不等窗口焦点 */
    public static boolean isWindowModeFreeForm(android.app.Activity activity) {
        // The SDK check guards isInMultiWindowMode, which exists only from Android N. The result
        // is true for any multi-window mode and always false on older systems.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }
}
