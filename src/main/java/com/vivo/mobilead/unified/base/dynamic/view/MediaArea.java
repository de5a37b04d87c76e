/*
 * Native video view for dynamic templates. The template sets the video URL through the src
 * attribute; prepare builds a fresh VideoView inside a black FrameLayout, and start, pause, resume
 * and release then drive it. MediaPlayer listeners forward prepared, first frame, completion and
 * error to IMediaCallback, while a main-thread Runnable reports progress every second while
 * playing. onVideoStart fires once per prepared player, only when both a start request and the
 * prepared player exist, whichever comes last. prepare always calls release first, which resets
 * that start state.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.util.VADLog;

/**
 * 动态模板里的视频区域：放模板给的视频（src），播放的状态与每秒的进度交给 IMediaCallback
 */
public class MediaArea extends NativeViewBase {
    /**
     * setAttribute compares the incoming key against this hash of the attribute name.
     */
    private static final int SRC = "src".hashCode();
    private final FrameLayout mLayout;
    /**
     * Main-looper handler, so the progress Runnable always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoView mVideoView;
    private IMediaCallback mMediaCallback;
    /**
     * Set only in onPrepared and cleared in release; non-null means the current VideoView is
     * prepared, which notifyStart, pause and applyVolume rely on.
     */
    private MediaPlayer mPlayer;
    private String mSrc;
    private int mVideoWidth;
    private int mVideoHeight;
    private String mPuuid;
    private String mReqId;
    private boolean mMute;
    private boolean mNeedLooper;
    private boolean mEnableStuckSwitch;
    private boolean mTouchIntercept = true;
    /**
     * True from a start or resume until the next pause or release; it lets a start issued before
     * preparation still fire onVideoStart once onPrepared runs.
     */
    private boolean mPlayRequested;
    /**
     * Guards onVideoStart so it fires at most once per prepare; release resets it.
     */
    private boolean mStarted;
    /**
     * Wall-clock time when prepare began; mStartPlayDuration is the first-frame time minus this.
     */
    private long mPrepareTime;
    private long mStartPlayDuration;
    /**
     * Last known position in ms, refreshed on every progress tick and captured on release, so
     * getCurrentPosition still answers after the VideoView is gone.
     */
    private int mLastCurrentPosition;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // Skips the report when there is no view or it is not playing, for example before
            // preparation finishes.
            if (mVideoView != null && mVideoView.isPlaying()) {
                mLastCurrentPosition = mVideoView.getCurrentPosition();
                if (mMediaCallback != null) {
                    mMediaCallback.onProgress(mLastCurrentPosition, mVideoView.getDuration());
                }
            }
            // Reposts unconditionally, so the one-second loop keeps running while the video is not
            // playing, until completion, error, pause or release removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public MediaArea(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The layout is subclassed only to gate interception: with mTouchIntercept false it never
        // intercepts, so touch events pass straight down to its children.
        mLayout = new FrameLayout(context.forViewConstruction()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mTouchIntercept && super.onInterceptTouchEvent(ev);
            }
        };
        // Black until hidePreview, covering the area before the first frame.
        mLayout.setBackgroundColor(Color.BLACK);
        // Hands the layout to NativeViewBase as this view's native view.
        __mNative = mLayout;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Only src is handled here; every other key falls through to NativeViewBase.
        if (key == SRC) {
            mSrc = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setMediaCallback(IMediaCallback callback) {
        mMediaCallback = callback;
    }

    public void setVideoWidth(int width) {
        mVideoWidth = width;
    }

    public void setVideoHeight(int height) {
        mVideoHeight = height;
    }

    public void setPuuid(String puuid) {
        mPuuid = puuid;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public void setNeedLooper(boolean needLooper) {
        mNeedLooper = needLooper;
    }

    /** 是否记下视频卡住的时间（recordStuckTime） */
    public void setEnableStuckSwitch(boolean enable) {
        mEnableStuckSwitch = enable;
    }

    /** false：滑动时视频区域不拦截触摸 */
    public void setOnTouchListenerIntercept(boolean intercept) {
        mTouchIntercept = intercept;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    /**
     * Needs the prepared MediaPlayer; a mute set before preparation is only stored, and onPrepared
     * applies it.
     */
    private void applyVolume() {
        if (mPlayer != null) {
            float volume = mMute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public void prepare() {
        // Prepares from the beginning of the video.
        prepare(0);
    }

    /** 从 position 毫秒处准备播放 */
    public void prepare(final long position) {
        // With no src nothing happens, and any previous VideoView is left as it is.
        if (TextUtils.isEmpty(mSrc)) {
            return;
        }
        // Tears down the previous VideoView and resets the start state, so each prepare begins
        // from a clean player.
        release();
        mPrepareTime = System.currentTimeMillis();
        mVideoView = new VideoView(mLayout.getContext());
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                // Looping and volume can only be set on the MediaPlayer, so they are applied here
                // rather than in their setters.
                mp.setLooping(mNeedLooper);
                applyVolume();
                // Position is in ms and truncated to int; for example prepare(12500) seeks to 12.5
                // s once prepared.
                if (position > 0) {
                    mVideoView.seekTo((int) position);
                }
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoPrepared();
                }
                // If start was already called, this is where onVideoStart fires.
                notifyStart();
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Prepare-to-first-frame time: prepare at t=1000 and first frame at t=1800
                    // gives 800 ms.
                    mStartPlayDuration = System.currentTimeMillis() - mPrepareTime;
                    if (mMediaCallback != null) {
                        mMediaCallback.onRenderedFirstFrame();
                    }
                }
                // false marks the info as not handled here.
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops progress ticks once playback ends.
                mHandler.removeCallbacks(mProgress);
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoCompletion();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mProgress);
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoError(what, extra, "video error " + what);
                }
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener.
                return true;
            }
        });
        // Fixes the surface buffer size only when both video dimensions are known.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mVideoView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        }
        mLayout.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Setting the URI starts asynchronous preparation; onPrepared follows later.
        mVideoView.setVideoURI(Uri.parse(mSrc));
    }

    /** 开始播放（还没准备好时准备好就放） */
    public void start() {
        // Without a VideoView the call is ignored, so prepare must come first.
        if (mVideoView == null) {
            return;
        }
        mPlayRequested = true;
        // Before preparation VideoView only records the request and starts playing once prepared.
        mVideoView.start();
        // Clears any pending tick before posting, so repeated starts never run two progress loops.
        mHandler.removeCallbacks(mProgress);
        mHandler.postDelayed(mProgress, 1000);
        // Fires onVideoStart now if the player is already prepared; otherwise onPrepared does it.
        notifyStart();
    }

    private void notifyStart() {
        // All three must hold: start requested, player prepared, and start not yet reported.
        if (mPlayRequested && mPlayer != null && !mStarted) {
            mStarted = true;
            if (mMediaCallback != null) {
                mMediaCallback.onVideoStart();
            }
        }
    }

    public void pause() {
        // Acts when playing, or when a start was requested but preparation has not finished, which
        // cancels that pending start and its onVideoStart.
        if (mVideoView != null && (mVideoView.isPlaying() || (mPlayRequested && mPlayer == null))) {
            mPlayRequested = false;
            mVideoView.pause();
            mHandler.removeCallbacks(mProgress);
            if (mMediaCallback != null) {
                mMediaCallback.onVideoPause();
            }
        }
    }

    public void resume() {
        // Acts only when not playing; it reports onVideoResume first, and onVideoStart too if this
        // is the first start after preparation.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mPlayRequested = true;
            mVideoView.start();
            mHandler.removeCallbacks(mProgress);
            mHandler.postDelayed(mProgress, 1000);
            if (mMediaCallback != null) {
                mMediaCallback.onVideoResume();
            }
            notifyStart();
        }
    }

    public void release() {
        // Stops ticks first so none runs against a stopped view.
        mHandler.removeCallbacks(mProgress);
        if (mVideoView != null) {
            // Keeps the position for getCurrentPosition and getLastCurrentPosition after the view
            // is gone.
            mLastCurrentPosition = mVideoView.getCurrentPosition();
            mVideoView.stopPlayback();
            mLayout.removeView(mVideoView);
            mVideoView = null;
        }
        // Clears the start state so the next prepare can fire onVideoStart again.
        mPlayer = null;
        mPlayRequested = false;
        mStarted = false;
    }

    /** 视频开始前的黑底在第一帧后去掉 */
    public void hidePreview() {
        mLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public int getDuration() {
        // Returns 0 without a view; a VideoView that is not yet prepared reports -1 itself.
        return mVideoView == null ? 0 : mVideoView.getDuration();
    }

    public int getCurrentPosition() {
        // Falls back to the saved position once released.
        return mVideoView == null ? mLastCurrentPosition : mVideoView.getCurrentPosition();
    }

    /** 出错或释放前放到的位置 */
    public int getLastCurrentPosition() {
        return mLastCurrentPosition;
    }

    /** 从准备到第一帧用了多久（毫秒） */
    public long getStartPlayDuration() {
        return mStartPlayDuration;
    }

    /** 视频卡住了：记下广告位、请求与卡住的位置 */
    public void recordStuckTime() {
        // Logs only when the stuck switch is on; the position is the last tick or release value,
        // not a fresh reading.
        if (mEnableStuckSwitch) {
            VADLog.w("MediaArea", "video of position " + mPuuid + ", request " + mReqId + " stuck at "
                    + mLastCurrentPosition + " ms");
        }
    }
}
