package app.assets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/** Opens a downloaded file with the app that views its type (an installer for a package). */
public class FileOpener {

    public static void openFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        String name = file.getName();
        // "game.APK" gives "apk". A name without a dot gives the whole name, since lastIndexOf
        // returns -1.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        // NEW_TASK because the context may not be an activity; the read grant lets the viewing app
        // open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logDebug("FileOpener", "no app opens " + file.getPath());
        }
    }
}
