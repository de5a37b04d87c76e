/*
 * Plain data object carried on the EventBus to report one download's lifecycle, identified by
 * downloadId, with a type code, a progress percentage and, for completion, the saved file path.
 */
package app.download;

public class DownloadEvent {

    public long downloadId;
    public String filePath;
    /**
     * EventTracker posts 0 when the response body starts, 1 on each percentage increase, 2 on
     * completion with the file path and 3 on any failure.
     */
    public int eventType;
    public int percent;

    public DownloadEvent(long downloadId, int eventType, int percent, int startPercent) {
        this.downloadId = downloadId;
        this.eventType = eventType;
        this.percent = percent;
    }

    public DownloadEvent(long downloadId, int eventType, int percent, long filePointer) {
        this.downloadId = downloadId;
        this.eventType = eventType;
        this.percent = percent;
    }

    public DownloadEvent(long downloadId, int eventType, int eventTime, String message) {
        this.downloadId = downloadId;
        this.eventType = eventType;
    }

    /**
     * Used for the completion event, the only case where filePath is set.
     */
    public DownloadEvent(long downloadId, int eventType, String filePath) {
        this.downloadId = downloadId;
        this.eventType = eventType;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getPercent() {
        return percent;
    }
}
