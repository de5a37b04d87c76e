/*
 * Same path as the forced update's button: a click passes the task's activity and info, this
 * button and this bar to UpdateDownload.installOrDownload.
 */
package app.notice.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The optional update's main button: installs the update, downloading it first where needed. */
public class ConfirmClickListener implements View.OnClickListener {
	public final UpdateDialogTask task;
	public final Dialog dialog;
	public final TextView button;
	public final ProgressBar bar;
	public final int type;

	public ConfirmClickListener(UpdateDialogTask task, Dialog dialog, TextView button, ProgressBar bar, int type) {
		this.task = task;
		this.dialog = dialog;
		this.button = button;
		this.bar = bar;
		this.type = type;
	}

	@Override public void onClick(View v) {
		// The dialog is kept open, so the user sees the bar fill and the install starts from the
		// finished download.
		UpdateDownload.installOrDownload(task.activity, task.info, button, bar);
	}
}
