/*
 * Runnable posted through the MainThread handler by LoadFromDiskTask that hands a decoded bitmap
 * to that task's callback. Any throwable the callback raises is printed rather than propagated.
 */
package app.image.cache;

import android.graphics.Bitmap;

public class DeliverBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final LoadFromDiskTask loadTask;

    public DeliverBitmapTask(LoadFromDiskTask task, Bitmap bitmap) {
        this.loadTask = task;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.loadTask.callback.onBitmapLoaded(this.loadTask.url, this.bitmap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
