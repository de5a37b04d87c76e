/*
 * Checks one process-wide switch, on by default, before passing the two-argument d, i, w and e
 * calls to VADLog.
 */
package com.vivo.mobilead.util;

/** The ad SDK's open log (what the media may read): the same levels and tags as VADLog, while the media enables it. */
public class VOpenLog extends VADLog {
    /**
     * volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /**
     * v and the three-argument forms are not redefined here, so calls to them through VOpenLog
     * reach VADLog whatever the switch says.
     */
    public static void d(String tag, String msg) {
        if (enableLog) {
            VADLog.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            VADLog.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enableLog) {
            VADLog.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enableLog) {
            VADLog.e(tag, msg);
        }
    }
}
