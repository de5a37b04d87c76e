/*
 * show remembers the info as pendingInfo and runs an UpdateDialogTask once with false; showDialog
 * builds a plain Dialog from the given layout.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 更新提示弹窗: shows the update the server offers (UpdateInfo), two seconds after show() is called.
 */
public class UpdateNoticeDialog {
	/**
	 * The last info passed to show; null before the first call.
	 */
	public UpdateInfo pendingInfo;

	public void show(Activity activity, UpdateInfo info) {
		pendingInfo = info;
		new UpdateDialogTask(this, false, activity, info).run();
	}

	public static UpdateInfo getPendingInfo(UpdateNoticeDialog owner) {
		return owner.pendingInfo;
	}

	/** Shows the game's own update layout, where the game brings one. */
	public static void showDialog(UpdateNoticeDialog owner, Activity activity, int layoutId, UpdateInfo info, int type) {
		Dialog dlg = new Dialog(activity);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Type 1 can't be closed with back or an outside tap; any other type can.
		dlg.setCancelable(type != 1);
		// Inflated with no parent, so the layout's root is first attached by setContentView.
		dlg.setContentView(activity.getLayoutInflater().inflate(layoutId, null));
		dlg.show();
	}
}
