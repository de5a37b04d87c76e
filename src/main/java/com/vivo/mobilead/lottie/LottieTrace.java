/*
 * Wraps android.os.Trace behind a static on/off flag.
 */
package com.vivo.mobilead.lottie;

import android.os.Trace;

/** Trace sections of the animation's drawing: shown in the system trace when tracing is on (off by default). */
public class LottieTrace {

    private static boolean traceEnabled = false;
    /**
     * Counts sections begun while tracing was on. endSection returns at zero, so extra end calls
     * never reach Trace.endSection.
     */
    private static int depth = 0;

    public static void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public static void beginSection(String section) {
        if (!traceEnabled) {
            return;
        }
        depth++;
        Trace.beginSection(section);
    }

    public static void endSection(String section) {
        if (!traceEnabled || depth == 0) {
            return;
        }
        depth--;
        // Trace.endSection closes the most recently begun section; the section argument is not
        // passed on.
        Trace.endSection();
    }
}
