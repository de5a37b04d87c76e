/*
 * run builds a fresh UpdateDialogTask with the same owner, activity and info, passing true where
 * UpdateNoticeDialog.show passes false.
 */
package app.notice.dialog;

/** Runs the update notice task again, now to show its dialog. */
public class DelayedActionRunnable implements Runnable {
	public final UpdateDialogTask task;

	public DelayedActionRunnable(UpdateDialogTask task) {
		this.task = task;
	}

	@Override public void run() {
		new UpdateDialogTask(task.owner, true, task.activity, task.info).run();
	}
}
