package app.messaging.task;

/**
 * Runnable that wraps the subclass's doWork in start and end callbacks when a callback is set. If
 * doWork throws, onTaskEnd is not called.
 */
public abstract class Task implements Runnable {
    public TaskCallback callback;
    public int priority = 0;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void doWork();

    @Override
    public void run() {
        if (callback != null) {
            callback.onTaskStart(this);
        }
        doWork();
        if (callback != null) {
            callback.onTaskEnd(this);
        }
    }
}
