/*
 * Keeps one shared instance holding three in-memory maps (cached responses, session parameters and
 * user parameters) and copies them to and from SettingsStore as JSON strings. Load methods parse a
 * stored JSON string and copy its top-level entries into a map. Save methods serialize a map with
 * JSONObject and skip the write when the map is empty. The remaining methods read single settings
 * with fixed defaults, gzip and gunzip byte arrays, decrypt Base64 text with a key read from an
 * asset, and turn event names and parameters into calls on ReportManager2.
 */
package app.network;

import app.boot.AdSdkManager;
import app.boot.StatsReporter;
import app.assets.AesCrypto;
import app.assets.AssetTextReader;
import app.assets.HashUtil;
import app.assets.LogUtil;
import app.assets.ServerTimeSync;
import app.assets.SettingsStore;
import app.database.EventCacheManager;
import app.text.constants.StringConstants;
import app.device.payload.ReportManager2;
import app.holder.SessionHolder;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo2;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class LocalConfigStore {
    /**
     * Set by getInstance on its first call; being public, other code can also read or replace it
     * directly.
     */
    public static LocalConfigStore instance;

    /**
     * Keys are a caller-given name with the current time in milliseconds appended (see
     * cacheResponse); each value is a flat map taken from one JSON object.
     */
    public HashMap<String, Map<String, Object>> responseCache;
    /**
     * Filled by loadSessionParams and applySessionJson; a later entry with the same key overwrites
     * the earlier value.
     */
    public HashMap<String, Object> sessionParams = new HashMap<>();
    /**
     * Merged into by loadUserParams and replaced as a whole by setUserParams.
     */
    public HashMap<String, Object> userParams = new HashMap<>();

    public LocalConfigStore() {
        responseCache = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static LocalConfigStore getInstance() {
        if (instance == null) {
            instance = new LocalConfigStore();
        }
        return instance;
    }

    // Returns the bytes read so far, or null, when decompression fails
    public static byte[] gunzip(byte[] data) {
        // Decompresses in chunks of up to 1024 bytes until read returns -1. For example, a payload
        // that expands to 2500 bytes is copied in three reads of 1024, 1024 and 452 bytes.
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] result = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = gZIPInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // result is set only after the loop ends, so an exception while reading leaves it
            // null.
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Throwable th) {
            // On failure the error is printed and logged, the streams that were opened are closed,
            // and result is returned. It is still null unless the failure came from flush after
            // toByteArray.
            try {
                th.printStackTrace();
                LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 63),
                        Decrypter.decrypt2(new byte[]{}, 60) + th);
            } catch (Throwable th11) {
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                    if (gZIPInputStream != null) {
                        gZIPInputStream.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                } catch (Throwable th12) {
                    th12.printStackTrace();
                    LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 186),
                            Decrypter.decrypt2(new byte[]{}, 2) + th12);
                }
                // Reached only if the logging above itself throws; the streams are closed before
                // the error propagates.
                throw th11;
            }
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable th12) {
                th12.printStackTrace();
                LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 59),
                        Decrypter.decrypt2(new byte[]{}, 110) + th12);
            }
            return result;
        }
        // On the success path all three streams were created, so they are closed without null
        // checks.
        try {
            byteArrayOutputStream.close();
            gZIPInputStream.close();
            byteArrayInputStream.close();
        } catch (Throwable th4) {
            th4.printStackTrace();
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 43),
                    StringDecoder.decode(new byte[]{}, 80) + th4);
        }
        return result;
    }

    /**
     * Each top-level value in the stored JSON is parsed again as an object through jsonToMap. A
     * value that is not an object becomes an empty map, because jsonToMap swallows its own parse
     * error. If the outer string fails to parse, nothing is added.
     */
    public void loadResponseCache() {
        try {
            String string = SettingsStore.getString(StringDecoder.decode(new byte[]{}, 44), "");
            if (!TextUtils.isEmpty(string)) {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 223) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    HashMap<String, Object> jsonToMap = jsonToMap(jSONObject.get(next).toString());
                    HashMap<String, Map<String, Object>> hashMap = this.responseCache;
                    if (hashMap != null) {
                        hashMap.put(next, jsonToMap);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 192), Decrypter.decrypt2(new byte[]{}, 66) + th);
        }
    }

    /**
     * Falls back to StringConstants.value when the setting is absent or empty.
     */
    public String getStoredId() {
        String string = SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 223), "");
        return TextUtils.isEmpty(string) ? StringConstants.value : string;
    }

    /**
     * synchronized so that two calls on this instance cannot both read the same old value. A
     * missing key counts as 0. For example, stored 5 with delta 3 writes and returns 8.
     */
    public synchronized int incrementCounter(String key, int delta) {
        int total;
        total = SettingsStore.getInt(key, 0) + delta;
        SettingsStore.putInt(key, total);
        return total;
    }

    public void cacheResponse(String name, Map<String, Object> map) {
        try {
            // Null or empty maps are not cached, but the log line after this block still runs for
            // them.
            if (map != null && map.size() > 0 && this.responseCache != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // Appending the time keeps repeated names from overwriting each other, so name "a"
                // at time 12345 becomes key "a12345". The whole cache is serialized again on every
                // call, so the stored string grows with each entry.
                this.responseCache.put(name + currentTimeMillis, map);
                JSONObject jSONObject = new JSONObject(this.responseCache);
                SettingsStore.putString(Decrypter.decrypt2(new byte[]{}, 65), jSONObject.toString());
            }
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 216) + name);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns null when the asset does not exist or reading throws. The buffer is sized from
     * available(), and a single read call fills it.
     */
    public byte[] readAsset(String fileName, Context context) {
        byte[] bytes = null;
        if (AssetTextReader.assetExists(fileName, context)) {
            try {
                InputStream open = context.getAssets().open(fileName);
                bytes = new byte[open.available()];
                open.read(bytes);
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    public void saveInt(String key, int value) {
        SettingsStore.putInt(key, value);
    }

    /**
     * Adds stored entries to userParams without clearing it first; values keep the types
     * JSONObject gave them (numbers, strings, nested objects).
     */
    public void loadUserParams() {
        try {
            String string = SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 119), "");
            if (!TextUtils.isEmpty(string)) {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 116), Decrypter.decrypt2(new byte[]{}, 95) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    this.userParams.put(next, obj);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 236) + th);
        }
    }

    /**
     * Defaults to 30 when the setting is unset.
     */
    public int getSampleInterval() {
        return SettingsStore.getInt(Decrypter.decrypt2(new byte[]{}, 168), 30);
    }

    /**
     * Writes nothing when the map is empty, so emptying userParams never removes a previously
     * stored copy.
     */
    public void saveUserParams() {
        HashMap<String, Object> hashMap = this.userParams;
        if (hashMap != null && hashMap.size() > 0) {
            JSONObject jSONObject = new JSONObject(this.userParams);
            SettingsStore.putString(Decrypter.decrypt2(new byte[]{}, 31), jSONObject.toString());
        }
    }

    /**
     * Returns the stored value when present. Otherwise it asks UMConfigure, stores and returns a
     * non-empty answer, or returns an empty string without storing anything.
     */
    public String getUmengZid(Context context) {
        String string = SettingsStore.getString(StringDecoder.decode(new byte[]{}, 179), "");
        try {
            if (TextUtils.isEmpty(string)) {
                String umengZID = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(umengZID)) {
                    return "";
                }
                SettingsStore.putString(Decrypter.decrypt2(new byte[]{}, 76), umengZID);
                return umengZID;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return string;
    }

    /**
     * Merges stored entries into sessionParams in the same way loadUserParams does for userParams,
     * keeping entries already in memory.
     */
    public void loadSessionParams() {
        try {
            String string = SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 179), "");
            if (!TextUtils.isEmpty(string)) {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 217), Decrypter.decrypt2(new byte[]{}, 104) + string);
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    this.sessionParams.put(next, obj);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 8) + th);
        }
    }

    public String getCachedString() {
        return SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 48), "");
    }

    /**
     * The asset name is the hex digest of the device seed. The asset's bytes are gunzipped, and
     * the resulting text is the AES key used on the Base64 input. Returns an empty string when the
     * asset is missing or any step throws, including when gunzip yields null and new String fails.
     */
    public String decryptValue(String base64Data) {
        Context context = AdSdkManager.getSdkInstance().getContext();
        String digestHex = HashUtil.digestHex(DeviceInfo2.getAssetSeed());
        String decrypted = "";
        byte[] assetBytes;
        byte[] keyBytes;
        try {
            assetBytes = readAsset(digestHex, context);
            if (assetBytes != null) {
                keyBytes = gunzip(assetBytes);
                decrypted = AesCrypto.decryptFromBase64(new String(keyBytes), base64Data);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 196), Decrypter.decrypt2(new byte[]{}, 7) + th);
        }
        return decrypted;
    }

    /**
     * Inserts each stored entry into EventCacheManager, keyed by the value of one of the entry's
     * own fields, then writes an empty string to a setting. An exception partway through skips
     * that final write, and entries inserted before it stay in the event cache.
     */
    public void migrateCounters() {
        try {
            String string = SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 164), "");
            if (!TextUtils.isEmpty(string)) {
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    HashMap<String, Object> jsonToMap = jsonToMap(jSONObject.get(keys.next()).toString());
                    // String.valueOf turns a missing field into the text "null", which then
                    // becomes the cache key.
                    EventCacheManager.getInstance().insertCacheEntry(String.valueOf(jsonToMap.get(Decrypter.decrypt2(new byte[]{}, 236))), new JSONObject(jsonToMap).toString());
                }
                SettingsStore.putString(Decrypter.decrypt2(new byte[]{}, 210), "");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Merges the given JSON into sessionParams and then persists it. saveSessionParams also runs
     * when json is empty, but a parse error skips both the merge and the save.
     */
    public void applySessionJson(String json) {
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 233) + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jSONObject = new JSONObject(json);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Object obj = jSONObject.get(next);
                    this.sessionParams.put(next, obj);
                    LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 14), Decrypter.decrypt2(new byte[]{}, 88) + next + Decrypter.decrypt2(new byte[]{}, 234) + obj);
                }
            }
            // Saves the whole map, including entries that were loaded earlier, not only the keys
            // just applied.
            saveSessionParams();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 149), Decrypter.decrypt2(new byte[]{}, 250) + th);
        }
    }

    /**
     * getBytes uses the platform default charset, and the output buffer starts at the input's byte
     * length. Closing the GZIP stream before toByteArray writes the gzip trailer, so reading the
     * array earlier would give truncated data. Returns null on IOException.
     */
    public byte[] gzipCompress(String text) {
        byte[] compressed = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(text.getBytes().length);
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(text.getBytes());
            gZIPOutputStream.close();
            compressed = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * Defaults to 60 when the setting is unset.
     */
    public int getRefreshInterval() {
        return SettingsStore.getInt(StringDecoder.decode(new byte[]{}, 232), 60);
    }

    /**
     * Defaults to 1 when the setting is unset.
     */
    public int getVersionCode() {
        return SettingsStore.getInt(Decrypter.decrypt2(new byte[]{}, 244), 1);
    }

    /**
     * Copies only the top level, so nested objects stay JSONObject values. Invalid input yields an
     * empty map, never null.
     */
    public final HashMap<String, Object> jsonToMap(String json) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(json);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Object obj = jSONObject.get(next);
                hashMap.put(next, obj);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Defaults to false when the setting is unset.
     */
    public boolean isEnabled() {
        return SettingsStore.getBoolean(StringDecoder.decode(new byte[]{}, 8), false);
    }

    /**
     * Stores the current wall-clock time in milliseconds on the shared SessionHolder instance.
     */
    public void updateTimestamp() {
        SessionHolder.getInstance().lastUpdated = System.currentTimeMillis();
    }

    /**
     * Writes nothing when the map is empty, so clearing sessionParams leaves the stored copy
     * unchanged.
     */
    public void saveSessionParams() {
        HashMap<String, Object> hashMap = this.sessionParams;
        if (hashMap != null && hashMap.size() > 0) {
            JSONObject jSONObject = new JSONObject(this.sessionParams);
            SettingsStore.putString(Decrypter.decrypt2(new byte[]{}, 97), jSONObject.toString());
        }
    }

    /**
     * When nothing is stored, falls back to a token computed by DeviceInfo2 from two fixed inputs;
     * that fallback is not written back.
     */
    public String getServerUrl() {
        String string = SettingsStore.getString(Decrypter.decrypt2(new byte[]{}, 196), "");
        return TextUtils.isEmpty(string) ? DeviceInfo2.getEncryptedToken(Decrypter.decrypt2(new byte[]{}, 177), Decrypter.decrypt2(new byte[]{}, 94)) : string;
    }

    /**
     * A null or empty map leaves both userParams and storage untouched. Otherwise the old contents
     * are replaced, not merged, and then saved.
     */
    public void setUserParams(Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0) {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 134) + map);
                if (this.userParams != null) {
                    this.userParams.clear();
                    this.userParams.putAll(map);
                    saveUserParams();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 1), Decrypter.decrypt2(new byte[]{}, 96) + th);
        }
    }

    /**
     * Maps the event name to one of six labels, converts the parameters, and sends either a
     * relabelled report or the original name to ReportManager2.
     */
    public void reportEvent(String eventName, HashMap<String, String> params) {
        HashMap<String, Object> typedParams = new HashMap<>();
        String str2 = "";
        // 65535 is the no-match marker. It matches no case in the second switch, so str2 stays
        // empty and the event is reported under its own name.
        char eventIndex = 65535;
        // Picks the event type index by the hash of the decoded event names
        switch (eventName.hashCode()) {
            // The hash only selects a candidate case; equals then confirms the match, because
            // different strings can share a hash code.
            case -1434360120:
                if (eventName.equals(Decrypter.decrypt2(new byte[]{}, 151))) {
                    eventIndex = 4;
                    break;
                }
                break;
            case -1274241265:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 188))) {
                    eventIndex = 2;
                    break;
                }
                break;
            case 207125154:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 57))) {
                    eventIndex = 1;
                    break;
                }
                break;
            case 264576131:
                if (eventName.equals(Decrypter.decrypt2(new byte[]{}, 14))) {
                    eventIndex = 5;
                    break;
                }
                break;
            case 270055497:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 113))) {
                    eventIndex = 3;
                    break;
                }
                break;
            case 1818829815:
                if (eventName.equals(StringDecoder.decode(new byte[]{}, 196))) {
                    eventIndex = 0;
                    break;
                }
                break;
        }
        switch (eventIndex) {
            case 0:
                str2 = Decrypter.decrypt2(new byte[]{}, 143);
                break;

            case 1:
                str2 = Decrypter.decrypt2(new byte[]{}, 248);
                break;

            case 2:
                str2 = Decrypter.decrypt2(new byte[]{}, 213);
                break;

            case 3:
                str2 = Decrypter.decrypt2(new byte[]{}, 217);
                break;

            case 4:
                str2 = StringDecoder.decode(new byte[]{}, 3);
                break;

            case 5:
                str2 = StringDecoder.decode(new byte[]{}, 66);
                break;

        }
        // One specific key is dropped. Keys containing a marker substring with a non-empty value
        // become Integers when they parse, so "12" becomes 12, while "abc" stays a String.
        for (String key : params.keySet()) {
            if (!StringDecoder.decode(new byte[]{}, 164).equals(key)) {
                String value = params.get(key);
                if (key.contains(Decrypter.decrypt2(new byte[]{}, 204)) && !TextUtils.isEmpty(value)) {
                    try {
                        typedParams.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        typedParams.put(key, value);
                    }
                } else {
                    typedParams.put(key, value);
                }
            }
        }
        // With a label there can be two reports: an extra one for three particular event names,
        // and a main one whose name is built from parameter values and the label. A missing
        // parameter is concatenated as "null".
        if (str2.length() > 0) {
            if (eventName.equals(Decrypter.decrypt2(new byte[]{}, 77)) || eventName.equals(StringDecoder.decode(new byte[]{}, 217)) || eventName.equals(Decrypter.decrypt2(new byte[]{}, 161))) {
                ReportManager2.getInstance().reportEvent(StringDecoder.decode(new byte[]{}, 100) + params.get(StringDecoder.decode(new byte[]{}, 56)) + Decrypter.decrypt2(new byte[]{}, 240) + str2, typedParams);
            }
            String str4 = params.get(StringDecoder.decode(new byte[]{}, 130));
            // Labels containing a given substring replace the parameter value str4 with a fixed
            // string.
            if (str2.contains(StringDecoder.decode(new byte[]{}, 89))) {
                str4 = Decrypter.decrypt2(new byte[]{}, 227);
            }
            ReportManager2.getInstance().reportEvent(StringDecoder.decode(new byte[]{}, 33) + params.get(StringDecoder.decode(new byte[]{}, 161)) + Decrypter.decrypt2(new byte[]{}, 6) + str4 + StringDecoder.decode(new byte[]{}, 172) + str2, typedParams);
            return;
        }
        ReportManager2.getInstance().reportEvent(eventName, typedParams);
    }

    /**
     * Returns false when there is no connectivity service or no active network, and true when the
     * check itself throws.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Decrypter.decrypt2(new byte[]{}, 131));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 192), Decrypter.decrypt2(new byte[]{}, 176) + th);
        }
        return true;
    }

    /**
     * Elapsed time is measured in milliseconds from ReportManager2.startTime, cast to int and
     * clamped at 0. When seconds is 0 it is derived from StatsReporter's start time, so 95000 ms
     * elapsed gives 95.
     */
    public HashMap<String, Object> buildTimeStats(String str, int seconds) {
        HashMap<String, Object> hashMap = new HashMap<>();
        int elapsed = (int) (ServerTimeSync.getInstance().getCurrentDate().getTime() - ReportManager2.getInstance().startTime);
        int clampedElapsed = elapsed < 0 ? 0 : elapsed;
        hashMap.put(StringDecoder.decode(new byte[]{}, 252), clampedElapsed);
        if (seconds == 0) {
            seconds = (int) (ServerTimeSync.getInstance().getCurrentDate().getTime() - StatsReporter.getStartTime()) / 1000;
        }
        // Durations above 40 are capped and flagged
        if (seconds > 40) {
            // For example, 95 is stored as 40 under both keys, along with a flag entry. A value of
            // 25 goes unchanged into the two keys of the else branch.
            hashMap.put(Decrypter.decrypt2(new byte[]{}, 249), 40);
            hashMap.put(Decrypter.decrypt2(new byte[]{}, 209), 40);
            hashMap.put(Decrypter.decrypt2(new byte[]{}, 128), Decrypter.decrypt2(new byte[]{}, 127));
        } else {
            hashMap.put(StringDecoder.decode(new byte[]{}, 113), seconds);
            hashMap.put(Decrypter.decrypt2(new byte[]{}, 70), seconds);
        }
        return hashMap;
    }
}
