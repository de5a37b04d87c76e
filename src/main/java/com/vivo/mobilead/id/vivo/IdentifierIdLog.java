/*
 * Wraps LogUtil so that all four levels drop their messages until setDebug(true) is called. The
 * flag starts false and is volatile, so a change made on one thread is seen by logging calls on
 * other threads.
 */
package com.vivo.mobilead.id.vivo;

import app.log.LogUtil;

public class IdentifierIdLog {

    private static volatile boolean mDebug = false;

    /**
     * Returns the value it has just stored.
     */
    public static boolean setDebug(boolean debug) {
        mDebug = debug;
        return mDebug;
    }

    public static void d(String tag, String msg) {
        if (mDebug) {
            LogUtil.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mDebug) {
            LogUtil.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebug) {
            LogUtil.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mDebug) {
            LogUtil.w(tag, msg);
        }
    }

}
