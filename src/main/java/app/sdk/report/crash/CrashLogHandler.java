/*
 * handle puts the log type and the current time in milliseconds into a map and passes the type and
 * the map to PluginManager.crashUpload. The time is when handle runs, not when the log was
 * written.
 */
package app.sdk.report.crash;

import com.sdk.plugin.PluginManager;

import java.util.HashMap;

/**
 * Hands a crash log that the crash SDK has written (CrashLogClient.onLogGenerated) to the analytics plugins, with its
 * log type and the time it was handled.
 */
public final class CrashLogHandler {

    private CrashLogHandler() {
    }

    public static void handle(String logType) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("type", logType);
        info.put("time", System.currentTimeMillis());
        PluginManager.getInstance().crashUpload(logType, info);
    }
}
