/*
 * Shared holder of three thread pools created in the constructor: a two-thread fixed pool, a
 * cached pool and a single-thread pool. Tasks go to a pool chosen by a type number. execute,
 * executeDelayed and post all end up on the cached pool.
 */
package app.messaging.task;

import app.assets.LogUtil;
import app.util.codec.Decrypter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static final class SingletonHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public void execute(Task runnable) {
        submit(runnable, 2);
    }

    /**
     * The delay is slept on a pool thread, which stays busy for that time. An interrupt ends the
     * sleep early, and the runnable still runs. A null runnable is ignored.
     */
    public void executeDelayed(final Runnable runnable, final long delay) {
        if(runnable != null) {
            Task sTask = new Task() {
                @Override
                public void doWork() {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String p = Decrypter.decrypt2(new byte[] {}, 170) + getPriority();
                    String s = Decrypter.decrypt2(new byte[] {}, 60);
                    LogUtil.logDebugMessage(s, p);
                    runnable.run();
                }
            };
            // Priority is set to the current time in seconds and is only read back for the debug
            // log line.
            sTask.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
            execute(sTask);
        }
    }

    public void post(final Runnable runner) {
        executeDelayed(runner, 0);
    }

    /**
     * @param type  1 single     2 cached    3 fixed
     */
    public void submit(Task task, int type) {
        ExecutorService pool;
        switch(type) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            // Any type other than 1, 2 or 3 drops the task without error.
            default:
                return;
        }
        pool.execute(task);
    }

}
