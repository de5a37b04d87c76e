/*
 * Decodes a cached image file for ImageLoader.loadFromDisk away from the caller and hands the
 * result to the MainThread handler. doWork looks up the URL's path in the loader's pathCache,
 * decodes the file if it exists and posts a DeliverBitmapTask carrying the bitmap. Failures go
 * straight to the single callback this task holds, not to the loader's pending set.
 */
package app.image.cache;

import app.messaging.task.Task;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class LoadFromDiskTask extends Task {
    public final ImageLoader.ImageCallback callback;
    public final ImageLoader imageLoader;
    public final String url;

    public LoadFromDiskTask(ImageLoader loader, String url, ImageLoader.ImageCallback callback) {
        this.imageLoader = loader;
        this.url = url;
        this.callback = callback;
    }

    @Override // app.messaging.task.Task
    public void doWork() {
        // The path is read from pathCache again here, so it reflects the map when the task runs
        // rather than when it was created.
        if (new File((String) ImageLoader.getPathCache(this.imageLoader).get(this.url)).exists()) {
            try {
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 121), StringDecoder.decode(new byte[0], 150) + ImageLoader.getPathCache(this.imageLoader).get(this.url));
                Bitmap loaded = BitmapFactory.decodeFile((String) ImageLoader.getPathCache(this.imageLoader).get(this.url));
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 176), StringDecoder.decode(new byte[0], 118) + (loaded == null));
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[0], 180), Decrypter.decrypt2(new byte[0], 149) + loaded.getByteCount() + Decrypter.decrypt2(new byte[0], 30) + ImageLoader.formatSize((long) loaded.getByteCount()));
                if (loaded != null) {
                    MainThread.getHandler().post(new DeliverBitmapTask(this, loaded));
                }
            } catch (Throwable throwable) {
                // Failure callbacks run on the thread executing doWork, unlike successes, which
                // are posted to the MainThread handler.
                this.callback.onLoadFailed(this.url, Decrypter.decrypt2(new byte[0], 90));
                throwable.printStackTrace();
            }
        } else {
            this.callback.onLoadFailed(this.url, StringDecoder.decode(new byte[0], 18));
        }
    }
}
