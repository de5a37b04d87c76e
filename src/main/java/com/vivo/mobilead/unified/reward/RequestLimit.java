/*
 * Process-wide singleton holding whether a reward video is playing and when one was last
 * requested; both fields are volatile, so a write on one thread is seen by reads on others.
 */
package com.vivo.mobilead.unified.reward;

/**
 * 激励视频的播放限制：同一时间只播一个激励视频；记下最近一次请求的时间
 */
public class RequestLimit {
    private static final RequestLimit INSTANCE = new RequestLimit();

    private volatile boolean playing;
    private volatile long lastRequestTime;

    /**
     * Always returns the one instance created when the class loads.
     */
    public static RequestLimit from() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
