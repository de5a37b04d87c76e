/*
 * Writes one debug-level Log line; String.valueOf turns a null message into "null".
 */
package sdk.debug;

import android.util.Log;

/**
 * 调试日志：打一行 debug 级的日志
 */
public class DebugLog {

    private DebugLog() {

    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
