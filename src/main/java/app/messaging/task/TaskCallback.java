/*
 * Observer that Task.run notifies just before and just after doWork.
 */
package app.messaging.task;

public interface TaskCallback {
    public void onTaskStart(Task task);
    public void onTaskEnd(Task task);
}
