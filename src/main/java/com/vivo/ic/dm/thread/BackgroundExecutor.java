/*
 * Runs work on one shared background looper thread, which is created and started once when the
 * class loads. Callers can replace pending tasks that share an id, or set the thread's priority
 * before posting. A post made from that thread itself runs inline instead of being queued.
 */
package com.vivo.ic.dm.thread;

import app.util.codec.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 * 背景的执行者
 */
public class BackgroundExecutor {

    private static HandlerThread thread;
    private static Handler handler;

    static {
        thread = new PriorityHandlerThread(StringDecoder.decode(new byte[]{}, 141));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Removes every queued message with this id before queuing, so at most one task per id stays
     * pending. Any message with the same what is dropped, whatever its runnable.
     */
    public static void postUnique(int id, Runnable runnable) {
        handler.removeMessages(id);
        Message msg = Message.obtain(handler, runnable);
        msg.what = id;
        msg.sendToTarget();
    }

    public static void post(Runnable runnable) {
        runWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        runWithPriority(runnable, 0, priority);
    }

    /**
     * The priority is set on the whole shared thread, so it stays in force for later tasks. When
     * the task runs inline, the delay is ignored.
     */
    public static void runWithPriority(Runnable runnable, long delay, int priority) {
        thread.setPriority(priority);
        // Run inline when already on the background thread
        if (thread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public interface Callback {
        void onResult(Object result);
    }
}
