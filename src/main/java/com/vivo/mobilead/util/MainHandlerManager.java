/*
 * One eagerly created instance owns a Handler on the main looper, so posting works from any
 * thread. getMainThreadHandler hands out that same handler.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler: runs a task on the UI thread (at once when already there). */
public class MainHandlerManager {

    private static final MainHandlerManager INSTANCE = new MainHandlerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainThreadHandler() {
        return handler;
    }

    public void runOnUIThread(Runnable runnable) {
        // On the main thread the task runs synchronously before this returns; from other threads
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
