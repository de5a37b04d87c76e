/*
 * Lazily created singleton that runs work in two ways: an unbounded pool of PriorityThreads for
 * plain tasks, and one named handler thread per key for serialized tasks. A key's thread and
 * IdleHandler are created on first use and kept in a map. After its idle timeout, the IdleHandler
 * calls removeHandler, which drops the entry and quits the looper. The next post under that key
 * then starts a fresh thread.
 */
package com.vivo.ic.dm.thread;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建带优先级的线程管理
 */
public class ThreadManager {

    private static final String tag = Decrypter.decrypt(new byte[]{}, 136);

    public static final int MODE_IMMEDIATE = 1;
    public static final int MODE_DELAYED = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static ThreadManager instance;

    private final ExecutorService executor;
    private final ConcurrentHashMap<String, IdleHandler> handlers = new ConcurrentHashMap<>();

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, Decrypter.decrypt(new byte[]{}, 18) + counter.getAndIncrement());
        }
    };

    private ThreadManager() {
        // A SynchronousQueue holds no tasks. Each task goes to an idle thread, or a new thread is
        // created up to Integer.MAX_VALUE.
        BlockingQueue<Runnable> workQueue = new SynchronousQueue<>();
        ThreadPoolExecutor tmpExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory
        );

        // Lets even the four core threads end after ten idle seconds, so an unused pool holds no
        // threads.
        tmpExecutor.allowCoreThreadTimeOut(true);
        executor = tmpExecutor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Synchronized with removeHandler, so a lookup cannot interleave with a removal of the same
     * entry. getLooper blocks until the started thread has prepared its looper.
     */
    private synchronized Handler getOrCreateHandler(String key) {
        Handler handler = handlers.get(key);
        if (handler == null) {
            VLog.d(StringDecoder.decode(new byte[]{}, 202), Decrypter.decrypt(new byte[]{}, 193) + key);
            HandlerThread thread = new PriorityHandlerThread(key);
            thread.start();
            IdleHandler idleHandler = new IdleHandler(key, thread.getLooper());
            handlers.put(key, idleHandler);
            return idleHandler;
        }
        return handler;
    }

    /**
     * Also called from an IdleHandler on its own thread when it goes idle. quitSafely runs
     * messages that are already due and discards later ones.
     */
    public synchronized void removeHandler(String key) {
        VLog.d(Decrypter.decrypt(new byte[]{}, 140), Decrypter.decrypt(new byte[]{}, 55) + key);
        Handler handler = handlers.remove(key);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post(Runnable runnable, String key) {
        getOrCreateHandler(key).post(runnable);
    }

    public void postDelayed(Runnable runnable, String key, long delayMillis) {
        getOrCreateHandler(key).postDelayed(runnable, delayMillis);
    }

    /**
     * Drops any pending message with the same what on this key's handler, so repeated calls leave
     * only the newest runnable pending. A what equal to the IdleHandler's exit code would be
     * handled as an idle exit.
     */
    public synchronized void postUnique(Runnable runnable, String key, int msgWhat) {
        Handler handler = getOrCreateHandler(key);
        handler.removeMessages(msgWhat);
        Message msg = Message.obtain(handler, runnable);
        msg.what = msgWhat;
        msg.sendToTarget();
    }

    /**
     * Does the same replacement as postUnique, but the message is due after delayMillis. Until
     * then, the key's idle countdown cannot start.
     */
    public void postUniqueDelayed(Runnable runnable, String key, int msgWhat, long delayMillis) {
        Handler handler = getOrCreateHandler(key);
        handler.removeMessages(msgWhat);
        Message msg = Message.obtain(handler, runnable);
        msg.what = msgWhat;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Runs the task on the shared pool, with no ordering between tasks.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
