/*
 * Runs SDK work on one shared scheduled pool of four threads: tasks now, tasks after a delay that
 * removeCallbacks can cancel, or tasks returning a Future. runOnUiThread posts to the main thread
 * instead.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.AdThreadFactory;

import java.util.concurrent.Callable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The SDK's worker threads: tasks now or after a delay, and tasks whose result the caller waits for. */
public class WorkerThread {

    /**
     * A ScheduledThreadPoolExecutor keeps its core size, so at most four tasks run at once and the
     * rest wait in the queue.
     */
    private static final ScheduledExecutorService EXECUTOR = new ScheduledThreadPoolExecutor(4, new AdThreadFactory("ad-worker"));

    public static void runOnWorkerThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Delayed tasks not yet run, so that they can be taken back. */
    private static final Map<Runnable, Future<?>> DELAYED = new ConcurrentHashMap<>();

    public static void runOnWorkerThread(final Runnable runnable, long delayMs) {
        // The map is keyed by the Runnable itself. Scheduling the same Runnable again replaces its
        // entry, so removeCallbacks then reaches only the latest scheduling.
        DELAYED.put(runnable, EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                // The entry is dropped before the task runs, so removeCallbacks during or after
                // the run finds nothing to cancel.
                DELAYED.remove(runnable);
                runnable.run();
            }
        }, delayMs, TimeUnit.MILLISECONDS));
    }

    /** Takes back a delayed task that has not run yet. */
    public static void removeCallbacks(Runnable runnable) {
        Future<?> future = DELAYED.remove(runnable);
        if (future != null) {
            // cancel(false) does not interrupt a run that is already under way.
            future.cancel(false);
        }
    }

    public static void runExecute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnExecutor(Runnable runnable) {
        runExecute(runnable);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) {
        // An exception from the callable is kept in the Future and comes back wrapped from get; it
        // is not logged.
        return EXECUTOR.submit(callable);
    }

    /** 回到主线程执行 */
    public static void runOnUiThread(Runnable runnable) {
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }
}
