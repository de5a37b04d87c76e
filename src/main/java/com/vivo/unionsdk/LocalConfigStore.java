/*
 * One lazily built instance wraps a private preferences file. Each getter returns a fixed default
 * when its key was never written (empty text, 0 or false). Each setter writes one key with apply,
 * so it returns before the disk write. Generic switches use putBoolean and getBoolean with a raw
 * key, while getFlag builds its key from a package name.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own small store on the device (one preferences file): the channel info and its checked status, the
 * time the config was last fetched, the device's report uuid, the account id, and the switches the SDK sets.
 */
public final class LocalConfigStore {
    private static final String FILE = "union_sdk_local_config";
    private static final String KEY_CHANNEL_INFO = "channel_info";
    private static final String KEY_CHANNEL_STATUS = "channel_status";
    private static final String KEY_LAST_UPDATE = "config_last_update";
    private static final String KEY_UUID = "report_uuid";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_FLAG_PREFIX = "flag_";

    /**
     * volatile, so the double-checked getInstance never sees a half-built instance.
     */
    private static volatile LocalConfigStore instance;
    private final SharedPreferences prefs;

    private LocalConfigStore(Context context) {
        // Only the application context's preferences are held, so the passed activity or service
        // is not kept.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static LocalConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalConfigStore.class) {
                if (instance == null) {
                    instance = new LocalConfigStore(context);
                }
            }
        }
        return instance;
    }

    public String getChannelInfo() {
        return prefs.getString(KEY_CHANNEL_INFO, "");
    }

    public void setChannelInfo(String channelInfo) {
        prefs.edit().putString(KEY_CHANNEL_INFO, channelInfo).apply();
    }

    public int getChannelStatus() {
        return prefs.getInt(KEY_CHANNEL_STATUS, 0);
    }

    public void setChannelStatus(int status) {
        prefs.edit().putInt(KEY_CHANNEL_STATUS, status).apply();
    }

    public long getLastUpdateTime() {
        return prefs.getLong(KEY_LAST_UPDATE, 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE, time).apply();
    }

    public String getUuid() {
        return prefs.getString(KEY_UUID, "");
    }

    public void setUuid(String uuid) {
        prefs.edit().putString(KEY_UUID, uuid).apply();
    }

    public String getAccountId() {
        return prefs.getString(KEY_ACCOUNT_ID, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /** A switch kept for a package (e.g. the app's own). */
    public boolean getFlag(String packageName, boolean def) {
        // The key is the prefix plus the package, for example "flag_com.example.game"; def is
        // returned until that key is written.
        return prefs.getBoolean(KEY_FLAG_PREFIX + packageName, def);
    }
}
