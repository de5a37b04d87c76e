/*
 * Turns client-load and plugin-install events into info lines under one log tag. The class keeps
 * no state, and every method is static, so callers need no instance and no order of calls.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Reports how the client loaded (its times, the way it was loaded) and how a plugin's install went, to the log. */
public final class StabilityReporter {
    private static final String TAG = "StabilityReporter";

    private StabilityReporter() {
    }

    /** The times of one init: until the loader was asked, until the client was there, until the game was told. */
    public static class StabilityRecord {
        /**
         * Each time is a count of milliseconds, as toString prints them; a field that is never set
         * reads 0.
         */
        public long initTime;
        public long loadDuration;
        public long callbackTime;

        @Override
        public String toString() {
            return "init " + initTime + "ms, load " + loadDuration + "ms, callback " + callbackTime + "ms";
        }
    }

    /** How the client was loaded (0 plugin, 1 built in, 2 plugin failed, 3 timed out), with the record's times. */
    public static void report(Context context, int loadType, StabilityRecord record) {
        LOG.i(TAG, "client loaded: " + loadType + ", " + record);
    }

    /**
     * Logs a plugin's load type and a count: name p, type 2 and count 3 give "plugin p: 2 x3".
     */
    public static void report(Context context, int loadType, String pluginName, int count) {
        LOG.i(TAG, "plugin " + pluginName + ": " + loadType + " x" + count);
    }

    public static void reportInstallStart(Context context, String eventId) {
        LOG.i(TAG, "plugin install " + eventId + " started");
    }

    /**
     * A failed of 0 logs done and drops result; any other value logs the result, so 1 and -4 give
     * "failed: -4".
     */
    public static void reportInstallResult(Context context, int failed, int result, String eventId) {
        LOG.i(TAG, "plugin install " + eventId + (failed == 0 ? " done" : " failed: " + result));
    }
}
