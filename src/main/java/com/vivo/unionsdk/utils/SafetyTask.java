/*
 * Runs doTask through a final run that catches every Throwable, errors included, and logs it, so
 * the thread running it carries on.
 */
package com.vivo.unionsdk.utils;

/** A task whose failure is logged instead of ending the thread that runs it. */
public abstract class SafetyTask implements Runnable {
    private static final String TAG = "SafetyTask";

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e(TAG, "task failed", t);
        }
    }
}
