/*
 * Routes all SDK logging through Android's Log. The tag is built from a process-wide prefix and
 * the caller's own tag. init sets the prefix, and every level has a plain variant and one with a
 * Throwable.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log: each line goes to the Android log under its tag, with the prefix of the side that logs. */
public final class LOG {
    public static boolean DEBUG = false;

    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    /**
     * Shared by every call; it stays SDK until init sets another value.
     */
    private static LopPrefix prefix = LopPrefix.SDK;

    private LOG() {
    }

    public static void init(LopPrefix p) {
        if (p != null) {
            // A null argument leaves the current prefix in place, so tag() never dereferences
            // null.
            prefix = p;
        }
    }

    private static String tag(String tag) {
        // For example, after init(SDKTOAPK) the tag FileUtils becomes SDKTOAPK.FileUtils.
        return prefix.name() + "." + tag;
    }

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }
}
