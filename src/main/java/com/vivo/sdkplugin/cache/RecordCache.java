/*
 * Keeps one process-wide registry of records: init stores the application context, register files
 * a record under its name and links the package to that name, and getRecordForPackage follows that
 * link back to the record. init must run before register, because register reads the context's
 * package name.
 */
package com.vivo.sdkplugin.cache;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class RecordCache {
    /**
     * getInstance creates this lazily under the class lock, so every caller shares the same two
     * maps.
     */
    private static RecordCache instance;
    private Context context;
    private String currentPackage;
    private HashMap<String, String> keyByPackage = new HashMap<>(); // package,key
    private HashMap<String, RecordEntry> recordsByKey = new HashMap<>(); // key,entry

    private RecordCache() {

    }

    public static synchronized RecordCache getInstance() {
        if (null == instance) {
            instance = new RecordCache();
        }
        return instance;
    }

    public RecordEntry getRecord(String key) {
        return recordsByKey.get(key);
    }

    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    /**
     * Only the first call takes effect, and it keeps the application context rather than the
     * caller's; later contexts are ignored.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void register(String packageName, RecordEntry entry, RecordEntry sairpasEntry) {
        LOG.i(StringDecoder.decode(new byte[]{}, 15), Decrypter.decrypt(new byte[]{}, 44) + packageName + Decrypter.decrypt(new byte[]{}, 109) + this.context.getPackageName());
        // A record for any package other than the host's own is dropped without error.
        if (this.context.getPackageName().equals(packageName)) {
            synchronized (this.recordsByKey) {
                recordsByKey.put(entry.getName(), entry);
                if (sairpasEntry != null) {
                    this.recordsByKey.put(sairpasEntry.getName(), sairpasEntry);
                }
            }
            keyByPackage.put(packageName, entry.getName());
        }
    }

    /**
     * Only the package-to-name link goes; the record stays in recordsByKey and getRecord still
     * finds it by its name.
     */
    public void unregister(String uid, int crash) {
        keyByPackage.remove(uid);
    }


    public RecordEntry getRecordForPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (keyByPackage.size() <= 0) {
            return null;
        }
        String key = keyByPackage.get(packageName);
        if (!TextUtils.isEmpty(key)) {
            return recordsByKey.get(key);
        }
        return null;
    }
}
