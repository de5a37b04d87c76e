/*
 * Resolves string configuration values for a package by asking two sources in turn and returning
 * the first non-empty answer, or a caller's default. The first source imports key/value pairs from
 * a matching file into SharedPreferences, but only when the file name's prefix matches a CRC32 of
 * its bytes, and then answers from those preferences. The second source reads a JSON file named
 * after the package straight into memory. Both parse the same shape through parseEntries: an
 * object holding an array of items, each giving one key and one value. The singleton must receive
 * a context through init before any lookup, and each package's sources are created on first use
 * and kept for later calls.
 */
package com.vivo.ic.dm.config;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookups run under this instance's lock through getValueForPackage, so the lazily built map and
 * each source's cached state are only touched while it is held.
 */
public class ConfigStore {
    private static ConfigStore instance;
    /**
     * Maps a package name to its ordered sources, PrefsSource before FileSource; created on the
     * first lookup that passes the context and key checks.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;
    /**
     * Stays null until init gets a non-null context; until then every lookup returns the caller's
     * default.
     */
    private Context appContext;

    /**
     * findValue skips a source whose isEnabled is false; both implementations return "" rather
     * than null for a missing key.
     */
    public interface ConfigSource {
        public boolean isEnabled();
        public String getValue(String key);
    }

    /**
     * An inner, non-static class, so its subclasses can use the enclosing store's context and
     * helpers.
     */
    public abstract class BaseSource implements ConfigSource {
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Reads the entries from a JSON file named after the package.
     */
    public class FileSource extends BaseSource implements ConfigSource {
        /**
         * Null until loadFile runs; afterwards it is non-null even if the file was missing or
         * broken, so the file is read at most once.
         */
        private Map<String, String> entries;

        public FileSource(String packageName) {
            super(packageName);
        }

        private void loadFile() {
            if (entries == null) {
                entries = new HashMap<String, String>();
                // The path is a decoded directory prefix followed by the package name.
                File sysfile = new File(Decrypter.decrypt2(new byte[]{}, 211) + String.valueOf(packageName));
                byte[] sysbytes = readBytes(sysfile);
                if (sysbytes == null) {
                    Log.e(TAG, Decrypter.decrypt2(new byte[]{}, 175));
                } else {
                    try {
                        Map<String, String> sysEntries = parseEntries(sysbytes);
                        if (sysEntries != null) {
                            entries.putAll(sysEntries);
                        }
                    } catch (Exception e) {
                        // in case the json is broken
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean isEnabled() {
            // True once entries were loaded, or while a file named after the package exists under
            // FILE_DIR.
            return entries != null || new File(FILE_DIR + String.valueOf(packageName)).exists();
        }

        @Override
        public String getValue(String key) {
            loadFile();
            String value = entries.get(key);
            // A missing or empty value comes back as "", which findValue treats as not found.
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    public class PrefsSource extends BaseSource implements ConfigSource {
        /**
         * Set on the first call, so the import is tried once per source even when it returns early
         * or fails.
         */
        private boolean loaded = false;
        /**
         * A snapshot of all preferences taken on the first getValue; later writes to those
         * preferences do not change it.
         */
        private Map<String, ?> cache;

        public PrefsSource(String packageName) {
            super(packageName);
        }

        private void importFile() {
            if (loaded) return;
            // Marking before any work means an early return or an exception is not retried on
            // later isEnabled calls.
            loaded = true;
            // search for a file whose path ends with the package name
            File sysDir = new File(StringDecoder.decrypt2(new byte[]{}, 167));
            File sysfile = null;
            if (sysDir.exists()) {
                File filearr[] = sysDir.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File file) {
                        if (null == file) return false;
                        String path = file.getPath();
                        // Accepts any entry whose path ends with the package name; if several
                        // match, the first element listFiles returned is used.
                        return TextUtils.isEmpty(path) ? false : path.endsWith(packageName);
                    }
                });
                if (filearr != null && filearr.length > 0) {
                    sysfile = filearr[0];
                }
            }
            if (null == sysfile || !sysfile.exists()) return;

            String name = sysfile.getName();
            int index = name.lastIndexOf(packageName);
            // Returns when the package name is absent or nothing precedes it: for package "pkg",
            // file "v1pkg" gives index 2 and version "v1", while file "pkg" gives index 0.
            if (index <= 0) return;
            byte[] content;
            try {
                SharedPreferences.Editor editor;
                Map<String, String> entries;
                SharedPreferences sp = appContext.getSharedPreferences(Decrypter.decrypt2(new byte[]{}, 198),
                        Context.MODE_PRIVATE);
                // the file name prefix holds the CRC32 of the file's content
                String version = name.substring(0, index);
                // A stored version equal to the file's prefix means this file was already
                // imported, so it is not read again.
                if (sp.getString(StringDecoder.decrypt2(new byte[]{}, 253) + packageName, "").equals(version)) {
                    Log.i(TAG, StringDecoder.decrypt2(new byte[]{}, 45));
                    return;
                }
                content = readBytes(sysfile);
                if (content == null) {
                    Log.e(TAG, Decrypter.decrypt2(new byte[]{}, 238));
                    return;
                }

                CRC32 crc32 = new CRC32();
                crc32.update(content);
                String crc32Ver = String.format(StringDecoder.decrypt2(new byte[]{}, 80),
                        Long.valueOf(crc32.getValue()));
                // The CRC32 of the whole content, formatted with a decoded pattern, must equal the
                // name prefix; on mismatch nothing is written to preferences.
                if (!version.equals(crc32Ver)) {
                    Log.e(TAG, StringDecoder.decrypt2(new byte[]{}, 70));
                    return;
                }

                entries = parseEntries(content);
                // parseEntries gives null when the required array key is missing; in that case, or
                // with no pairs, no version is stored.
                if (entries == null || entries.size() <= 0) return;

                editor = sp.edit();
                // The version key and all entries go into the same editor, so one commit saves
                // them together.
                editor.putString(StringDecoder.decrypt2(new byte[]{}, 215) + packageName, crc32Ver);
                Set<Map.Entry<String, String>> set = entries.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                // commit writes synchronously and returns false on failure.
                if (!editor.commit()) {
                    Log.e(TAG, Decrypter.decrypt2(new byte[]{}, 24));
                }
            } catch (Exception e) {
                // JSON, charset and preference errors end here; loaded stays true.
                Log.e(TAG, Decrypter.decrypt2(new byte[]{}, 142), e);
            }
        }

        @Override
        public boolean isEnabled() {
            importFile();
            // Always enabled, so this source is asked first for every key.
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences sp = appContext.getSharedPreferences(Decrypter.decrypt2(new byte[]{}, 218),
                    Context.MODE_PRIVATE);
            if (null == cache) {
                cache = sp.getAll();
            }
            Object value = cache.get(key);
            if (value == null) return "";
            else if (value instanceof String) return (String) value;
            return "";
        }
    }

    /**
     * The first call creates the instance; the inner check stops two threads that both saw null
     * from each creating one.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    private ConfigStore() {}

    public void init(Context rootContext) {
        if (null == rootContext) {
            Log.e(TAG, Decrypter.decrypt2(new byte[]{}, 19));
        } else {
            // Keeps the application context so the store does not hold a shorter-lived context.
            appContext = rootContext.getApplicationContext();
        }
    }

    /**
     * @param key key name
     * @param defautVal default value to return while the key is not found
     * @return value for the key, or defautVal if not found.
     */
    public String getValue(String key, String defautVal) {
        // Delegates with a fixed decoded package name instead of one given by the caller.
        return getValueForPackage(key, defautVal, Decrypter.decrypt2(new byte[]{}, 53));
    }

    public synchronized String getValueForPackage(String key, String defautVal, String packageName) {
        if (appContext == null) {
            Log.e(TAG, StringDecoder.decrypt2(new byte[]{}, 39));
            return defautVal;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, Decrypter.decrypt2(new byte[]{}, 244));
            return defautVal;
        }
        if (null == packageName) {
            // A null package name falls back to the app's own package.
            packageName = appContext.getPackageName();
        }

        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<String, List<ConfigSource>>();
        }
        Log.d(TAG, StringDecoder.decrypt2(new byte[]{}, 66) + sourcesByPackage.size());
        List<ConfigSource> sources = sourcesByPackage.get(packageName);
        if (null == sources) {
            // Order sets priority: the preferences source answers before the file source.
            sources = new ArrayList<ConfigSource>();
            sources.add(new PrefsSource(packageName));
            sources.add(new FileSource(packageName));
            sourcesByPackage.put(packageName, sources);
        }
        String result = findValue(key, sources);
        // An empty result from every source yields defautVal.
        return (TextUtils.isEmpty(result) || "".equals(result)) ? defautVal : result;
    }

    /**
     * The first enabled source with a non-empty value wins: if preferences give "" and the file
     * gives "5", the result is "5".
     */
    private String findValue(String key, List<ConfigSource> sources) {
        String result = null;
        for (ConfigSource source : sources) {
            if (!source.isEnabled()) continue;
            result = source.getValue(key);
            if (!TextUtils.isEmpty(result)) break;
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * The bytes are decoded with a decoded charset name and trimmed before parsing as an object.
     */
    private Map<String, String> parseEntries(byte[] content) throws UnsupportedEncodingException,
            JSONException {
        String data = new String(content, StringDecoder.decrypt2(new byte[]{}, 182)).trim();
        JSONObject obj = new JSONObject(data);
        if (!obj.has(StringDecoder.decrypt2(new byte[]{}, 206))) return null;
        JSONArray array = obj.getJSONArray(StringDecoder.decrypt2(new byte[]{}, 37));
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // getString throws JSONException when an item lacks either field, which aborts the
            // whole parse rather than skipping that item.
            String key = item.getString(Decrypter.decrypt2(new byte[]{}, 70));
            String value = item.getString(StringDecoder.decrypt2(new byte[]{}, 229));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;

            // A repeated key keeps the value of the later item in the array.
            map.put(key, value);
        }
        return map;
    }

    /**
     * Reads the whole file in 1024-byte chunks and returns null on any exception, including a
     * missing file.
     */
    private byte[] readBytes(File file) {
        FileInputStream fin = null;
        ByteArrayOutputStream bos = null;

        try {
            fin = new FileInputStream(file);
            byte buffer[] = new byte[1024];
            int num = -1;
            bos = new ByteArrayOutputStream(buffer.length);
            while ((num = fin.read(buffer)) != -1) {
                bos.write(buffer, 0, num);
            }
            // The finally block still closes both streams after this return.
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, Decrypter.decrypt2(new byte[]{}, 44), e);
        } finally {
            if (null != fin) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static final String TAG = Decrypter.decrypt2(new byte[]{}, 193);

    /**
     * Used only by FileSource.isEnabled to check whether a package file exists.
     */
    private static final String FILE_DIR = Decrypter.decrypt2(new byte[]{}, 125);
}
