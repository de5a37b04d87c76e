/*
 * Runs safelyRun and logs any Throwable, Errors included, so nothing escapes run.
 */
package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VADLog;

/** A task whose failure is logged instead of ending the thread that runs it. */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable e) {
            // Only the throwable's text is logged, under the subclass's simple name.
            VADLog.e(getClass().getSimpleName(), String.valueOf(e));
        }
    }
}
