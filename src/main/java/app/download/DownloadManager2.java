/*
 * Queues file downloads as WorkManager jobs and routes their progress events back to per-download
 * callbacks. A caller builds a TaskInfo and passes it to addTask, which records its silent and
 * Wi-Fi-only flags by URL, fills in a tag if none is set, and hands off to startTask. startTask
 * derives a target file and a numeric id from the URL, stores the task under that id, and enqueues
 * unique work carrying the task settings. DownloadEvents posted on the EventBus reach the listener
 * registered for the event's id, and cancelTask clears a task by URL.
 */
package app.download;

import app.assets.LogUtil;
import app.assets.PrefsStore;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import sdk.account.notify.NotificationHelper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor registers every new instance on the default EventBus, so each one receives
 * DownloadEvents.
 */
public class DownloadManager2 {

    public Context context;
    /**
     * Created lazily by getInstance, which keeps the Context from its first call and ignores later
     * ones.
     */
    public static DownloadManager2 instance = null;
    /**
     * tasks and listeners are keyed by the id from startTask, while silentMap and wifiOnlyMap are
     * keyed by URL.
     */
    public HashMap<Long, TaskInfo> tasks;
    public HashMap<String, Boolean> silentMap;
    public HashMap<String, Boolean> wifiOnlyMap;
    public HashMap<Long, EventListener> listeners;

    public interface EventListener {
        void onEvent(DownloadEvent event);
    }

    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        silentMap = new HashMap<>();
        wifiOnlyMap = new HashMap<>();
        listeners = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Uses the external cache directory, falling back to the internal one when getExternalCacheDir
     * returns null, then appends a fixed suffix.
     */
    public final String getCacheDirPath(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();
        String cacheDirPath = cacheDir == null ? context.getCacheDir().getPath() : cacheDir.getPath();
        return cacheDirPath + StringDecoder.decode(new byte[]{}, 253);
    }

    /**
     * Scans tasks for the first entry whose URL equals the argument; if none matches, taskId stays
     * 0 and every later step acts on id 0.
     */
    public void cancelTask(String url) {
        try {
            long taskId = 0L;
            if (tasks != null) {
                for (long element : tasks.keySet()) {
                    if (!TextUtils.isEmpty(TaskInfo.getUrl(tasks.get(element)))) {
                        String downloadUrl = TaskInfo.getUrl(tasks.get(element));
                        if (url.equals(downloadUrl)) {
                            taskId = element;
                            break;
                        }
                    }
                }
            }
            // The notification is cancelled only when the URL was added with Wi-Fi-only set to
            // true.
            if (wifiOnlyMap != null && wifiOnlyMap.containsKey(url) && wifiOnlyMap.get(url)) {
                NotificationHelper.getInstance(context).cancelNotification(url);
            }
            // Cancels by the id tag that startTask attached to the work request.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if (tasks != null && tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }
            if (silentMap != null && silentMap.containsKey(url)) {
                silentMap.remove(url);
            }
            if (wifiOnlyMap != null && wifiOnlyMap.containsKey(url)) {
                wifiOnlyMap.remove(url);
            }
        } catch (IllegalArgumentException ignored) { }
    }

    public final long startTask(TaskInfo taskInfo) {
        String tag = TaskInfo.getTag(taskInfo);
        String dir = TaskInfo.getDirectory(taskInfo);
        String url = TaskInfo.getUrl(taskInfo);
        // If the URL contains one fixed marker, the name is everything after the last occurrence
        // of another fixed string, otherwise it is empty; a fixed pattern is then stripped from
        // the name when present.
        String filename = url.indexOf(Decrypter.decrypt2(new byte[]{}, 166)) != -1 ? url.substring(url.lastIndexOf(Decrypter.decrypt2(new byte[]{}, 228)) + 1) : "";
        if (filename.contains(Decrypter.decrypt2(new byte[]{}, 94))) {
            filename = filename.replaceAll(Decrypter.decrypt2(new byte[]{}, 88), "");
        }
        String logMessage = StringDecoder.decode(new byte[]{}, 198) + filename;
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 88), logMessage);
        // An empty task directory, the TaskInfo default, sends the file to the cache path.
        File file = !android.text.TextUtils.isEmpty(dir) ? new File(dir, filename) : new File(getCacheDirPath(context), filename);
        // Parent directories are created only when the file does not already exist.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        // Task id is a hash of the URL, truncated to int
        long downloadId = (int) ((NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & ~0L));
        // Adding the same URL again cancels the earlier work and drops its listener before the new
        // task replaces the map entry.
        if (tasks.containsKey(downloadId)) {
            cancelWork(downloadId);
        }
        tasks.put(downloadId, taskInfo);
        // The worker receives the URL, file path, id, flags, thread and retry counts, tag and
        // remark under fixed keys.
        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 45), url)
                .putString(Decrypter.decrypt2(new byte[]{}, 6), file.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 105), downloadId)
                .putBoolean(Decrypter.decrypt2(new byte[]{}, 72), TaskInfo.isWifiOnly(taskInfo))
                .putInt(StringDecoder.decode(new byte[]{}, 18), TaskInfo.getThreadCount(taskInfo))
                .putInt(StringDecoder.decode(new byte[]{}, 254), TaskInfo.getRetryCount(taskInfo))
                .putBoolean(Decrypter.decrypt2(new byte[]{}, 159), TaskInfo.isSilent(taskInfo))
                .putString(StringDecoder.decode(new byte[]{}, 234), tag)
                .putString(Decrypter.decrypt2(new byte[]{}, 129), TaskInfo.getRemark(taskInfo))
                .build();
        // The id string is used both as the tag, which cancelWork and cancelTask cancel by, and as
        // the unique work name.
        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(EventTracker.class)
                .addTag(String.valueOf(downloadId))
                .setInputData(data)
                .build();
        // With KEEP, a request is ignored while unique work of the same name is still pending or
        // running.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(downloadId), ExistingWorkPolicy.KEEP, downloadRequest);
        // Stores the newest id as a string in preferences, overwriting the previous one.
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 40), String.valueOf(downloadId));
        return downloadId;
    }

    /**
     * Replaces any listener already stored for the id; call it after startTask, because a restart
     * of the same URL removes the listener.
     */
    public void addListener(long downloadId, EventListener eventListener) {
        listeners.put(downloadId, eventListener);
    }

    /**
     * Unlike cancelTask, this leaves the tasks map and the URL-keyed flags in place.
     */
    public final void cancelWork(long downloadId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(downloadId));
        if (listeners != null && listeners.containsKey(downloadId)) {
            listeners.remove(downloadId);
        }
    }

    /**
     * Delivered on the main thread; events whose id has no registered listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            EventListener listener = listeners.get(event.getDownloadId());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * Returns 0 for a null task, otherwise the id from startTask; a missing tag becomes the
     * current time in milliseconds as a string.
     */
    public long addTask(TaskInfo taskInfo) {
        long retValue = 0L;
        if (taskInfo != null) {
            String url = TaskInfo.getUrl(taskInfo);
            silentMap.put(url, TaskInfo.isSilent(taskInfo));
            wifiOnlyMap.put(url, TaskInfo.isWifiOnly(taskInfo));
            if (TextUtils.isEmpty(TaskInfo.getTag(taskInfo))) {
                taskInfo.setTag(String.valueOf(System.currentTimeMillis()));
            }
            retValue = startTask(taskInfo);
        }
        return retValue;
    }

    /**
     * Settings for one download: the getters are static and take the instance, and the setters
     * return this for chaining; defaults are one thread, one retry, an empty directory and an
     * empty remark.
     */
    public static class TaskInfo {
        public String url;
        public boolean silent;
        public String tag;
        public String directory = "";
        public boolean wifiOnly;
        public int threadCount = 1;
        public int retryCount = 1;
        public String remark = "";

        /**
         * Only the URL is required; silent and wifiOnly start false and the tag stays null until
         * addTask fills it.
         */
        public TaskInfo(String url) {
            super();
            this.url = url;
        }

        public static String getUrl(TaskInfo taskInfo) {
            return taskInfo.url;
        }

        public static boolean isSilent(TaskInfo taskInfo) {
            return taskInfo.silent;
        }

        public static String getTag(TaskInfo taskInfo) {
            return taskInfo.tag;
        }

        public static boolean isWifiOnly(TaskInfo taskInfo) {
            return taskInfo.wifiOnly;
        }

        public static String getDirectory(TaskInfo taskInfo) {
            return taskInfo.directory;
        }

        public static int getThreadCount(TaskInfo taskInfo) {
            return taskInfo.threadCount;
        }

        public static int getRetryCount(TaskInfo taskInfo) {
            return taskInfo.retryCount;
        }

        public static String getRemark(TaskInfo taskInfo) {
            return taskInfo.remark;
        }

        public TaskInfo setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TaskInfo setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public TaskInfo setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public TaskInfo setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public TaskInfo setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskInfo setRemark(String remark) {
            this.remark = remark;
            return this;
        }
    }
}
