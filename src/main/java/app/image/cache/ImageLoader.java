/*
 * Fetches images by URL through a shared instance, keeping a downscaled copy on disk and an
 * in-memory map from URL to file path. loadImage first checks that map and hands hits to
 * LoadFromDiskTask. Otherwise it records the caller in pendingCallbacks and issues one OkHttp
 * request per URL, and later callers for the same URL join that pending set instead of starting
 * another request. The response is decoded with a computed sample size, recompressed toward an
 * 81920-byte limit, written through saveToDisk (which fills pathCache) and delivered.
 * notifyBitmapLoaded and notifyError post through the MainThread handler, answer every pending
 * callback for the URL, then remove its entry.
 */
package app.image.cache;

import app.messaging.task.TaskExecutor;
import app.assets.HashUtil;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.cache.Singleton;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends Singleton {
    /**
     * One OkHttpClient is shared by every request this loader makes.
     */
    public OkHttpClient client;
    /**
     * Maps the caller's original URL to the absolute path of its cached file. It is filled only by
     * saveToDisk after a write completes and lives only in memory. The default LruCache size
     * counts each entry as one, so at most 500 URLs are kept.
     */
    public LruCache<String, String> pathCache;
    /**
     * Callbacks waiting on an in-flight request, keyed by the original URL. A key's presence means
     * a request is running. The set collapses equal callbacks, and the notify methods clear and
     * remove the key once they have answered.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>> pendingCallbacks;

    public interface ImageCallback {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(String url, String message);
    }

    @Deprecated
    public ImageLoader() {
        this.client = new OkHttpClient();
        this.pathCache = new LruCache<>(500);
        this.pendingCallbacks = new ConcurrentHashMap<>();
        LruCache<String, Bitmap> lruCache = new LruCache<>(500);
    }

    public static ImageLoader getInstance() {
        return (ImageLoader) Singleton.getInstance(ImageLoader.class);
    }

    /**
     * Results arrive asynchronously. A disk hit is answered only to this callback through a
     * background task, while network results reach every callback pending for the URL. Errors
     * before the request is enqueued, such as a failing encode or a URL that OkHttp rejects, go
     * through notifyError.
     */
    public void loadImage(Context context, String url, ImageCallback callback) {
        String encodedPath;
        String encodedUrl = url;
        // A hit needs both a recorded path and a file that still decodes, so a deleted or corrupt
        // file falls through to a fresh download.
        if (isCached(url)) {
            String message = Decrypter.decrypt2(new byte[0], 62) + encodedUrl;
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 83), message);
            loadFromDisk(encodedUrl, callback);
            return;
        }
        // A request for this URL is already running, so the callback only joins the pending set
        // and is answered when that request finishes.
        if (this.pendingCallbacks.containsKey(url)) {
            String message = StringDecoder.decode(new byte[0], 27) + encodedUrl;
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[0], 40), message);
            CopyOnWriteArraySet<ImageCallback> set = this.pendingCallbacks.get(encodedUrl);
            CopyOnWriteArraySet callbacks = set == null ? new CopyOnWriteArraySet() : set;
            callbacks.add(callback);
            return;
        }
        // Registering before enqueueing lets notifyError and notifyBitmapLoaded, which ignore URLs
        // without an entry, find this caller.
        CopyOnWriteArraySet<ImageCallback> callbacks = new CopyOnWriteArraySet<>();
        callbacks.add(callback);
        this.pendingCallbacks.put(url, callbacks);
        try {
            // Only the part after the last occurrence of the delimiter string is encoded. If the
            // delimiter is absent, index is 0 and the URL is sent unchanged. The original url, not
            // encodedUrl, stays the key for callbacks and pathCache.
            int index = encodedUrl.lastIndexOf(Decrypter.decrypt2(new byte[0], 157)) + 1;
            if (index > 0) {
                String lastSegment = encodedUrl.substring(index);
                if (needsEncoding(lastSegment)) {
                    encodedPath = URLEncoder.encode(lastSegment, StringDecoder.decode(new byte[0], 44));
                } else {
                    encodedPath = lastSegment;
                }
                encodedUrl = encodedUrl.substring(0, index) + encodedPath;
            }
            String requestUrl = encodedUrl;
            Request request = new Request.Builder().get().url(requestUrl).build();
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 22), Decrypter.decrypt2(new byte[0], 41) + url);
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 104), Decrypter.decrypt2(new byte[0], 226) + requestUrl);
            // Both callbacks below run on OkHttp's threads and report by the original url, so they
            // reach the pending set created above.
            this.client.newCall(request).enqueue(new Callback() {
                @Override // okhttp3.Callback
                public void onFailure(Call call, IOException e) {
                    ImageLoader imageLoader = ImageLoader.this;
                    String requestedUrl = url;
                    imageLoader.notifyError(requestedUrl, StringDecoder.decode(new byte[0], 135) + e.getMessage());
                }

                @Override // okhttp3.Callback
                public void onResponse(Call call, Response response) {
                    // Any failure while reading or decoding the body, a null body included, lands
                    // in the final catch and is reported as an error.
                    try {
                        byte[] bytes = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This decode only fills in the image dimensions, so no pixel memory is
                        // allocated while sizing.
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                        BitmapFactory.decodeStream(bais, null, options);
                        bais.close();
                        // Estimates how many 81920-byte chunks beyond the first the body holds; a
                        // 409600-byte body gives 409600 / 81920 - 1 = 4.
                        int originalIterations = (bytes.length / 81920) - 1;
                        // Targets at most 262144 pixels. A 2048x1536 image gives ceil(sqrt(3145728
                        // / 262144)) = ceil(3.46) = 4, already a power of two.
                        options.inSampleSize = ImageLoader.roundSampleSize(options, -1, 262144);
                        if (options.inSampleSize > 1) {
                            // With sampling, the estimate shrinks by the pixel reduction. With
                            // sample 4, the 409600-byte body counts as 409600 / 16 / 81920 - 1 =
                            // -1.
                            originalIterations = ((bytes.length / (options.inSampleSize * options.inSampleSize)) / 81920) - 1;
                        }
                        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 133), Decrypter.decrypt2(new byte[0], 240) + ImageLoader.formatSize(bytes.length));
                        if (originalIterations > 1) {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[0], 204), Decrypter.decrypt2(new byte[0], 171) + options.inSampleSize);
                        }
                        options.inJustDecodeBounds = false;
                        // This path runs whenever the image needs downscaling or its body is at
                        // least 81920 bytes. With sample size 1, the other branch is taken only
                        // for bodies under 81920 bytes, whose bytes are saved unchanged.
                        if (options.inSampleSize >= 2 || originalIterations >= 0) {
                            ByteArrayInputStream bais2 = new ByteArrayInputStream(bytes);
                            Bitmap sampledBitmap = BitmapFactory.decodeStream(bais2, null, options);
                            bais2.close();
                            if (sampledBitmap != null) {
                                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 140), StringDecoder.decode(new byte[0], 209));
                                // compressBitmap writes the recompressed data to disk and fills
                                // pathCache; the callers then receive the sampled bitmap itself.
                                ImageLoader.this.compressBitmap(context, 90, url, sampledBitmap);
                                if (sampledBitmap != null) {
                                    ImageLoader.this.notifyBitmapLoaded(url, sampledBitmap);
                                    return;
                                }
                            }
                            // Reached when the sampled decode returns null, meaning the bytes
                            // could not be decoded.
                            ImageLoader.this.notifyError(url, StringDecoder.decode(new byte[0], 127));
                            return;
                        } else {
                            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 149), StringDecoder.decode(new byte[0], 220));
                            // Small images are cached as the original bytes, so pathCache now
                            // points at an exact copy of the response.
                            ImageLoader.this.saveToDisk(context, url, bytes);
                        }
                        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 17), StringDecoder.decode(new byte[0], 176) + ImageLoader.this.pathCache.get(url));
                        File located = new File(ImageLoader.this.pathCache.get(url));
                        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 6), located.exists() + StringDecoder.decode(new byte[0], 237) + ImageLoader.this.pathCache.get(url) + StringDecoder.decode(new byte[0], 53) + located.getTotalSpace());
                        Bitmap bitmap = BitmapFactory.decodeFile(ImageLoader.this.pathCache.get(url));
                        if (bitmap == null) {
                            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 212), StringDecoder.decode(new byte[0], 91));
                            bitmap = ImageLoader.decodeBitmap(bytes);
                        }
                        ByteArrayInputStream bais3 = new ByteArrayInputStream(bytes);
                        // The delivered bitmap is a full-size decode of the response bytes. Glide
                        // is tried only when this decode returns null.
                        Bitmap streamBitmap = BitmapFactory.decodeStream(bais3);
                        bais3.close();
                        if (streamBitmap != null) {
                            ImageLoader.this.notifyBitmapLoaded(url, streamBitmap);
                            return;
                        }
                        // submit().get() blocks this OkHttp thread until Glide finishes. A failure
                        // there is printed and treated as a null result, which becomes an error.
                        Future<Bitmap> futureTarget = Glide.with(context).asBitmap().load(url).submit();
                        Bitmap glideBitmap = null;
                        try {
                            glideBitmap = futureTarget.get();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        if (glideBitmap != null) {
                            ImageLoader.this.notifyBitmapLoaded(url, glideBitmap);
                        } else {
                            ImageLoader imageLoader = ImageLoader.this;
                            String requestedUrl = url;
                            imageLoader.notifyError(requestedUrl, StringDecoder.decode(new byte[0], 127));
                        }
                    } catch (Throwable throwable2) {
                        throwable2.printStackTrace();
                        ImageLoader.this.notifyError(url, Decrypter.decrypt2(new byte[0], 77) + throwable2.getMessage());
                    }
                }
            });
        } catch (Throwable throwable) {
            notifyError(url, StringDecoder.decode(new byte[0], 142) + throwable.getMessage());
        }
    }

    /**
     * Forwards with priority 2.
     */
    public void loadThumbnail(Context context, String url, ImageCallback callback) {
        loadImageWithPriority(context, url, 2, callback);
    }

    public final boolean isCached(String url) {
        // Decodes the whole file just to test it, costing a full bitmap allocation on the calling
        // thread. An unreadable or missing file makes decodeFile return null and the check false.
        return this.pathCache.get(url) != null && BitmapFactory.decodeFile(this.pathCache.get(url)) != null;
    }

    public boolean needsEncoding(String str) {
        // find is used rather than matches, so a match anywhere in the segment returns true; the
        // pattern is compiled on every call.
        return Pattern.compile(StringDecoder.decode(new byte[0], 20)).matcher(str).find();
    }

    /**
     * priority is not read; every call behaves exactly like loadImage.
     */
    public void loadImageWithPriority(Context context, String url, int priority, ImageCallback callback) {
        loadImage(context, url, callback);
    }

    public final void loadFromDisk(String url, ImageCallback callback) {
        // With no recorded path, the failure is reported at once on the caller's thread. Otherwise
        // the decode moves to TaskExecutor.
        if (this.pathCache == null || this.pathCache.get(url) == null) {
            callback.onLoadFailed(url, Decrypter.decrypt2(new byte[0], 240));
        } else {
            TaskExecutor.getInstance().execute(new LoadFromDiskTask(this, url, callback));
        }
    }

    public final void prepareCacheDir(File cacheDir) {
        // pathCache lives only in memory, so an empty map means no URL reaches any file here. In
        // that case leftover files are deleted before new ones are written; a non-empty map leaves
        // the directory untouched.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else if (this.pathCache.size() == 0) {
            File[] listFiles = cacheDir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Encodes originBitmap for the disk cache and returns the bitmap that was encoded. That is a
     * new, downsampled bitmap only in the PNG branch when the first PNG exceeds 81920 bytes. I/O
     * errors are printed, not rethrown.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap originBitmap) {
        Bitmap sampledBitmap;
        Bitmap bitmap = originBitmap;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bitmaps without alpha go to JPEG, which can shrink by quality. Those with alpha go
            // to PNG, where quality does not change size, so only resampling can shrink them.
            if (!bitmap.hasAlpha()) {
                int qt = quality;
                Bitmap.CompressFormat sCompressFormat = Bitmap.CompressFormat.JPEG;
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[0], 229), StringDecoder.decode(new byte[0], 97));
                // Lower the JPEG quality in steps of 5 until the output fits the size limit
                while ((out.toByteArray().length > 81920 && qt > 5) || qt == 90) {
                    out.reset();
                    bitmap.compress(sCompressFormat, qt, out);
                    qt -= 5;
                }
            } else {
                int qt2 = quality;
                Bitmap.CompressFormat sCompressFormat2 = Bitmap.CompressFormat.PNG;
                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 85), StringDecoder.decode(new byte[0], 155));
                bitmap.compress(sCompressFormat2, qt2, out);
                if (out.toByteArray().length > 81920) {
                    LogUtil.logDebugEvent(StringDecoder.decode(new byte[0], 110), StringDecoder.decode(new byte[0], 87) + formatBytes(out.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
                    // Targets 65536 pixels: a 1024x1024 bitmap gives ceil(sqrt(1048576 / 65536)) =
                    // 4, so the decode comes out 256x256.
                    options.inSampleSize = roundSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    // RGB_565 stores no alpha and uses two bytes per pixel, half of ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    sampledBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
                    bitmap = sampledBitmap;
                    out.reset();
                    sampledBitmap.compress(sCompressFormat2, qt2, out);
                }
            }
            // Both branches save whatever out holds last, so the file matches the final encode
            // rather than the input bitmap.
            saveToDisk(context, url, out.toByteArray());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes data at full size and returns null when BitmapFactory cannot decode it. The
     * SoftReference is read back at once, so the returned bitmap is strongly held by the caller.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        SoftReference<Bitmap> weakRef = new SoftReference<>(BitmapFactory.decodeStream(bais, null, options));
        if (weakRef != null) {
            bitmap = weakRef.get();
        }
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Rounds up to a power of two up to 8, otherwise to a multiple of 8
    public static int roundSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int result;
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        // Example: initialSize 3 doubles through 1, 2, 4 and returns 4, while initialSize 11 gives
        // (11 + 7) / 8 * 8 = 16.
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            result = roundedSize;
        } else {
            result = ((initialSize + 7) / 8) * 8;
        }
        return result;
    }

    /**
     * Passing -1 disables a limit. lowerBound is the smallest factor keeping w*h/factor^2 within
     * maxNumOfPixels; upperBound is the largest keeping both sides at least minSideLength, or 128
     * when unlimited. If the bounds cross, the pixel limit wins. With both limits off the result
     * is 1; otherwise the set limit decides, and minSideLength is preferred when both are set.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        return minSideLength == -1 ? lowerBound : upperBound;
    }

    /**
     * Nothing is posted once the URL has no pending entry. Inside the posted runnable, the source
     * bitmap is recycled only when there were callbacks to answer.
     */
    public final void notifyBitmapLoaded(String url, Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    Bitmap result;
                    CopyOnWriteArraySet<ImageCallback> callbacks = ImageLoader.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImageCallback callback : callbacks) {
                            try {
                                // Each receiver gets its own mutable RGB_565 copy because the
                                // source is recycled after the loop. A null or failed copy becomes
                                // onLoadFailed for that callback alone.
                                result = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (result != null) {
                                    callback.onBitmapLoaded(url, result);
                                } else {
                                    callback.onLoadFailed(url, StringDecoder.decode(new byte[0], 68));
                                }
                            } catch (Exception e) {
                                callback.onLoadFailed(url, StringDecoder.decode(new byte[0], 232));
                            }
                        }
                        // Clearing before removal leaves any second notify already posted for this
                        // URL with an empty set, so it delivers nothing.
                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    ImageLoader.this.removePending(url);
                }
            });
        }
    }

    /**
     * Mirrors notifyBitmapLoaded: posted through the MainThread handler, every pending callback
     * gets the same message, then the entry is removed.
     */
    public final void notifyError(String url, String message) {
        if (this.pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbacks = ImageLoader.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImageCallback callback : callbacks) {
                            callback.onLoadFailed(url, message);
                        }
                        callbacks.clear();
                    }
                    ImageLoader.this.removePending(url);
                }
            });
        }
    }

    public final void removePending(String url) {
        this.pendingCallbacks.remove(url);
    }

    /**
     * Writes imageData into the app-private directory from getDir (mode 0 is MODE_PRIVATE), under
     * a name from HashUtil.md5(url). The path goes into pathCache only after the write completes,
     * so a failed write records nothing. prepareCacheDir runs first and can empty the directory
     * when pathCache is empty.
     */
    public final void saveToDisk(Context context, String url, byte[] imageData) {
        File cacheDir = context.getDir(Decrypter.decrypt2(new byte[0], 161), 0);
        prepareCacheDir(cacheDir);
        try {
            String filename = HashUtil.md5(url);
            File cacheFile = new File(cacheDir.getAbsolutePath(), filename);
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 41), StringDecoder.decode(new byte[0], 81) + cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(imageData);
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[0], 14), Decrypter.decrypt2(new byte[0], 245) + formatBytes(cacheFile.length()));
            fos.flush();
            fos.close();
            this.pathCache.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 98), StringDecoder.decode(new byte[0], 43) + e.getMessage());
        }
    }

    /**
     * Alias of formatBytes.
     */
    public static String formatSize(long bytes) {
        return formatBytes(bytes);
    }

    /**
     * Picks the divisor by powers of 1024: 1536 bytes becomes 1.5 in the branch dividing by 1024,
     * 1048576 moves to the one dividing by 1048576, and 1073741824 to the last. Zero returns a
     * fixed string before formatting. Anything below 1024, negatives included, is formatted
     * unscaled.
     */
    public static String formatBytes(long bytes) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[0], 221));
        if (bytes == 0) {
            return Decrypter.decrypt2(new byte[0], 187);
        }
        if (bytes >= 1024) {
            if (bytes < 1048576L) {
                return df.format(((double) bytes) / 1024.0d) + Decrypter.decrypt2(new byte[0], 233);
            } else if (bytes < 1073741824L) {
                return df.format(((double) bytes) / 1048576.0d) + Decrypter.decrypt2(new byte[0], 196);
            } else {
                return df.format(((double) bytes) / 1.073741824E9d) + StringDecoder.decode(new byte[0], 162);
            }
        } else {
            return df.format((double) bytes) + StringDecoder.decode(new byte[0], 237);
        }
    }

    /**
     * These static methods forward to instance members; LoadFromDiskTask reads pathCache through
     * getPathCache.
     */
    public static void callNotifyError(ImageLoader imageLoader, String url, String message) {
        imageLoader.notifyError(url, message);
    }

    public static Bitmap callCompressBitmap(ImageLoader imageLoader, Context context, int quality, String url, Bitmap bitmap) {
        return imageLoader.compressBitmap(context, quality, url, bitmap);
    }

    public static void callRemovePending(ImageLoader imageLoader, String url) {
        imageLoader.removePending(url);
    }

    public static LruCache getPathCache(ImageLoader imageLoader) {
        return imageLoader.pathCache;
    }

    public static ConcurrentHashMap getPendingCallbacks(ImageLoader imageLoader) {
        return imageLoader.pendingCallbacks;
    }

    public static void callSaveToDisk(ImageLoader imageLoader, Context context, String url, byte[] data) {
        imageLoader.saveToDisk(context, url, data);
    }

    public static void callNotifyBitmapLoaded(ImageLoader imageLoader, String url, Bitmap bitmap) {
        imageLoader.notifyBitmapLoaded(url, bitmap);
    }
}
