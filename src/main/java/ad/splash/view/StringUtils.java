/*
 * Reads device fields from android.os.Build, with a null field read as an empty string, and reads
 * a hidden system property through reflection. It also keeps a process-wide key/value store behind
 * synchronized static methods. Settings are written with saveValue and read back as text or as an
 * int: a missing or empty value reads "0", and text that is not a number reads 0. The named
 * getters read four fixed keys, with layout type and platform reading "" when unset. Both log
 * helpers write at debug level under one tag.
 */
package ad.splash.view;

import app.assets.LogUtil;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * What the banner views read about the device (brand, maker, model, system version and properties) and the banner
 * settings they keep: values under their keys (a missing one reads "0", as its callers read numbers), among them the
 * banner's layout type, platform, network and screen type.
 */
public final class StringUtils {

    private static final String LAYOUT_TYPE = "layout_type";
    private static final String PLATFORM = "platform";
    private static final String NETWORK = "network";
    private static final String SCREEN_TYPE = "screen_type";
    private static final String TAG = "StringUtils";

    /**
     * Shared by every caller in the process; every read and write of it holds the class lock.
     */
    private static final Map<String, String> values = new HashMap<>();

    private StringUtils() {
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getDeviceInfo() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** A system property; "" when it is unset or can't be read. */
    public static String getSystemProperty(String key) {
        try {
            // Reflection reaches a framework class outside the public API; any failure, from a
            // missing class to a refused call, falls back to "".
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static synchronized void saveValue(String key, String value) {
        values.put(key, value);
    }

    public static synchronized String readValue(String key) {
        String value = values.get(key);
        return value == null || value.isEmpty() ? "0" : value;
    }

    public static int readInt(String key) {
        try {
            // The trim lets " 3 " read as 3, while "abc" throws and reads as 0.
            return Integer.parseInt(readValue(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static synchronized String getLayoutType() {
        String value = values.get(LAYOUT_TYPE);
        return value == null ? "" : value;
    }

    public static synchronized String getPlatform() {
        String value = values.get(PLATFORM);
        return value == null ? "" : value;
    }

    public static synchronized String getNetworkName() {
        // Unlike the two getters above, this returns null when no network was saved.
        return values.get(NETWORK);
    }

    public static int getScreenType() {
        return readInt(SCREEN_TYPE);
    }

    public static void logEvent(String event, String message, String first, String second) {
        // The parts after the message are joined with no separator, so event "E", message "m",
        // first "1" and second "2" log "E m12".
        LogUtil.logDebug(TAG, event + " " + message + first + second);
    }

    public static void logWarning(String event, String message) {
        LogUtil.logDebug(TAG, event + " " + message);
    }
}
