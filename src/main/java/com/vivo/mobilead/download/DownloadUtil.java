/*
 * Prunes ad download tasks and their cached files, and maps a URL to its local file name and path.
 * deleteDownloadTask cancels tasks whose last change is more than two days old. It then cuts the
 * queried list down to five entries, deleting each dropped task's file and a companion file named
 * with a decoded suffix. removeOldTask does the same trim without the age check. Both then scan
 * one cache directory and delete surplus files not owned by a kept task. getFileName and
 * getFilePath derive the on-disk name from a Base64 of the URL, and isDownload, deleteFile and
 * queryTask build on them.
 */
package com.vivo.mobilead.download;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {


    public static final String AD_DOWNLOAD = null;
    /**
     * 172800000 ms is 2 × 24 × 3600 × 1000, so two days.
     */
    private static final long SAVE_TIME = (long) 172800000;
    /**
     * Every failure, including one from the download manager, is swallowed, so a partial cleanup
     * ends silently.
     */
    public static void deleteDownloadTask() {
        try {
            List<String> storagePath = new ArrayList<>();
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(
                    null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                // 只保存两天下载的文件 防止占用空间
                for (DownloadInfo downloadInfo : downloadInfos) {
                    // A task last modified 50 hours ago gives 180000000 > 172800000, so it is
                    // cancelled; one at 47 hours survives.
                    if ((System.currentTimeMillis() - downloadInfo.getLastMod()) > SAVE_TIME) {
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        // 取消下载任务的同时 删除所有的文件
                        deleteFilePath(downloadInfo.getFileName());
                        deleteFilePath(downloadInfo.getFileName() + Decrypter.decrypt2(new byte[]{},239));
                    } else {
                        // Only surviving tasks' file names go into storagePath, which is the list
                        // that protects files in the cache directory scan below.
                        storagePath.add(downloadInfo.getFileName());
                    }
                }
                // 只保留最近5个广告的下载任务
                while (downloadInfos.size() > 5) {
                    // Removing index 0 drops the earliest entries in query order; with 8 entries,
                    // the first 3 go and 5 remain. Expired tasks are still in this list, so they
                    // count toward the trim.
                    DownloadInfo downloadInfo = downloadInfos.remove(0);
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    // 取消下载任务的同时 删除所有的文件
                    deleteFilePath(downloadInfo.getFileName());
                    deleteFilePath(downloadInfo.getFileName() + Decrypter.decrypt2(new byte[]{},23));
                    // Dropping the name here stops the cache scan from sparing the file of a task
                    // that was just cancelled.
                    storagePath.remove(downloadInfo.getFileName());
                }
            }
            // 缓存目录下也会缓存一部分文件 保证文件的个数
            Context c = VivoAdHelper.from().getContext();
            if (c != null) {
                File dir = new File(c.getCacheDir() + Decrypter.decrypt2(new byte[]{},211));
                // Below API 24 the scan uses a directory on external storage instead; if building
                // that path throws, the cache directory is kept.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    try {
                        dir = new File(Environment.getExternalStorageDirectory()
                                .getPath() + Decrypter.decrypt2(new byte[]{},25) + Decrypter.decrypt2(new byte[]{},58));
                    } catch (Exception e) {
                    }
                }
                // listFiles returns null when the directory is missing or not a directory, and the
                // null check skips the scan then.
                File[] files = dir.listFiles();
                List<String> otherList = new ArrayList<>();
                List<String> apkList = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String path = file.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(Decrypter.decrypt2(new byte[]{},128))) {
                                apkList.add(path);
                            } else {
                                otherList.add(path);
                            }
                        }
                    }
                    int length = apkList.size();
                    // The index kept only advances past protected paths, because removing an entry
                    // shifts the next one into the same slot. Example: with 7 apk entries and the
                    // first protected, i=0 moves kept to 1, i=1 deletes (6 left), i=2 deletes (5
                    // left) and the loop stops.
                    for (int i = 0, kept = 0; apkList.size() > 5 && i < length; i++) {
                        String path = apkList.get(kept);
                        // A decoded substring is stripped from the path before it is compared with
                        // task file names, and the stripped path is the one deleted.
                        path = path.replace(Decrypter.decrypt2(new byte[]{},108), "");
                        if (!storagePath.contains(path)) {
                            new File(path).delete();
                            apkList.remove(kept);
                        } else {
                            kept++;
                        }
                    }
                    int length1 = otherList.size();
                    // This is the same kept-index pass as for the apk group, but the path is
                    // compared unchanged.
                    for (int i = 0, kept = 0; otherList.size() > 5 && i < length1; i++) {
                        String path = otherList.get(kept);
                        if (!storagePath.contains(path)) {
                            new File(path).delete();
                            otherList.remove(kept);
                        } else {
                            kept++;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Pauses every task returned by the unfiltered query and ignores any error.
     */
    public static void pauseTask() {
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(
                    null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo info : downloadInfos) {
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns the id of the first task matching the hint, or -1 when the hint is empty, nothing
     * matches or the query throws.
     */
    public static long queryTask(String hint, String fileName) {
        if (TextUtils.isEmpty(hint)) {
            return -1;
        }
        try {
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(
                    null, new String[]{hint}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                   // fileName is run through getFileName, so it is treated as a URL; a task
                   // matches on that name or on that name plus a decoded suffix.
                   if (getFileName(fileName).equals(downloadInfo.getHint())
                        || (getFileName(fileName) + Decrypter.decrypt2(new byte[]{},25)).equals(downloadInfo.getHint())) {
                       return downloadInfo.getId();
                   }
                }
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * hint is taken as a URL and resolved through getFilePath, so this deletes the same file that
     * isDownload checks.
     */
    public static void deleteFile(String hint) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        try {
            File file = new File(getFilePath(VivoAdHelper.from().getContext(), hint));
            file.delete();
        } catch (Exception e) {

        }

    }

    /**
     * Unlike deleteDownloadTask, every task's file starts protected, and only tasks dropped by the
     * trim to five are cancelled.
     */
    public static void removeOldTask() {
        try {
            List<String> storagePath = new ArrayList<>();
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(
                    null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfos) {
                    storagePath.add(downloadInfo.getFileName());
                }
                // 只保留最近5个广告的下载任务
                while (downloadInfos.size() > 5) {
                    DownloadInfo downloadInfo = downloadInfos.remove(0);
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    // 取消下载任务的同时 删除所有的文件
                    deleteFilePath(downloadInfo.getFileName());
                    deleteFilePath(downloadInfo.getFileName() + StringDecoder.decode(new byte[]{},148));
                    storagePath.remove(downloadInfo.getFileName());
                }
            }
            // 缓存目录下也会缓存一部分文件 保证文件的个数
            Context c = VivoAdHelper.from().getContext();
            if (c != null) {
                File dir = new File(c.getCacheDir() + StringDecoder.decode(new byte[]{},19));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    try {
                        dir = new File(Environment.getExternalStorageDirectory()
                                .getPath() + Decrypter.decrypt2(new byte[]{},147) + StringDecoder.decode(new byte[]{},175));
                    } catch (Exception e) {

                    }
                }
                File[] files = dir.listFiles();
                List<String> otherList = new ArrayList<>();
                List<String> apkList = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String path = file.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecoder.decode(new byte[]{},249))) {
                                apkList.add(path);
                            } else {
                                otherList.add(path);
                            }
                        }
                    }
                    int length = apkList.size();
                    for (int i = 0, kept = 0; apkList.size() > 5 && i < length; i++) {
                        String path = apkList.get(kept);
                        path = path.replace(Decrypter.decrypt2(new byte[]{},237), "");
                        if (!storagePath.contains(path)) {
                            new File(path).delete();
                            apkList.remove(kept);
                        } else {
                            kept++;
                        }
                    }
                    int length1 = otherList.size();
                    for (int i = 0, kept = 0; otherList.size() > 5 && i < length1; i++) {
                        String path = otherList.get(kept);
                        if (!storagePath.contains(path)) {
                            new File(path).delete();
                            otherList.remove(kept);
                        } else {
                            kept++;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 删除对应path下的文件
     *
     * @param path 文件路基
     */
    public static void deleteFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception e) {

        }
    }


    /**
     * Treats the file as complete when its size in KB lies strictly within 10 of size, which is
     * taken to be in KB.
     */
    public static boolean isDownload(Context context, String url, long size) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String path = getFilePath(context, url);
        File file = new File(path);
        long length = file.length();
        // Integer division truncates, so a 1023-byte file counts as 0 KB.
        long lengthKb = length / 1024;
        // For size 500, a 512000-byte file is 500 KB, which is inside the open range 490 to 510,
        // so the method returns true.
        return file.exists() && lengthKb > (size - 10) && lengthKb < (size + 10);
    }

    public static String getFileName(String url) {
        // This value is returned when encoding throws, for example on a null url.
        String fileName = Decrypter.decrypt2(new byte[]{},153);
        try {
            // getBytes uses the platform default charset; for "ab" the Base64 is "YWI=".
            fileName = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP), StringDecoder.decode(new byte[]{},63));
            fileName = fileName + StringDecoder.decode(new byte[]{},201);
        } catch (Exception e) {
        }
        return fileName;
    }

    /**
     * Returns an empty string for a null context or empty url. Otherwise it returns the cache dir,
     * a decoded separator and getFileName(url); below API 24 it uses an external-storage path
     * instead, unless building that path throws.
     */
    public static String getFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        String filePath = context.getCacheDir() + StringDecoder.decode(new byte[]{},170) + DownloadUtil.getFileName(url);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            try {
                filePath = Environment
                        .getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{},182) +
                Decrypter.decrypt2(new byte[]{},154) + DownloadUtil.getFileName(url);
            } catch (Exception e) {

            }
        }

        return filePath;
    }
}
