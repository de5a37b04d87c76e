/*
 * Stand-in for the MMKV key-value store (com.tencent.mmkv.MMKV), whose native library can't load on the JVM. It is a
 * small working replacement: each store (one per id) is a java.util.Properties file under the root dir
 * (context.getFilesDir()/mmkv, set by initialize), loaded on creation and written again after each change. Values are
 * kept as text and parsed back by the getter's type; a value that does not parse gives the default.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    private static final String TAG = "mmkv-stub";
    private static final String DEFAULT_ID = "mmkv.default";

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                Log.w(TAG, "could not read " + file, e);
            }
        }
    }

    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static synchronized String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID, 0);
    }

    // The mode (single or multi process) makes no difference here: every instance of an id is the same object.
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        }
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, fileName(mmapID)));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    private static String fileName(String id) {
        try {
            return "kv_" + URLEncoder.encode(id, "UTF-8") + ".properties";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Because values are kept as text, a value put with one type can be read with another here
     * (putInt(5) then getLong gives 5 and getString gives "5"), unlike MMKV, which keeps typed
     * binary values in a memory-mapped file.
     */
    public synchronized boolean getBoolean(String key, boolean defValue) {
        String value = values.getProperty(key);
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        return defValue;
    }

    public synchronized int getInt(String key, int defValue) {
        try {
            String value = values.getProperty(key);
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public synchronized long getLong(String key, long defValue) {
        try {
            String value = values.getProperty(key);
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public synchronized float getFloat(String key, float defValue) {
        try {
            String value = values.getProperty(key);
            return value == null ? defValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public synchronized String getString(String key, String defValue) {
        return values.getProperty(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public MMKV putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public MMKV putLong(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public MMKV putFloat(String key, float value) {
        return put(key, String.valueOf(value));
    }

    // A null value removes the key, as there is nothing to keep.
    public MMKV putString(String key, String value) {
        return value == null ? remove(key) : put(key, value);
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized MMKV remove(String key) {
        if (values.remove(key) != null) {
            save();
        }
        return this;
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    // Copies the String, int, long, float and boolean entries; other kinds (string sets) are skipped.
    public synchronized int importFromSharedPreferences(SharedPreferences preferences) {
        int count = 0;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String || value instanceof Integer || value instanceof Long
                    || value instanceof Float || value instanceof Boolean) {
                values.setProperty(entry.getKey(), String.valueOf(value));
                count++;
            }
        }
        if (count > 0) {
            save();
        }
        return count;
    }

    private synchronized MMKV put(String key, String value) {
        values.setProperty(key, value);
        save();
        return this;
    }

    // Writes to a temporary file first, then renames it, so a crash never leaves half a file.
    private void save() {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, null);
        } catch (IOException e) {
            Log.w(TAG, "could not write " + tmp, e);
            return;
        }
        if (!tmp.renameTo(file)) {
            Log.w(TAG, "could not replace " + file);
        }
    }
}
