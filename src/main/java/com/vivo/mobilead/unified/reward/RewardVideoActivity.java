/*
 * Shows the reward ad for one request id: onCreate reads the id from the intent and uses it to
 * fetch the listener, the media listener and the dynamic info from RewardVideoCallbackManager,
 * then picks how to show the ad. Interactive ads go to ZkInteractiveAdView and ads with dynamic
 * info go to DynamicRewardAdView; the activity then only forwards resume, pause, back and destroy
 * to that view. Any other ad plays its video in a VideoView with a close button, grants the reward
 * once on completion and reports close from onDestroy. onDestroy always clears the playing flag in
 * RequestLimit and removes the request's callbacks.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.IRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.ZkInteractiveAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.io.Serializable;

/**
 * 激励视频的播放页：展示时按请求id取回媒体的监听与动态样式。互动（中控）广告由 ZkInteractiveAdView 展示，
 * 有动态样式的由 DynamicRewardAdView 展示，它们自己发放奖励与回调；其余的播放广告的视频，播完发放奖励
 * （onRewardVerify），关闭时回调 onAdClose。没有广告或视频时回调失败并关闭
 */
public class RewardVideoActivity extends Activity {

    /**
     * Request id from the intent; it is the key for every lookup in RewardVideoCallbackManager and
     * for the removal in onDestroy.
     */
    private String uuid;
    private UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    /**
     * Guards onRewardVerify, so a completion reported more than once grants only one reward.
     */
    private boolean rewarded;
    /**
     * Set only once the built-in player starts; onAdClose is sent from here only when it is true,
     * so a failed show or a view-handled show sends no close from this activity.
     */
    private boolean shown;
    /**
     * Non-null only for interactive or dynamic ads; null means the built-in VideoView path is
     * used.
     */
    private IRewardAdView rewardAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 85));
        // Either listener may be null when nothing was registered for this id; every call below
        // checks for that.
        listener = RewardVideoCallbackManager.from().getRewardVideoCallBack(uuid);
        mediaListener = RewardVideoCallbackManager.from().getMediaListener(uuid);
        Serializable extra = getIntent().getSerializableExtra(Decrypter.decrypt(new byte[]{}, 199));
        // Anything other than an ADItemData in this extra is treated as no ad.
        ADItemData adItemData = extra instanceof ADItemData ? (ADItemData) extra : null;
        DynamicInfo dynamicInfo = RewardVideoCallbackManager.from().getDynamicInfo(uuid);
        // Interactive ads take priority over dynamic styles: an ad with a Zk url uses
        // ZkInteractiveAdView even when dynamic info exists.
        if (adItemData != null && adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl) {
            rewardAdView = new ZkInteractiveAdView(this);
        } else if (adItemData != null && dynamicInfo != null) {
            rewardAdView = new DynamicRewardAdView(this, dynamicInfo, adItemData.getMaterialType());
        }
        // From here the view owns the reward and the callbacks; the return skips the built-in
        // player, so shown stays false.
        if (rewardAdView != null) {
            Serializable backUrlInfo = getIntent().getSerializableExtra(StringDecoder.decode(new byte[]{}, 200));
            // Both listeners are set before setContentView and setData, so any callback raised
            // while the view starts has a target.
            rewardAdView.setMediaListener(mediaListener);
            rewardAdView.setRewardVideoAdListener(listener);
            setContentView(rewardAdView);
            // the extras hold no render type or interface version: the SDK's own rendering (1), interface 1
            rewardAdView.setData(adItemData, backUrlInfo instanceof BackUrlInfo ? (BackUrlInfo) backUrlInfo : null,
                    getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 89)), 1, 1);
            return;
        }
        // A missing ad, a missing video object and an empty url all lead to the same failure.
        String videoUrl = adItemData == null || adItemData.getVideo() == null ? null : adItemData.getVideo().getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            // Error 402129 goes to both listeners before finish; onDestroy then sends no close
            // because shown is still false.
            VivoAdError error = new VivoAdError(402129, "no video to play");
            if (mediaListener != null) {
                mediaListener.onVideoError(error);
            }
            if (listener != null) {
                listener.onAdFailed(error);
            }
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        // The video fills the root, and the close button is added after it at the top end so it
        // draws on top.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only finishes the activity; close and cleanup run in onDestroy, so
                // closing before completion grants no reward.
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        videoView.setOnCompletionListener(mp -> onVideoCompletion());
        // Errors reach the media listener as 402130 with the player's what code; returning true
        // marks the error handled, so VideoView shows no error dialog and does not call the
        // completion listener.
        videoView.setOnErrorListener((mp, what, extraCode) -> {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402130, "video error " + what));
            }
            return true;
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        // Set right after start is requested, so onAdShow and onVideoStart fire at start rather
        // than at the first rendered frame.
        shown = true;
        if (listener != null) {
            listener.onAdShow();
        }
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    /** 视频播完：发放奖励 */
    void onVideoCompletion() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        // The media listener hears every completion, but the reward is granted at most once per
        // activity.
        if (!rewarded) {
            rewarded = true;
            if (listener != null) {
                listener.onRewardVerify();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardAdView != null) {
            rewardAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardAdView != null) {
            rewardAdView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // When a view is present, back goes to it and the activity does not close itself here.
        if (rewardAdView != null) {
            rewardAdView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardAdView != null) {
            rewardAdView.destroy();
        }
        // Cleared on every destroy, whichever path ran, so the next reward video is not blocked.
        RequestLimit.from().setPlaying(false);
        if (shown && listener != null) {
            listener.onAdClose();
        }
        // Removing the entries ends this request id; a later show with the same id would find no
        // listener.
        RewardVideoCallbackManager.from().remove(uuid);
    }
}
