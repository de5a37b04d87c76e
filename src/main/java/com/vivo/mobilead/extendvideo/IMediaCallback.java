/*
 * Declares the events an ad video player reports: preparation, first frame, start, pause, resume,
 * completion, progress, errors and network type changes.
 */
package com.vivo.mobilead.extendvideo;

/**
 * 广告视频播放的回调
 */
public interface IMediaCallback {
    void onVideoPrepared();

    void onRenderedFirstFrame();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onProgress(long current, long total);

    void onVideoError(int errorCode, int extra, String msg);

    void netWorkReceiver(int netType);
}
