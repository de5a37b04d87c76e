/*
 * Lazily creates one dispatcher that owns a background HandlerThread for each of types 1, 2, 4, 6
 * and 7, and treats the main-thread handler as type 3. Callers post work to a thread by its type
 * number. Two maps, thread id to type and type to handler, are filled together in the constructor
 * and cleared together in releaseAll. releaseAll also quits the background loopers and drops the
 * singleton, so the next getInstance builds new threads. Posting to an unknown type is silently
 * ignored.
 */
package com.vivo.mobilead.antifraud.threads;

import app.util.codec.StringDecoder;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ThreadDispatcher {
    private static String defaultName = "";

    private static int threadType2 = 2;
    private static int threadType3 = 3;
    private static int threadType1 = 1;
    private static int threadType4 = 4;
    private static int threadType7 = 7;
    private static int threadType6 = 6;

    /**
     * Type 3 is left out here because it maps to the main looper, which the constructor adds
     * separately.
     */
    private static int[] threadTypes = new int[] { threadType1, threadType2, threadType4, threadType6,
            threadType7 };

    private static ThreadDispatcher instance = null;

    private Map<Long, Integer> threadTypeById = new HashMap();
    private SparseArray<Handler> handlersByType = new SparseArray();

    private ThreadDispatcher() {
        for (int currThreadType : threadTypes) {
            // Each thread name is a decoded prefix followed by its type number, for example the
            // prefix plus "4" for type 4.
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[] {}, 211) + currThreadType);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            // getLooper blocks until the started thread has prepared its looper, so the thread id
            // and handler are valid at this point.
            threadTypeById.put(handlerThread.getLooper().getThread().getId(), currThreadType);
            handlersByType.put(currThreadType, handler);
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadTypeById.put(mainHandler.getLooper().getThread().getId(), threadType3);
        handlersByType.put(threadType3, mainHandler);
    }

    /**
     * Returns -1 for any thread that the dispatcher did not create and that is not the main
     * thread.
     */
    private int getTypeOfThread(long threadId) {
        Integer type = threadTypeById.get(threadId);
        return type == null ? -1 : type;
    }

    public synchronized static void releaseAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadTypeById.entrySet()) {
                // The main looper is skipped because it cannot be quit, so only the background
                // loopers are stopped.
                if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    handler.removeCallbacksAndMessages(null);
                    // quitSafely, available from API 18, lets messages that are already due run
                    // before stopping; older versions use quit, which drops all pending messages.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }
            instance.threadTypeById.clear();
            instance.handlersByType.clear();
            // Clearing the singleton means a later getInstance call starts a fresh set of threads.
            instance = null;
        }
    }

    public static ThreadDispatcher getInstance() {
        ThreadDispatcher current;
        synchronized (ThreadDispatcher.class) {
            // Both checks run under the same class lock, so at most one dispatcher is ever built
            // at a time.
            if (instance == null) {
                synchronized (ThreadDispatcher.class) {
                    if (instance == null) {
                        instance = new ThreadDispatcher();
                    }
                }
            }
            current = instance;
        }
        return current;
    }

    /**
     * Returns the calling thread's type, for example 3 on the main thread, or -1 on an unknown
     * thread.
     */
    public final int getCurrentType() {
        return getTypeOfThread(Thread.currentThread().getId());
    }

    public final Handler getHandler(int type) {
        return handlersByType.get(type);
    }

    public final void post(Runnable runnable, int type) {
        postTask(runnable, type, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int type, long delay, boolean cancelExists) {
        postTask(runnable, type, false, delay, cancelExists);
    }

    /**
     * isAtomic puts the task at the front of the queue and ignores delayMillis; otherwise the task
     * runs after delayMillis, where 0 means as soon as earlier queued tasks allow.
     */
    public final void postTask(Runnable runnable, int type, boolean isAtomic, long delayMillis,
            boolean cancelExists) {
        Handler handler = getHandler(type);
        if (handler == null) {
            return;
        }
        // Removes pending posts of this same Runnable instance first, so it runs once instead of
        // being queued twice.
        if (cancelExists) {
            handler.removeCallbacks(runnable);
        }
        if (isAtomic) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
