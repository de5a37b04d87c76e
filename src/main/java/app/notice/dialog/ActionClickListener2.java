/*
 * Click handler built by UpdateDialogTask. Each click hands the task's activity and update info,
 * with this button and bar, to UpdateDownload.installOrDownload, which reads the button's tag for
 * a finished download's path.
 */
package app.notice.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The forced update's main button: installs the update, downloading it first where needed. */
public class ActionClickListener2 implements View.OnClickListener {
	public final UpdateDialogTask task;
	public final TextView button;
	public final TextView title;
	public final ProgressBar bar;
	public final int type;

	public ActionClickListener2(UpdateDialogTask task, TextView button, TextView title, ProgressBar bar, int type) {
		this.task = task;
		this.button = button;
		this.title = title;
		this.bar = bar;
		this.type = type;
	}

	@Override public void onClick(View v) {
		// Nothing here closes the dialog, so the bar stays on screen while the download runs.
		UpdateDownload.installOrDownload(task.activity, task.info, button, bar);
	}
}
