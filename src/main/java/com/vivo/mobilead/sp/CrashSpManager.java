/*
 * A lazily created singleton that wraps a private SharedPreferences store of string values for
 * crash diagnostics. Every method treats a missing store as a no-op: reads return an empty string
 * and writes are dropped.
 */
package com.vivo.mobilead.sp;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

public class CrashSpManager {

    private static final String SPNAME = null;

    private SharedPreferences crashSp;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CrashSpManager instance = null;

    /**
     * If VivoAdHelper has no context at first use, crashSp stays null for the singleton's whole
     * life, because the instance is cached.
     */
    private CrashSpManager() {
        if (VivoAdHelper.from().getContext() != null){
            crashSp = VivoAdHelper.from().getContext()
                    .getSharedPreferences(StringDecoder.decode(new byte[]{}, 109), Context.MODE_PRIVATE);
        }
    }

    public static CrashSpManager getInstance() {
        if (instance == null) {
            synchronized (CrashSpManager.class) {
                if (instance == null) {
                    instance = new CrashSpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 删除SP中保存的诊断错误信息
     */
    public void deleteErrorInfo() {

        if (crashSp == null) {
            return;
        }

        final String errorInfo = crashSp.getString(Decrypter.decrypt2(new byte[]{}, 84), "");
        // An absent or already empty value is left alone, avoiding a needless write.
        if (!TextUtils.isEmpty(errorInfo)) {
            crashSp.edit().putString(StringDecoder.decode(new byte[]{}, 154), "").commit();
        }

    }

    public String getValue(String key) {

        if (crashSp == null) {
            return "";
        }

        return crashSp.getString(key, "");
    }

    public void putSp(String key, String value) {

        if (crashSp == null) {
            return;
        }

        // commit writes synchronously and blocks the caller until the store is saved.
        crashSp.edit().putString(key, value).commit();
    }
}
