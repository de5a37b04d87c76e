/*
 * Wraps a platform VideoView for a native ad's video and turns its player events into
 * MediaListener calls. setVideoUrl releases any previous video and then builds a new one, so at
 * most one child video exists at a time. The media app drives start and pause, and the playing
 * flag keeps repeated calls from reporting twice. The started flag separates the first start
 * (onVideoStart) from later resumes (onVideoPlay). release clears both flags, so the next URL
 * begins again with onVideoStart.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * 原生广告的视频：广告注册视图时把视频地址交给它；开始、暂停、释放由媒体调用，播放的状态告诉媒体的 MediaListener
 */
public class NativeVideoView extends FrameLayout {

    /**
     * Read when each event fires, not when the player listeners are set, so it may be set before
     * or after setVideoUrl.
     */
    private MediaListener mediaListener;
    private VideoView videoView;
    /**
     * True after the first start since the last release; it picks onVideoStart over onVideoPlay.
     */
    private boolean started;
    /**
     * Guards start and pause against repeats; it is cleared on completion and on error, so a later
     * start can play again.
     */
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** 放这个地址的视频（替换已有的） */
    public void setVideoUrl(String url) {
        // Stops and removes the old view and clears both flags before the new view is built.
        release();
        videoView = new VideoView(getContext());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(what, "video error " + extra));
                }
                // Returning true tells VideoView the error is handled, so it skips its own error
                // handling.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** 开始或继续播放：第一次是开始，之后是继续 */
    public void start() {
        // With no video yet, or while already playing, nothing happens and no callback fires.
        if (videoView == null || playing) {
            return;
        }
        videoView.start();
        playing = true;
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        // Set after the callback, so the first call still sees false and reports onVideoStart.
        started = true;
    }

    public void pause() {
        // Pausing when not playing does nothing, so onVideoPause fires at most once per play.
        if (videoView == null || !playing) {
            return;
        }
        videoView.pause();
        playing = false;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    /** 停止播放并去掉视频 */
    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        started = false;
        playing = false;
    }
}
