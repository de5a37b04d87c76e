/*
 * Singleton that counts reported throwables and logs each one with its running number.
 * recordException and reportException are the same call under two names. start only keeps the
 * application context.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Watches the SDK's stability: counts the exceptions it is told of and logs each (the fatal ones as errors). */
public final class StabilityMonitor {
    private static final String TAG = "StabilityMonitor";
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();

    private Context context;
    private int reported;

    private StabilityMonitor() {
    }

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    /**
     * Synchronized so the count and the number in its log line stay in step across threads.
     */
    public synchronized void report(Throwable t, boolean fatal) {
        // Null throwables are neither counted nor logged.
        if (t == null) {
            return;
        }
        // The count starts at 0 and increases before logging, so the first report logs "exception
        // #1" and the third logs "exception #3".
        reported++;
        if (fatal) {
            LOG.e(TAG, "exception #" + reported, t);
        } else {
            LOG.w(TAG, "exception #" + reported, t);
        }
    }

    public void recordException(Throwable t, boolean fatal) {
        report(t, fatal);
    }

    public void reportException(Throwable t, boolean fatal) {
        report(t, fatal);
    }

    public synchronized int getReportedCount() {
        return reported;
    }
}
