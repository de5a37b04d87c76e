/*
 * Static readers of device and app facts that all go through AdSdkManager's context, so the SDK
 * instance must hold one before any call. Most readers turn a missing permission, service or
 * package into empty text or 0 instead of throwing. The serial and the open id are cached in
 * static fields for the process. Server addresses are joined from two parts with no separator. The
 * second half keeps debug overrides in SettingsStore under fixed keys, each read by a getter and
 * written by a setter.
 */
package com.deviceinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.assets.HashUtil;
import app.assets.DeviceIdProvider;
import app.assets.SettingsStore;
import app.boot.AdSdkManager;
import app.config.xml.SplashConfig;
import app.startup.reflect.DeviceIdManager;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import ids.internal.IdHelper;

/** Reads the device's build, clock and ids, as far as this app may. */
public final class DeviceInfo2 {

    /**
     * Filled by the first getCachedSerial call and kept for the process, even when that first read
     * gave Build.UNKNOWN.
     */
    private static String cachedSerial;
    /**
     * Read again on every getCachedOaidToken call while it is empty, so an id the device provides
     * later is still picked up.
     */
    private static String cachedOaid;

    private DeviceInfo2() {
    }

    /** The id whose digest names the encrypted config asset (app.assets.RemoteConfig reads by the same id). */
    public static String getAssetSeed() {
        // Reads through DeviceIdProvider with the SDK's context; which id comes back is decided
        // there.
        return DeviceIdProvider.getSecondaryId(AdSdkManager.getSdkInstance().getContext());
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, counting deep sleep and unaffected by changes to the wall
        // clock.
        return SystemClock.elapsedRealtime();
    }

    public static long getBootTimeMillis() {
        // Subtracts the time since boot from the wall clock: at 1,000,000 ms now and 200,000 ms
        // since boot it gives 800,000; changing the wall clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** The build's fields that stay the same across installs. */
    public static String getPersistentDeviceId() {
        // Joined in this fixed order with no separator; an empty field simply drops out of the
        // text.
        return Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
    }

    /** A system property, or "" where it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection, and
            // its static get(String) is invoked with a null receiver.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    /** The serial number, or Build.UNKNOWN without the permission to read it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSystemSerial() {
        try {
            // Build.getSerial throws SecurityException without the needed permission; only that
            // exception is caught, and any other reaches the caller.
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getCachedSerial() {
        if (cachedSerial == null) {
            cachedSerial = getSystemSerial();
        }
        return cachedSerial;
    }

    /** The IMEI, or "" without the permission to read it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        try {
            // getSystemService can give null, and the resulting NullPointerException is a
            // RuntimeException, caught below like the SecurityException of a missing permission.
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony.getImei();
            // getImei can return null where no IMEI is available, and that also becomes empty
            // text.
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The Android id of this app's signing key and user. */
    @SuppressLint("HardwareIds")
    public static String getSettingsId() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The build's display label. */
    public static String getDisplayId() {
        return Build.DISPLAY;
    }

    public static String getDeviceId() {
        // Delegates to DeviceIdManager's singleton; what it returns and when it is set are decided
        // there.
        return DeviceIdManager.getInstance().getDeviceId();
    }

    /** A server address from the two parts it is kept in. */
    public static String getEncryptedToken(String host, String path) {
        // Plain concatenation with no separator: host "x" and path "/y" give "x/y", so any slash
        // must sit in one of the two parts.
        return host + path;
    }

    /** The address that the pay server notifies of a paid order, from its two parts. */
    public static String buildNotifyUrl(String host, String path) {
        // Uses the same joining as getEncryptedToken, so the notify address follows the same rules
        // for its parts.
        return getEncryptedToken(host, path);
    }

    /** The game's app id: the manifest's setting of that name. */
    public static String getAppId() {
        return SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 63));
    }

    /** The account's user id as the sign-in kept it, "" before one. */
    public static String getUserId() {
        // Reads SettingsStore with empty text as the default, so an absent key and a stored empty
        // id look the same to callers.
        return SettingsStore.getString(StringDecoder.decode(new byte[]{}, 123), "");
    }

    /** The id of the game's last order as it was kept, "" before one. */
    public static String getOrderId() {
        // The key text comes from Decrypter.decode; changing that call changes which stored value
        // is read.
        return SettingsStore.getString(Decrypter.decode(new byte[]{}, 121), "");
    }

    /** The open id of the device's id provider, or "" where the device has none. */
    public static String getOaid() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        // isSupported is checked first, so getOuid is asked only on devices IdHelper supports; a
        // null from either path becomes empty text.
        String id = IdHelper.isSupported(context) ? IdHelper.getOuid(context) : null;
        return id != null ? id : "";
    }

    /** The digest of the serial number. */
    public static String getHashedSerial() {
        // Digests the cached serial, so every device that reported Build.UNKNOWN gives the same
        // digest.
        return HashUtil.digestHex(getCachedSerial());
    }

    /** The open id, read once and then kept; "" while the device has none. */
    public static String getCachedOaidToken() {
        if (cachedOaid == null || cachedOaid.isEmpty()) {
            cachedOaid = getOaid();
        }
        return cachedOaid;
    }

    /** The app's stored id (DeviceIdManager's uuid), or "" before one is stored. */
    public static String getStoredSecretB() {
        String uuid = DeviceIdManager.getInstance().getUuid();
        return uuid != null ? uuid : "";
    }

    /** The app's package name, which its resources are looked up under. */
    public static String getPackageName() {
        return AdSdkManager.getSdkInstance().getContext().getPackageName();
    }

    /** The app's version name, or "" where the package can't be read. */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo(0);
        // A package that can't be read and a null versionName both give empty text.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The app's name as the launcher shows it. */
    public static String getAppName() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        // loadLabel falls back to the package name where the app has no label; toString turns the
        // CharSequence into plain text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The MD5 digest of the app's signing certificate in hex, or "" where the package has none. */
    @SuppressWarnings("deprecation")
    public static String getSignature() {
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        Signature[] signatures = info != null ? info.signatures : null;
        // Covers both a package that can't be read and one that lists no signatures.
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            // Only the first signature is digested, so a package signed with several certificates
            // reports just the first; MD5 gives 16 bytes, which print as 32 hex characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                // Masking with 0xff makes the byte non-negative before formatting: byte -1 becomes
                // 255 and prints as "ff", and byte 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Shared by the version and signature readers; flags choose what the system fills in, and a
     * package the system can't find gives null.
     */
    private static PackageInfo packageInfo(int flags) {
        Context context = AdSdkManager.getSdkInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The SIM's subscriber id (IMSI), or "" without a SIM or the permission to read it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsi() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId gives null without a SIM; a missing permission throws
            // SecurityException, which is caught below with any other runtime failure.
            String imsi = telephony.getSubscriberId();
            return imsi != null ? imsi : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The OpenGL ES version the device supports, as "major.minor"; "" where it can't be read. */
    public static String getOpenGLVersion() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        ActivityManager activities = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or a null configuration gives empty text rather than throwing.
        ConfigurationInfo info = activities != null ? activities.getDeviceConfigurationInfo() : null;
        // getGlEsVersion formats the packed version number, so 0x00030002 becomes "3.2".
        return info != null ? info.getGlEsVersion() : "";
    }

    /** Whether the system is HarmonyOS: its build class names the OS brand "harmony". */
    public static boolean isHarmonyOs() {
        try {
            // Reached by reflection; where the class or its static getOsBrand is missing, the
            // exception gives false.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // String.valueOf turns a null brand into "null", which fails the case-insensitive
            // match instead of throwing.
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null)));
        } catch (Exception e) {
            return false;
        }
    }

    /** The name of the Wi-Fi network, or "" where it is not connected or can't be read. */
    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        try {
            // Asked through the application context so that the manager is not tied to a
            // shorter-lived context; a null service or null connection info ends in empty text.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            String ssid = info != null ? info.getSSID() : null;
            // The system reports UNKNOWN_SSID when it withholds the name, for example without
            // location permission, and that placeholder counts as no network.
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            // The system wraps a readable name in double quotes; removing them turns "\"net\""
            // into net.
            return ssid.replace("\"", "");
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The music stream's volume, in the device's steps. */
    public static int getVolumeLevel() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Steps run from 0 up to the stream's maximum, which differs by device, so the number is
        // not a percentage; 0 also stands for a missing service.
        return audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /** The battery's charge in percent, or 0 where it can't be read. */
    public static int getBatteryLevel() {
        Intent battery = batteryState();
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales to percent with integer division: level 45 of scale 50 gives 90 and 1 of 3 gives
        // 33; a missing extra (-1) or a scale of 0 gives 0.
        return level >= 0 && scale > 0 ? level * 100 / scale : 0;
    }

    /** The battery's temperature in tenths of a degree Celsius, or 0 where it can't be read. */
    public static int getBatteryTemperature() {
        Intent battery = batteryState();
        // A reading of 315, for example, means 31.5 degrees.
        return battery != null ? battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) : 0;
    }

    private static Intent batteryState() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        try {
            // A null receiver registers nothing and just returns the last sticky battery
            // broadcast, so there is nothing to unregister later.
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The installer's package name, or "" where the system names none. */
    @SuppressWarnings("deprecation")
    public static String getPackageSource() {
        Context context = AdSdkManager.getSdkInstance().getContext();
        try {
            // getInstallerPackageName throws IllegalArgumentException for a package the system
            // doesn't know, and returns null for one installed without an installer record, for
            // example by adb.
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer != null ? installer : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The app's version code, or 0 where the package can't be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo(0);
        // versionCode is the int form of the version; a package that can't be read gives 0.
        return info != null ? info.versionCode : 0;
    }

    // The debug settings (DebugSettingsActivity): each is kept in SettingsStore under its own key; the screen
    // reads each with the getter and saves it with the setter named beside it.
    private static final String KEY_OAID = "debug_oaid";
    private static final String KEY_CLIENT_ID = "debug_client_id";
    private static final String KEY_SERIAL = "debug_serial";
    private static final String KEY_TAG_ID = "debug_tag_id";
    private static final String KEY_INSTALL_SOURCE = "debug_install_source";
    private static final String KEY_SERIAL_A = "debug_serial_a";
    private static final String KEY_DEVICE_ID_B = "debug_device_id_b";
    private static final String KEY_PACKAGE_TAG = "debug_package_tag";
    private static final String KEY_CARRIER = "debug_carrier";
    private static final String KEY_TOKEN = "debug_token";
    private static final String KEY_AD_STATUS = "debug_ad_status";

    /**
     * Reads the value that setStoredAppId writes, and empty text until then.
     */
    public static String getStoredOaidA() {
        return SettingsStore.getString(KEY_OAID, "");
    }

    public static void setStoredAppId(String value) {
        SettingsStore.putString(KEY_OAID, value);
    }

    /**
     * Reads the key that setStoredDeviceId writes.
     */
    public static String getStoredClientId() {
        return SettingsStore.getString(KEY_CLIENT_ID, "");
    }

    public static void setStoredDeviceId(String value) {
        SettingsStore.putString(KEY_CLIENT_ID, value);
    }

    public static String getStoredSerialNumber() {
        return SettingsStore.getString(KEY_SERIAL, "");
    }

    public static void setStoredSerial(String value) {
        SettingsStore.putString(KEY_SERIAL, value);
    }

    /**
     * Reads the key that setStoredAndroidId writes.
     */
    public static String getStoredTagId() {
        return SettingsStore.getString(KEY_TAG_ID, "");
    }

    public static void setStoredAndroidId(String value) {
        SettingsStore.putString(KEY_TAG_ID, value);
    }

    /**
     * Reads only SettingsStore, not the installer: it gives what setStoredPackageTag saved.
     */
    public static String getCachedInstallSource() {
        return SettingsStore.getString(KEY_INSTALL_SOURCE, "");
    }

    public static void setStoredPackageTag(String value) {
        SettingsStore.putString(KEY_INSTALL_SOURCE, value);
    }

    /**
     * Reads the key that setStoredKeyA writes.
     */
    public static String getStoredSerialA() {
        return SettingsStore.getString(KEY_SERIAL_A, "");
    }

    public static void setStoredKeyA(String value) {
        SettingsStore.putString(KEY_SERIAL_A, value);
    }

    /**
     * Reads the key that setStoredSerialB writes.
     */
    public static String getStoredDeviceIdB() {
        return SettingsStore.getString(KEY_DEVICE_ID_B, "");
    }

    public static void setStoredSerialB(String value) {
        SettingsStore.putString(KEY_DEVICE_ID_B, value);
    }

    /**
     * Reads the key that setStoredPackageSource writes.
     */
    public static String getStoredPackageTag() {
        return SettingsStore.getString(KEY_PACKAGE_TAG, "");
    }

    public static void setStoredPackageSource(String value) {
        SettingsStore.putString(KEY_PACKAGE_TAG, value);
    }

    /**
     * Reads the key that setStoredRefB writes.
     */
    public static String getStoredCarrierName() {
        return SettingsStore.getString(KEY_CARRIER, "");
    }

    public static void setStoredRefB(String value) {
        SettingsStore.putString(KEY_CARRIER, value);
    }

    /**
     * Reads the KEY_TOKEN value that setStoredDeviceKey writes, not the device's open id.
     */
    public static String getStoredOaid() {
        return SettingsStore.getString(KEY_TOKEN, "");
    }

    public static void setStoredDeviceKey(String value) {
        SettingsStore.putString(KEY_TOKEN, value);
    }

    /**
     * An int setting, 0 until setAdStatus writes one.
     */
    public static int getStoredInt() {
        return SettingsStore.getInt(KEY_AD_STATUS, 0);
    }

    public static void setAdStatus(int value) {
        SettingsStore.putInt(KEY_AD_STATUS, value);
    }
}
