package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.AdThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The SDK's worker threads: tasks now or after a delay, and tasks whose result the caller waits for. */
public class WorkerThread {

    private static final ScheduledExecutorService EXECUTOR = new ScheduledThreadPoolExecutor(4, new AdThreadFactory("ad-worker"));

    public static void runOnWorkerThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable, long delayMs) {
        EXECUTOR.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    public static void runExecute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) {
        return EXECUTOR.submit(callable);
    }
}
