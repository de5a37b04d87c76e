/*
 * Wraps one MMKV instance, opened by an id decoded at class load, behind static typed getters and
 * putters. init must run before any other access. It initializes MMKV when no root directory is
 * set and runs a one-time migration of older settings. Every accessor reopens the instance through
 * getMMKV rather than caching it.
 */
package app.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.tencent.mmkv.MMKV;

public final class SettingsStore {

    private static boolean initialized;

    /**
     * Computed once, when the class loads.
     */
    private static final String mmkvId = new String(xorDecode(new byte[]{}, 29));

    private SettingsStore() {

    }

    /**
     * Returns early when either marker shows that migration has already run. Otherwise it copies a
     * single int from the default MMKV when that store's check value is zero, or imports a
     * SharedPreferences file wholesale. It then sets a boolean so later calls skip.
     */
    private static void migrateLegacyPrefs(Context context) {
        if (SettingsStore.getInt(StringDecoder.decrypt2(new byte[]{}, 51), 0) != 0 || SettingsStore.getBoolean(StringDecoder.decrypt2(new byte[]{}, 190), false)) {
            return;
        }

        if (MMKV.defaultMMKV().getInt(Decrypter.decrypt2(new byte[]{}, 215), 0) == 0) {
            int settingsVersion = MMKV.defaultMMKV().getInt(StringDecoder.decrypt2(new byte[]{}, 36), 0);
            SettingsStore.putInt(Decrypter.decrypt2(new byte[]{}, 128), settingsVersion);
        } else {
            SharedPreferences sp = context.getSharedPreferences(StringDecoder.decrypt2(new byte[]{}, 36), Context.MODE_PRIVATE);
            SettingsStore.getMMKV().importFromSharedPreferences(sp);
        }

        SettingsStore.putBoolean(StringDecoder.decrypt2(new byte[]{}, 6), true);
    }

    /**
     * Undoes a chained XOR in place. Walking from the end, each byte is XORed with its
     * predecessor, which is still unchanged, and finally the first byte is XORed with v. For {a,
     * b} the result is {a^v, b^a}. A single byte only gets v applied, and an empty array is
     * returned as is.
     */
    private static byte[] xorDecode(byte[] bytes, Integer v) {
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[(i - 1)];
        }

        if (bytes.length > 0) {
            bytes[0] ^= v;
        }
        return bytes;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    /**
     * The initialized flag guards MMKV setup and migration, but SessionTimer is initialized again
     * on every call.
     */
    public static void init(Context context) {
        if (initialized == false) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            // Must follow MMKV.initialize, because the migration reads and writes through MMKV.
            migrateLegacyPrefs(context);
        }

        SessionTimer.getShared().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {

        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
