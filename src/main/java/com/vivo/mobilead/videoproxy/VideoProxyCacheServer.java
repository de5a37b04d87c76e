/*
 * Caches remote videos as files in one directory, each file named from its address, so that later
 * playback can use a local file. loadVideo starts at most one Download per address on a two-thread
 * pool. The Download writes a .part file and reports source facts and progress to its listeners.
 * When the video is complete it renames the file and then trims the directory to the file and byte
 * limits, oldest modification time first. getProxyUrl returns the file address once the file
 * exists, and shutdown stops downloads and drops their partial data.
 */
package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The video cache: a video is downloaded once into the cache directory (one file per address), its listeners hear
 * its source facts and how much of it is cached; a cached video is played from its file. The cache keeps at most
 * the given number of files and bytes, dropping the oldest first.
 */
public class VideoProxyCacheServer {
    /**
     * Suffix of files still being downloaded; trim ignores these files, and each finished download
     * renames its file without the suffix.
     */
    private static final String PART = ".part";

    private final File cacheDir;
    private final int maxFiles;
    private final long maxBytes;
    /**
     * Daemon threads, so pending downloads do not keep the process alive; at most two videos
     * download at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "video-cache");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * One entry per address being downloaded; the entry is removed when its download ends or is
     * shut down.
     */
    private final Map<String, Download> downloads = new ConcurrentHashMap<>();
    /**
     * Source facts per address, stored once the connection opens; they stay for the server's life,
     * even after the file itself is deleted.
     */
    private final Map<String, SourceInfo> sourceInfos = new ConcurrentHashMap<>();

    private VideoProxyCacheServer(Builder builder) {
        this.cacheDir = builder.cacheDir;
        this.maxFiles = builder.maxFiles;
        this.maxBytes = builder.maxBytes;
    }

    /** The cached file's address when the whole video is cached (and a file address is allowed), else the video's. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = cacheFile(url);
        if (allowCachedFileUri && file != null && file.exists()) {
            // Touching the modification time marks the file as recently used, so trim deletes it
            // later than files that were not touched.
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    public SourceInfo getVideoSourceInfo(String url) {
        return url == null ? null : sourceInfos.get(url);
    }

    /** Caches the video, telling the listener; a video that is cached already is reported as 100%. */
    public void loadVideo(String url, CacheListener listener) {
        File file = cacheFile(url);
        if (file == null) {
            return;
        }
        // A finished file is reported at once, on the caller's thread, as 100%; source facts are
        // reported only if this server fetched them.
        if (file.exists()) {
            SourceInfo info = sourceInfos.get(url);
            if (info != null) {
                listener.onSourceInfo(info);
            }
            listener.onCacheAvailable(file, url, 100);
            return;
        }
        // The lookup and the insert happen as one step under the lock, so two callers for the same
        // address never start two downloads.
        synchronized (downloads) {
            Download download = downloads.get(url);
            if (download == null) {
                download = new Download(url, file);
                downloads.put(url, download);
                download.listeners.add(listener);
                executor.execute(download);
            } else {
                download.listeners.add(listener);
            }
        }
    }

    /** Its listeners no longer hear the downloads. */
    public void release() {
        // The downloads keep running; only their listeners are dropped.
        for (Download download : downloads.values()) {
            download.listeners.clear();
        }
    }

    /** Stops every download. */
    public void shutdown() {
        for (String url : new ArrayList<>(downloads.keySet())) {
            shutdown(url);
        }
    }

    /** Stops the video's download; what was downloaded is dropped. */
    public void shutdown(String url) {
        if (url == null) {
            return;
        }
        Download download = downloads.remove(url);
        if (download != null) {
            // The Download checks stopped between reads, so it ends after its current read, skips
            // the rename and deletes its .part file.
            download.stopped = true;
            download.listeners.clear();
        }
    }

    private File cacheFile(String url) {
        if (url == null || url.isEmpty() || cacheDir == null) {
            return null;
        }
        // A name-based UUID of the address bytes (default charset) gives the same file name for
        // the same address every time.
        return new File(cacheDir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        List<File> cached = new ArrayList<>();
        long total = 0;
        for (File f : files) {
            // .part files are left out of both the file count and the byte total.
            if (!f.getName().endsWith(PART)) {
                cached.add(f);
                total += f.length();
            }
        }
        File[] byAge = cached.toArray(new File[0]);
        Arrays.sort(byAge, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = byAge.length;
        // Deletes files from the oldest while either limit is exceeded, and never the newest file.
        // For example, with maxFiles 3, five files and bytes under the limit, the two oldest files
        // go; a single file larger than maxBytes stays.
        for (int i = 0; i < byAge.length - 1 && (count > maxFiles || total > maxBytes); i++) {
            total -= byAge[i].length();
            if (byAge[i].delete()) {
                count--;
            }
        }
    }

    private final class Download implements Runnable {
        final String url;
        final File file;
        /**
         * Copy-on-write, so listeners can be added or cleared from other threads while the
         * download loop reports to them.
         */
        final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
        /**
         * Set by shutdown on another thread; volatile so the read loop sees the change.
         */
        volatile boolean stopped;

        Download(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            File part = new File(file.getPath() + PART);
            URLConnection connection = null;
            try {
                // The directory may have been removed since the server was built.
                cacheDir.mkdirs();
                connection = new URL(url).openConnection();
                connection.setConnectTimeout(15_000);
                connection.setReadTimeout(15_000);
                // -1 when the server sends no length.
                long length = connection.getContentLengthLong();
                SourceInfo info = new SourceInfo(url, length, connection.getContentType(), System.currentTimeMillis());
                sourceInfos.put(url, info);
                for (CacheListener l : listeners) {
                    l.onSourceInfo(info);
                }
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while (!stopped && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Capped at 99, so 100 always means a complete, renamed file. For example,
                        // 8192 bytes of a 100000-byte video give 8. Without a length the percent
                        // stays at 0, and listeners hear only when it changes.
                        int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            for (CacheListener l : listeners) {
                                // Progress points at the .part file, not the final one.
                                l.onCacheAvailable(part, url, percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A download that was stopped, or whose rename failed, reports no 100%.
                if (!stopped && part.renameTo(file)) {
                    // Trimming runs after each completed file, so the new file is included in the
                    // count.
                    trim();
                    for (CacheListener l : listeners) {
                        l.onCacheAvailable(file, url, 100);
                    }
                }
            } catch (Exception e) {
                // not cached: the video plays from its address
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                // After a successful rename the .part file no longer exists, so this only removes
                // partial data.
                part.delete();
                // Removes the entry even if shutdown already removed it, so a later loadVideo
                // starts afresh.
                downloads.remove(url);
            }
        }
    }

    public static class Builder {
        private File cacheDir;
        private int maxFiles = Integer.MAX_VALUE;
        /**
         * Defaults: no limit on the number of files, and 512 MiB in total.
         */
        private long maxBytes = 512L * 1024 * 1024;

        public Builder(Context context) {
            // A video-cache folder inside the app's cache directory.
            this.cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            this.cacheDir = dir;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxFiles = count;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            this.maxBytes = bytes;
            return this;
        }

        public VideoProxyCacheServer build() {
            return new VideoProxyCacheServer(this);
        }
    }
}
