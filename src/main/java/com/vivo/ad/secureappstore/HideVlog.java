/*
 * Writes error and info logs only while DEBUG is true, adding a fixed prefix to every tag.
 */
package com.vivo.ad.secureappstore;

import app.util.codec.StringDecoder;

import android.util.Log;

public class HideVlog {
    /**
     * Public and mutable; enableDebug sets it, and callers also check it to skip building log
     * messages.
     */
    public static boolean DEBUG = false;

    public static void e(String oTag, String msg, Throwable t) {
        if (DEBUG) {
            Log.e(StringDecoder.decrypt2(new byte[]{}, 65) + oTag, msg, t);
        }
    }

    public static void i(String oTag, String msg) {
        if (DEBUG) {
            Log.i(StringDecoder.decrypt2(new byte[]{}, 135) + oTag, msg);
        }
    }
}
