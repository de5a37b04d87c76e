/*
 * Reads the download address from the intent, looks its file up in NotificationHelper's
 * downloadFiles map and opens it with FileOpener.
 */
package com.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.assets.FileOpener;
import app.util.codec.StringDecoder;
import sdk.account.notify.NotificationHelper;

import java.io.File;

/**
 * Receives the tap on a download notification of NotificationHelper: once the download of that address has
 * finished, its file is opened.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 149));
        // An intent without the address extra is ignored.
        if (url == null) {
            return;
        }
        File file = NotificationHelper.getInstance(context).downloadFiles.get(url);
        // A missing map entry, or a file deleted since the download, is skipped silently, so the
        // tap does nothing.
        if (file != null && file.exists()) {
            FileOpener.openFile(context, file);
        }
    }
}
