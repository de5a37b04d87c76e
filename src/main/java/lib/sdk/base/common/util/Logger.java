/*
 * Maps four level methods onto the app's messaging Logger singleton, passing the android.util.Log
 * level constant and a null throwable.
 */
package lib.sdk.base.common.util;

import android.util.Log;

/** The SDK base's log calls, at their levels, through the app's logger. */
public final class Logger {

    public static void verbose(String tag, String msg) {
        // Each call looks the singleton up again; this class caches nothing.
        app.messaging.log.Logger.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        app.messaging.log.Logger.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        app.messaging.log.Logger.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        app.messaging.log.Logger.getInstance().log(Log.WARN, tag, msg, null);
    }
}
