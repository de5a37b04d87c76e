/*
 * Checks that VideoProxyManager copies a video into its cache and gives back a file URL for it,
 * and that the cache removes older videos once its file limit is reached. The cache helper starts
 * a load, blocks until the listener reports 100 percent, and only then asks for the proxy URL, so
 * that URL always points at a finished copy. The sources are local files written by the test.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoProxyManagerTest {

    private static String cache(VideoProxyManager manager, String url) throws Exception {
        // Partial progress reports are ignored; only the 100 percent report releases the latch,
        // and the assertion fails if that takes longer than 5 seconds.
        final CountDownLatch done = new CountDownLatch(1);
        manager.loadVideo(url, new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String u, int percentsAvailable) {
                if (percentsAvailable == 100) {
                    done.countDown();
                }
            }

            @Override
            public void onSourceInfo(SourceInfo sourceInfo) {
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return manager.getProxyUrl(url);
    }

    @Test
    public void aCachedVideoPlaysFromItsFileAndTheCacheKeepsItsNumberOfFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File a = new File(context.getFilesDir(), "a.mp4");
        File b = new File(context.getFilesDir(), "b.mp4");
        // Three bytes and two bytes, so each cached copy can be matched to its source by length.
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5});
        // Gives the test environment an external storage directory before the manager is
        // initialized.
        ShadowEnvironment.addExternalDir("ext");
        VideoProxyManager manager = VideoProxyManager.from();
        manager.init(context, 1, 0);
        String urlA = Uri.fromFile(a).toString();
        String urlB = Uri.fromFile(b).toString();

        String playedA = cache(manager, urlA);
        // The played URL is a file URL that differs from the source, so playback reads the cached
        // copy.
        assertTrue(playedA.startsWith("file:"));
        assertFalse(playedA.equals(urlA));
        // The copy holds all three source bytes.
        assertEquals(3, new File(Uri.parse(playedA).getPath()).length());
        // Loading also stored the source's info for later lookup.
        assertNotNull(manager.getVideoSourceInfo(urlA));

        String playedB = cache(manager, urlB);
        // Caching the second video gives its own 2-byte copy.
        assertEquals(2, new File(Uri.parse(playedB).getPath()).length());
        // one file at most: the older video left the cache and plays from its address again
        assertEquals(urlA, manager.getProxyUrl(urlA));
    }
}
