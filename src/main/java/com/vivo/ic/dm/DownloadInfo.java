/*
 * Holds one download task for DownloadManager: a fixed address, target path and hint, plus status
 * and progress fields that the download thread writes and other threads read.
 */
package com.vivo.ic.dm;

/**
 * 一个下载任务：地址、保存的文件、标识（hint）、状态与进度、最后改动的时间
 */
public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String fileName;
    private final String hint;
    /**
     * Volatile because the executor thread and the pause, resume and cancel callers change it from
     * different threads.
     */
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    /**
     * Stays -1 while the length is unknown, either before a response or when the server gives
     * none.
     */
    volatile long totalBytes = -1;
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String fileName, String hint) {
        this.id = id;
        this.uri = uri;
        this.fileName = fileName;
        this.hint = hint;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    /** 保存的文件（完整路径） */
    public String getFileName() {
        return fileName;
    }

    public String getHint() {
        return hint;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
