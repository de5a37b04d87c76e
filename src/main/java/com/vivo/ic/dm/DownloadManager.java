/*
 * Downloads files into the app's cache directory on one background thread and keeps tasks in
 * memory only. start builds a DownloadInfo, registers it in the shared map and queues it. download
 * streams the body into the file, resuming from the file's length with a Range request. pause and
 * cancel only change the task's status, which the copy loop checks between chunks, and resume
 * queues the task again. finish sets a final status only on a pending or running task, so a pause
 * or cancel is never overwritten by the result it causes.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import lib.sdk.base.app.runtime.AppContextHolder;

/**
 * 下载库：按 {@link #start(ContentValues)} 给的地址把文件下载到应用的缓存目录，可暂停、继续、取消，可按标识查询任务。
 * 任务只在本进程内保存。start 读的键：uri（地址）、file_name（文件名）、hint（任务标识）
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_FILE_NAME = "file_name";
    public static final String COLUMN_HINT = "hint";

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Tasks by id; cancel removes a task, which also keeps a queued download from starting.
     */
    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    /**
     * Ids start at 1, so the -1 that start returns never matches a task.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    /**
     * One thread, so tasks download one at a time in queue order, and a resumed task's old loop
     * has always ended before its new run starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    /** 有应用的上下文时才能下载（文件存在它的缓存目录） */
    public boolean isInit() {
        return context() != null;
    }

    /** 新建并开始一个下载任务，返回任务 id；没有上下文时为 -1 */
    public long start(ContentValues values) {
        Context context = context();
        if (context == null || values == null) {
            return -1;
        }
        String name = values.getAsString(COLUMN_FILE_NAME);
        // An empty or missing name gives cacheDir/download, so all such tasks share one path.
        String fileName = new File(context.getCacheDir(), TextUtils.isEmpty(name) ? "download" : name).getPath();
        // Deleting first keeps a new task from appending to a file left by an earlier task with
        // the same name.
        new File(fileName).delete();
        DownloadInfo info = new DownloadInfo(nextId.getAndIncrement(), values.getAsString(COLUMN_URI), fileName,
                values.getAsString(COLUMN_HINT));
        downloads.put(info.getId(), info);
        run(info);
        return info.getId();
    }

    private void run(final DownloadInfo info) {
        // Setting PENDING before queuing lets download tell a task that is still wanted from one
        // paused or cancelled while it waited.
        info.status = Downloads.Impl.STATUS_PENDING;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        // Skips tasks that were paused or cancelled while queued.
        if (info.status != Downloads.Impl.STATUS_PENDING || !downloads.containsKey(info.getId())) {
            return;
        }
        if (TextUtils.isEmpty(info.getUri())) {
            finish(info, Downloads.Impl.STATUS_BAD_REQUEST);
            return;
        }
        info.status = Downloads.Impl.STATUS_RUNNING;
        HttpURLConnection connection = null;
        File file = new File(info.getFileName());
        try {
            connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            long have = file.exists() ? file.length() : 0;
            // A partial file from a paused or failed run is continued: with 1000 bytes on disk the
            // request asks for "bytes=1000-".
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // Only a 206 appends. A 200 means the server sent the whole file, which then
            // overwrites the file from byte 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                // A 4xx or 5xx code becomes the status unchanged (404 stays 404), so resume treats
                // it as an error; any other code becomes 495.
                finish(info, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            info.currentBytes = append ? have : 0;
            long length = connection.getContentLengthLong();
            // With 1000 bytes held and a 206 response of length 4000, the total is 5000.
            info.totalBytes = length < 0 ? -1 : info.currentBytes + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Stops after a pause or cancel. The chunk just read is dropped, and the next
                    // run asks for it again from the file's length.
                    if (info.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    info.currentBytes += read;
                    info.lastMod = System.currentTimeMillis();
                }
            }
            finish(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (Exception e) {
            VLog.w(TAG, "download " + info.getId() + " failed: " + e.getMessage());
            finish(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends a task only while it is pending or running, so statuses set by pause or cancel stay.
     */
    private void finish(DownloadInfo info, int status) {
        if (info.status == Downloads.Impl.STATUS_PENDING || info.status == Downloads.Impl.STATUS_RUNNING) {
            info.status = status;
            info.lastMod = System.currentTimeMillis();
        }
    }

    /** 下载任务，按 id 排序；给了 selectionArgs 时只要标识（hint）是其中之一的任务 */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> list = new ArrayList<>();
        List<String> hints = selectionArgs == null ? null : Arrays.asList(selectionArgs);
        for (DownloadInfo info : downloads.values()) {
            if (hints == null || hints.contains(info.getHint())) {
                list.add(info);
            }
        }
        // Ascending by id, which is creation order.
        java.util.Collections.sort(list, (a, b) -> Long.compare(a.getId(), b.getId()));
        return list;
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        // Only pending or running tasks pause; a task paused while queued is then skipped by
        // download.
        if (info != null && (info.status == Downloads.Impl.STATUS_PENDING || info.status == Downloads.Impl.STATUS_RUNNING)) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        // Paused and failed tasks (any 4xx or 5xx) restart, and the partial file lets the new run
        // continue where the old one stopped.
        if (info != null && (Downloads.Impl.isStatusPause(info.status) || Downloads.Impl.isStatusError(info.status))) {
            run(info);
        }
    }

    /** 取消任务并删掉已下载的部分 */
    public void cancel(long id) {
        // Removing first stops a queued run at its containsKey check, while a running loop stops
        // when it sees the CANCELED status.
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            info.status = Downloads.Impl.STATUS_CANCELED;
            new File(info.getFileName()).delete();
        }
    }
}
