/*
 * Routes background and UI work to shared executors and handlers: fixed pools of four common and
 * two report threads, a single-thread pool for preference work, a cached pool for Callables, a
 * main-thread Handler, and a HandlerThread holding one pending delayed task. Each holder is a
 * nested class whose static field is built when that class is first used, so a pool or thread only
 * starts once its method is first called. The fixed pools use unbounded queues, so tasks beyond
 * the thread count wait instead of being rejected.
 */
package com.vivo.mobilead.util.thread;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static final String DELAY_NAME = null;
    private static final String SHAREPRE_THREAD_NAME = null;
    private static final String REPORT_THREAD_NAME = null;

    private static final String SUBMIT_THREAD_NAME = null;

    private static final String COMMON_THREAD_NAME = null;

    private static final int REPORT_THREAD_COUNT = 2;
    private static final int COMMON_THREAD_COUNT = 4;
    /**
     * This is the keep-alive in seconds, but every pool using it has equal core and maximum sizes
     * and no core timeout, so idle threads are not reclaimed.
     */
    private static final int THREAD_ALIVE_TIME = 15;

    public static void reportExecute(Runnable runnable) {
        ReportExecuteHolder.INSTANCE.execute(runnable);
    }

    /**
     * This off-loads to the common pool only when called on the main thread; from any other thread
     * the runnable runs synchronously on the caller.
     */
    public static void commonNonUiExecute(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonExecuteHolder.INSTANCE.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void commonExecute(Runnable runnable) {
        CommonExecuteHolder.INSTANCE.execute(runnable);
    }

    /**
     * At most one task is pending here: clearing the delay handler first drops any earlier task,
     * so each call replaces the previous one. The time is in milliseconds.
     */
    public static void executeTask(Runnable runnable, long time) {
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
        HotDelayExecuteHolder.sInstance.postDelayed(runnable, time);
    }

    /**
     * This discards whatever executeTask posted, if it has not run yet.
     */
    public static void cancelExecuteTask() {
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    /**
     * Only pending posts of this exact runnable instance are removed; a runnable that uiExecute
     * already ran inline is unaffected.
     */
    public static void cancelUiExecute(Runnable runnable) {
        UiExecuteHolder.INSTANCE.removeCallbacks(runnable);
    }

    public static class CommonExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                COMMON_THREAD_COUNT,
                COMMON_THREAD_COUNT,
                THREAD_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(Decrypter.decrypt2(new byte[]{}, 83)));

        private CommonExecuteHolder() {
        }
    }

    public static class ReportExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                REPORT_THREAD_COUNT,
                REPORT_THREAD_COUNT,
                THREAD_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decodebyT1(new byte[]{}, 175)));

        private ReportExecuteHolder() {
        }
    }

    public static void sharePreExecute(Runnable runnable) {
        SharePreExecuteHolder.INSTANCE.execute(runnable);
    }
    public static class SharePreExecuteHolder {
        /**
         * With one thread, tasks run one at a time in submission order.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(
                1,
                1,
                THREAD_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(StringDecoder.decodebyT1(new byte[]{}, 157)));

        private SharePreExecuteHolder() {
        }
    }

    /**
     * This runs inline when already on the main thread; otherwise it queues the runnable on the
     * main looper.
     */
    public static void uiExecute(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            UiExecuteHolder.INSTANCE.post(runnable);
        }
    }

    public static void uiRemove(Runnable runnable) {
        UiExecuteHolder.INSTANCE.removeCallbacks(runnable);
    }


    /**
     * This always posts, even from the main thread, so the runnable runs no sooner than time
     * milliseconds and can still be cancelled through uiRemove.
     */
    public static void uiExecute(Runnable runnable, long time) {
        UiExecuteHolder.INSTANCE.postDelayed(runnable, time);
    }

    /**
     * 主线程Handler
     */
    public static class UiExecuteHolder {
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());

        private UiExecuteHolder() {
        }
    }

    /**
     * delay task handler thread
     */
    public static class HotDelayExecuteHolder {
        private static final HandlerThread THREAD = new HandlerThread(StringDecoder.decodebyT1(new byte[]{}, 168));
        private static Handler sInstance;

        static {
            // The thread must start before getLooper, which waits until the thread's looper
            // exists; nothing here quits it, so it lives as long as the process.
            THREAD.start();
            sInstance = new Handler(THREAD.getLooper());
        }

        private HotDelayExecuteHolder() {
        }
    }


    public static class SubmitExecuteHolder {
        /**
         * The cached pool creates threads on demand without an upper limit and reuses idle ones
         * for sixty seconds.
         */
        private static ExecutorService INSTANCE = Executors.newCachedThreadPool(new AdThreadFactory(StringDecoder.decodebyT1(new byte[]{}, 115)));

        private SubmitExecuteHolder() {
        }
    }

    /**
     * If the task throws, get on the returned Future rethrows that exception wrapped in an
     * ExecutionException.
     */
    public static <T> Future<T> submitOnExecutor(Callable<T> task) {
        return SubmitExecuteHolder.INSTANCE.submit(task);
    }
}
