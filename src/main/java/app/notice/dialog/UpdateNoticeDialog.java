/*
 * Keeps the update that was offered and builds the dialog for it. show stores the UpdateInfo and
 * runs an UpdateDialogTask for it at once. showDialog inflates a given layout into a Dialog with
 * no title and wires its two buttons to listeners that share one task. A type of 1 makes the
 * dialog uncancellable and gives the buttons the action and exit listeners instead of the confirm
 * and dismiss ones.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yh.xszc.vivo.R;

/**
 * 更新提示弹窗: shows the update the server offers (UpdateInfo), two seconds after show() is called.
 */
public class UpdateNoticeDialog {
	/**
	 * Set by show before its task runs, so getPendingInfo returns the latest update handed to
	 * show. It stays null until show is first called.
	 */
	public UpdateInfo pendingInfo;

	public void show(Activity activity, UpdateInfo info) {
		pendingInfo = info;
		// The task is built with false here and with true in showDialog. run is called straight
		// away on the calling thread.
		new UpdateDialogTask(this, false, activity, info).run();
	}

	public static UpdateInfo getPendingInfo(UpdateNoticeDialog owner) {
		return owner.pendingInfo;
	}

	/** Shows the game's own update layout, where the game brings one, its buttons under the built-in layout's ids. */
	public static void showDialog(UpdateNoticeDialog owner, Activity activity, int layoutId, UpdateInfo info, int type) {
		Dialog dlg = new Dialog(activity);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only type 1 makes the dialog uncancellable, so back or a tap outside cannot skip that
		// update. Any other type, including 0 or a negative one, leaves it cancellable.
		dlg.setCancelable(type != 1);
		View root = activity.getLayoutInflater().inflate(layoutId, null);
		dlg.setContentView(root);
		UpdateDialogTask task = new UpdateDialogTask(owner, true, activity, info);
		TextView leftBtn = (TextView) root.findViewById(R.id.tv_left_btn);
		ProgressBar downloadBar = (ProgressBar) root.findViewById(R.id.tv_bar);
		// In this branch neither listener is given the Dialog. The left button's listener also
		// gets the title view and the progress bar.
		if (type == 1) {
			leftBtn.setOnClickListener(new ActionClickListener2(task, leftBtn, (TextView) root.findViewById(R.id.tv_tittle), downloadBar, type));
			root.findViewById(R.id.tv_right_btn).setOnClickListener(new ExitClickListener(task, type));
		} else {
			leftBtn.setOnClickListener(new ConfirmClickListener(task, dlg, leftBtn, downloadBar, type));
			root.findViewById(R.id.tv_right_btn).setOnClickListener(new DismissClickListener(task, type, dlg));
		}
		dlg.show();
	}
}
