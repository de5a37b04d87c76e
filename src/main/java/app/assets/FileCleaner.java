/*
 * Empties the app's cache, external cache and files directories, and the shared_prefs and
 * databases folders beside them, depth first.
 */
package app.assets;

import android.content.Context;

import java.io.File;

/** Clears what the app keeps on the device (caches, files, settings, databases) before a forced update. */
public class FileCleaner {

    public static void clearAll(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
        clearDir(context.getFilesDir());
        // The data directory is taken as the files directory's parent, which is where shared_prefs
        // and databases are looked for.
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            clearDir(new File(dataDir, "shared_prefs"));
            clearDir(new File(dataDir, "databases"));
        }
    }

    /**
     * Removes the children but not the directory itself. A null or unlistable directory is
     * skipped, and failed deletes are ignored.
     */
    private static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied first because delete removes only empty directories.
                clearDir(child);
            }
            child.delete();
        }
    }
}
