/*
 * Any click calls AppUtil.exitApp with the task's activity; the dialog is not dismissed first.
 */
package app.notice.dialog;

import app.util2.AppUtil;

import android.view.View;

/** The forced update's other button: without the update the game can't go on, so it quits. */
public class ExitClickListener implements View.OnClickListener {
	public final UpdateDialogTask task;
	public final int type;

	public ExitClickListener(UpdateDialogTask task, int type) {
		this.task = task;
		this.type = type;
	}

	@Override public void onClick(View v) {
		AppUtil.exitApp(task.activity);
	}
}
