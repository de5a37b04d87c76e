/*
 * Persists a single plugin record as JSON in private preferences, behind a lazily built singleton.
 * getLocalInfo returns whatever was saved, and getCurrent narrows that to a record marked
 * installed whose file still exists. hasFile looks for a downloaded file by name in the app's
 * private plugin directory. save overwrites the single record, so only the latest one is kept.
 */
package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * The client plugin that was downloaded and installed: its update info (kept as JSON) and the directory its file
 * goes in. The installed one is the current one.
 */
public final class PluginStore {
    private static final String PREFS = "union_plugin";
    private static final String KEY_INFO = "info";
    private static final String DIR = "union_plugin";
    private static PluginStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PluginStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PluginStore getInstance(Context context) {
        if (instance == null) {
            // Only the application context is held, since the singleton outlives any caller.
            instance = new PluginStore(context.getApplicationContext());
        }
        return instance;
    }

    /** The plugin's info as it was saved, null without one. */
    public synchronized UpdateInfo getLocalInfo() {
        String json = prefs.getString(KEY_INFO, null);
        // An absent or empty entry yields null; the parsing itself is left to UpdateInfo.fromJson.
        return TextUtils.isEmpty(json) ? null : UpdateInfo.fromJson(json);
    }

    /** The installed plugin whose file is there, null without one. */
    public synchronized UpdateInfo getCurrent() {
        UpdateInfo info = getLocalInfo();
        // A record whose file was deleted after saving counts as no plugin, though it stays saved.
        if (info == null || !info.installed || TextUtils.isEmpty(info.filePath) || !new File(info.filePath).isFile()) {
            return null;
        }
        return info;
    }

    public synchronized void save(UpdateInfo info) {
        // Saving null stores a null string, which removes the entry, so getLocalInfo then returns
        // null.
        prefs.edit().putString(KEY_INFO, info == null ? null : UpdateInfo.toJson(info)).apply();
    }

    /** Whether a file of this name was already downloaded. */
    public boolean hasFile(String fileName) {
        // A null or empty name gives false; getDir creates the directory if it is missing.
        return !TextUtils.isEmpty(fileName) && new File(context.getDir(DIR, Context.MODE_PRIVATE), fileName).isFile();
    }
}
