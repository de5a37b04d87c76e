/*
 * Exercises the ImageLoader singleton on two paths: a URL whose local file is already recorded in
 * pathCache, and a string that is not a URL. Results come back through ImageCallback on the main
 * looper, so the tests idle that looper before asserting. Both tests then expect pendingCallbacks
 * to be empty, meaning the loader drops a callback once it has reported.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aCachedImageComesFromTheDiskWithoutARequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 PNG is written so the decoder has an actual image to read from the cache
            // file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "https://example.invalid/icon.png";
        ImageLoader loader = ImageLoader.getInstance();
        // Seeding pathCache ties the URL to the local file, so loadImage decodes the file instead
        // of making a request.
        loader.pathCache.put(url, file.getPath());

        List<Bitmap> loaded = new ArrayList<>();
        loader.loadImage(context, url, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                loaded.add(bitmap);
            }

            @Override
            public void onLoadFailed(String failedUrl, String message) {
                throw new AssertionError("failed: " + message);
            }
        });
        // Decoding happens off the main thread. The loop waits up to 100 × 20 ms = 2 s, idling the
        // main looper each time so the callback can be delivered, and stops as soon as one bitmap
        // arrives.
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, loaded.size());
        assertNotNull(loaded.get(0));
        assertEquals(0, loader.pendingCallbacks.size());
    }

    @Test
    public void aMalformedUrlReportsAFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The string has spaces and no scheme; exactly one onLoadFailed is expected, with no
        // bitmap.
        String url = "not a url";
        ImageLoader loader = ImageLoader.getInstance();

        List<String> failed = new ArrayList<>();
        loader.loadImage(context, url, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                throw new AssertionError("loaded: " + loadedUrl);
            }

            @Override
            public void onLoadFailed(String failedUrl, String message) {
                failed.add(failedUrl);
            }
        });
        // A single idle is enough here, so the failure is reported once queued main-looper work
        // has run, without any background wait.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failed.size());
        assertEquals(0, loader.pendingCallbacks.size());
    }
}
