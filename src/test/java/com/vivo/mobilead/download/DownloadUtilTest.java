/*
 * Checks that both DownloadUtil clean-up methods cut a cache of seven .apk files down to five
 * while keeping the file that a DownloadManager task names. The helper registers the context,
 * creates the files, and starts a download for whichever file the directory lists first.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.ic.dm.DownloadManager;

import java.io.File;

import lib.sdk.base.app.runtime.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    /** seven cached files, the first listed one a download's file: that one stays, two others go */
    private static File cacheWithADownloadFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The context is registered in AppContextHolder before any download code runs.
        AppContextHolder.getInstance().setContext(context);
        File dir = context.getCacheDir();
        for (int i = 0; i < 7; i++) {
            new File(dir, "ad" + i + ".apk").createNewFile();
        }
        File first = dir.listFiles()[0];
        ContentValues values = new ContentValues();
        values.put(DownloadManager.COLUMN_FILE_NAME, first.getName());
        DownloadManager.getInstance().start(values);
        // The file is created again and the listing order rechecked, so the kept file is still
        // present and listed first when clean-up runs.
        first.createNewFile();
        assertEquals(first, dir.listFiles()[0]);
        return first;
    }

    @Test
    public void removeOldTaskKeepsADownloadsFileAndTrimsTheOthersToFive() throws Exception {
        File kept = cacheWithADownloadFirst();
        DownloadUtil.removeOldTask();
        assertTrue(kept.exists());
        // Seven files, with the download's file kept and two others removed: 7 − 2 = 5 remain.
        assertEquals(5, kept.getParentFile().listFiles().length);
    }

    @Test
    public void deleteDownloadTaskKeepsADownloadsFileAndTrimsTheOthersToFive() throws Exception {
        File kept = cacheWithADownloadFirst();
        DownloadUtil.deleteDownloadTask();
        assertTrue(kept.exists());
        assertEquals(5, kept.getParentFile().listFiles().length);
    }
}
