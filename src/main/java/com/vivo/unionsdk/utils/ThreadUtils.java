/*
 * Sends work either to the main thread, through one shared Handler, or to a cached pool of daemon
 * worker threads. The pool grows as needed and reuses idle threads.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The SDK's threads: the main thread's handler and one worker pool. */
public final class ThreadUtils {
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /** Makes the SDK's threads: daemon threads named as the SDK's. */
    public static final ThreadFactory sThreadFactory = r -> {
        Thread t = new Thread(r, "union-worker");
        // Daemon threads do not keep the process's JVM alive. Every worker carries the same name.
        t.setDaemon(true);
        return t;
    };
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, before this method returns. On any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI.post(task);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        UI.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        // This removes only pending posts of this same Runnable instance, so a delayed task must
        // be cancelled with the object that was posted.
        UI.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
