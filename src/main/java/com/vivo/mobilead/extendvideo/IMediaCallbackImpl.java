/*
 * Implements every IMediaCallback method as a no-op, so a listener extends this class and
 * overrides only the events it needs.
 */
package com.vivo.mobilead.extendvideo;

/**
 * 视频播放回调的空实现，使用者只覆写关心的回调
 */
public class IMediaCallbackImpl implements IMediaCallback {
    /**
     * Each override does nothing, so an event a subclass does not override is simply dropped.
     */
    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onVideoError(int errorCode, int extra, String msg) {
    }

    @Override
    public void netWorkReceiver(int netType) {
    }
}
