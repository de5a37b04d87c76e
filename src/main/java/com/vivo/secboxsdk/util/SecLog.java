package com.vivo.secboxsdk.util;

import app.util.codec.Decrypter;

import android.util.Log;

/**
 * 日志输出
 */
public final class SecLog {
    /**
     * 日志TAG前缀
     */
    private static final String TAG_PREFIX = Decrypter.decrypt2(new byte[]{}, 186);

    /**
     * error日志
     *
     * @param TAG 日志TAG
     * @param msg 错误日志信息
     */
    public static int logError(String TAG, String msg) {
        return Log.e(TAG_PREFIX + String.valueOf(TAG), msg);
    }

    /**
     * info日志
     *
     * @param TAG 日志TAG
     * @param msg 日志信息
     */
    public static int logInfo(String TAG, String msg) {
        return Log.i(TAG_PREFIX + String.valueOf(TAG), msg);
    }

    /**
     * error日志
     *
     * @param TAG 日志TAG
     * @param msg 错误日志信息
     * @param tr  异常
     */
    public static int logError(String TAG, String msg, Throwable tr) {
        return Log.e(TAG_PREFIX + String.valueOf(TAG), msg, tr);
    }
}
