/*
 * Static helpers for the update package. installOrDownload either installs a path this class left
 * on the button, or queues a download whose listener moves the bar, records the finished path and
 * installs it. install hands an APK file to the system installer.
 */
package app.notice.dialog;

import app.assets.PrefsStore;
import app.download.DownloadEvent;
import app.download.DownloadManager2;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

/** The update's package: its download, shown on the dialog's bar and button, and its install. */
final class UpdateDownload {

	private UpdateDownload() {
	}

	/** Installs the downloaded package when there is one, else downloads it. */
	static void installOrDownload(final Activity activity, final UpdateInfo info, final TextView button, final ProgressBar bar) {
		// Both checks must pass. The tag is set only by this class's completion branch, so a
		// button that never finished a download queues a new one even when info says downloaded.
		if (info.isDownloaded() && button.getTag() != null) {
			install(activity, (String) button.getTag());
			return;
		}
		DownloadManager2 downloads = DownloadManager2.getInstance(activity);
		long id = downloads.addTask(new DownloadManager2.TaskInfo(info.getUrl()));
		downloads.addListener(id, new DownloadManager2.EventListener() {
			@Override
			public void onEvent(DownloadEvent event) {
				// Type 1 carries progress and type 2 the finished file; any other type is ignored.
				if (event.getEventType() == 1) {
					bar.setProgress(event.getPercent());
				} else if (event.getEventType() == 2) {
					bar.setProgress(100);
					info.setDownloaded(true);
					// Kept on the button, so the next click installs instead of downloading again.
					button.setTag(event.getFilePath());
					// where UpdateDialogTask looks for a downloaded package
					PrefsStore.putString(StringDecoder.decode(new byte[]{}, 154), info.getUrl(), event.getFilePath());
					// Installs as soon as the download finishes, without another click.
					install(activity, event.getFilePath());
				}
			}
		});
	}

	static void install(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start as its own task, and the grant flag covers reading the
		// package's URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
