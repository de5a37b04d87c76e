/*
 * Thin wrappers over android.util.Log for four levels; String.valueOf turns a null message into
 * the text "null", so a null msg still logs a line.
 */
package app.log;

import android.util.Log;

/** Log lines of the id readers, by level, under the tag given. */
public final class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
