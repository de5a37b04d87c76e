/*
 * Shows an update notice once its delay has passed. Built with delayed false, run only posts a
 * DelayedActionRunnable wrapping this task to the main thread after 2000 ms. Built with delayed
 * true, it reads the owner's pending UpdateInfo and parses its md5 field as an integer dialog
 * type. Type 0 only turns on SplashConfig test mode. Otherwise it passes a resource-looked-up
 * layout to UpdateNoticeDialog.showDialog if one exists, or builds a built-in dialog whose buttons
 * get listener objects holding this task.
 */
package app.notice.dialog;

import app.assets.MainThread;
import app.assets.PrefsStore;
import app.config.xml.SplashConfig;
import app.ui.toast.DensityUtils2;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tracker.EventReporter;
import com.yh.xszc.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新提示弹窗任务
 */
public class UpdateDialogTask implements Runnable {
	/**
	 * Chooses between the two branches of run: true shows the notice now, false reschedules.
	 */
	public final boolean delayed;
	public final Activity activity;
	public final UpdateInfo info;
	public final UpdateNoticeDialog owner;

	public UpdateDialogTask(UpdateNoticeDialog owner, boolean delayed, Activity activity, UpdateInfo info) {
		this.owner = owner;
		this.delayed = delayed;
		this.activity = activity;
		this.info = info;
	}

	@Override public void run() {
		if (delayed) {
			if (UpdateNoticeDialog.getPendingInfo(owner) != null
					&& UpdateNoticeDialog.getPendingInfo(owner)
					.getMd5() != null) {
				// Text that is not an integer, including an empty md5, makes parseInt throw
				// NumberFormatException out of run.
				final int type = Integer.parseInt(
						UpdateNoticeDialog.getPendingInfo(owner).getMd5());
				// Type 0 shows nothing and returns before any layout lookup.
				if(type==0){
					SplashConfig.getInstance()
							.setTestMode(true);
					return;
				}
				Resources res = activity.getResources();
				final String pkgName = activity.getPackageName();
				// getIdentifier returns 0 when no matching resource exists, which sends control to
				// the built-in layout below.
				int layoutId = res.getIdentifier(Decrypter.decrypt2(new byte[]{},
						35), StringDecoder.decode(new byte[]{},
						74), pkgName);
				if (layoutId > 0) {
					UpdateNoticeDialog.showDialog(
							owner, activity,
							layoutId, info, type);
				} else {
					/**
					 * 使用内置的默认布局
					 */
					final LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.hmb, null);
					final ImageView drawableIv = (ImageView) root.findViewById(R.id.hxy);
					final TextView tittleTv = (TextView) root.findViewById(R.id.tv_tittle);
					final TextView descTv = (TextView) root.findViewById(R.id.tv_desc);
					final TextView leftBtn = (TextView) root.findViewById(R.id.tv_left_btn);
					final TextView rightBtn = (TextView) root.findViewById(R.id.tv_right_btn);
					final ProgressBar downloadBar = (ProgressBar) root.findViewById(R.id.tv_bar);
					final Dialog dlg = new Dialog(activity, R.style.mv7);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Not cancelable, so the back key cannot close the dialog; only the button
					// listeners or code can.
					dlg.setCancelable(false);
					// Clamp example: if the 300 dp width converts to 900 px on a 720 px-wide
					// screen, width becomes 720 * 9 / 10 = 648. Multiplying before dividing keeps
					// the integer result from collapsing to 0.
					int width = DensityUtils2.dp2px(activity, 300.0F);
					if (dlg.getWindow() != null) {
						DisplayMetrics dm = new DisplayMetrics();
						dlg.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
						int sw = dm.widthPixels;
						if (width > sw) {
							width = (sw * 9 / 10);
						}
					}
					final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER;
					dlg.setContentView(root, lp);
					drawableIv
							.setImageDrawable(
									activity.getPackageManager()
											.getApplicationIcon(
													activity.getApplicationInfo()));
					tittleTv.setText(StringDecoder.decode(new byte[]{},
							56));
					// The movement method lets long update text scroll inside the description
					// view.
					descTv.setMovementMethod(ScrollingMovementMethod.getInstance());
					// The text comes from the owner's pending info, while url and force are read
					// from the info field passed to the constructor.
					descTv.setText(
							UpdateNoticeDialog.getPendingInfo(owner)
									.getContent());
					if (type == 1) {
						final String url = info.getUrl();
						final String path = PrefsStore.getString(
								StringDecoder.decode(new byte[]{},
										154), url, "");
						// A saved file path keyed by the url counts as already downloaded only if
						// the file still exists. The path is then kept in the button tag for its
						// listener, and the bar is filled.
						if (!TextUtils.isEmpty(path) && new File(path).exists()){
							info.setDownloaded(true);
							leftBtn.setText(StringDecoder.decode(new byte[]{},
									113));
							leftBtn.setTag(path);
							downloadBar.setProgress(100);
						}else {
							// The force flag changes only the left button's label here.
							if (info.isForce()){
								info.setDownloaded(false);
								leftBtn.setText(StringDecoder.decode(new byte[]{},
										61));
							}else {
								info.setDownloaded(false);
								leftBtn.setText(StringDecoder.decode(new byte[]{},
										124));
							}

						}
						// Type 1 listeners get the title view and bar; type 2 listeners below also
						// get the dialog itself.
						leftBtn.setOnClickListener(
								new ActionClickListener2(this, leftBtn, tittleTv, downloadBar, type));
						rightBtn.setText(StringDecoder.decode(new byte[]{},
								165));
						rightBtn.setOnClickListener(new ExitClickListener(this, type));
					} else if (type == 2) {
						final String url = info.getUrl();
						final String path = PrefsStore.getString(Decrypter.decrypt2(new byte[]{}, 124), url, "");
						if (!TextUtils.isEmpty(path) && new File(path).exists()) {
							downloadBar.setProgress(100);
							leftBtn.setText(Decrypter.decrypt2(new byte[]{}, 227));
							info.setDownloaded(true);
							leftBtn.setTag(path);
						} else {
							if (info.isForce()) {
								leftBtn.setText(StringDecoder.decode(new byte[]{}, 93));
								info.setDownloaded(false);
							} else {
								leftBtn.setText(Decrypter.decrypt2(new byte[]{}, 149));
								info.setDownloaded(false);
							}
						}
						leftBtn.setOnClickListener(
								new ConfirmClickListener(this, dlg, leftBtn, downloadBar, type));
						rightBtn.setText(StringDecoder.decode(new byte[]{},
								203));
						rightBtn.setOnClickListener(new DismissClickListener(this, type, dlg));
					} else {
						// Any other type returns before the event report and show, so no dialog
						// appears and test mode is left unchanged.
						return;
					}
					// The event is reported with the type before the dialog is shown.
					final Map<String, Object> logs = new HashMap();
					logs.put(
							StringDecoder.decode(new byte[]{},
									190), type);
					EventReporter.onEvent(Decrypter.decrypt2(new byte[]{}, 0), logs);
					dlg.show();
					// Any dismissal turns on test mode, the same end state as type 0.
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							SplashConfig.getInstance()
									.setTestMode(true);
						}
					});
				}
			}
		} else {
			// Posting after 2000 ms delays the notice.
			MainThread.postDelayed2(new DelayedActionRunnable(this), 2000L);
		}
	}
}
