/*
 * A click only dismisses the dialog it was given; no download or install starts, and nothing else
 * is recorded.
 */
package app.notice.dialog;

import android.app.Dialog;
import android.view.View;

/** The optional update's other button: closes the dialog and the game goes on. */
public class DismissClickListener implements View.OnClickListener {
	public final UpdateDialogTask task;
	public final int type;
	public final Dialog dialog;

	public DismissClickListener(UpdateDialogTask task, int type, Dialog dialog) {
		this.task = task;
		this.type = type;
		this.dialog = dialog;
	}

	@Override public void onClick(View v) {
		dialog.dismiss();
	}
}
