/*
 * Full-screen player for the video interstitial. It reads a request id from the launching intent,
 * looks up the media's interstitial listener and media listener by that id, and plays the ad's
 * video in a NativeVideoView with a close button on top. It reports show, failure and close. On
 * destroy it releases the player and removes the id's callbacks from RewardVideoCallbackManager.
 */
package com.vivo.mobilead.unified.interstitial;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.io.Serializable;

/**
 * 全屏视频插屏的播放页：按请求id取回媒体的监听，播放广告的视频，关闭时回调 onAdClose。
 * 没有广告或视频时回调失败并关闭
 */
public class InterstitialVideoActivity extends Activity {

    /**
     * Request id that keys the callbacks in RewardVideoCallbackManager; it is removed in
     * onDestroy.
     */
    private String uuid;
    private UnifiedVivoInterstitialAdListener listener;
    private NativeVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(Decrypter.decode(new byte[]{}, 5));
        listener = RewardVideoCallbackManager.from().getInterstitialCallBack(uuid);
        MediaListener mediaListener = RewardVideoCallbackManager.from().getMediaListener(uuid);
        // The ad arrives as a serializable extra; anything that isn't an ADItemData is treated as
        // no ad.
        Serializable extra = getIntent().getSerializableExtra(StringDecoder.decode(new byte[]{}, 54));
        ADItemData adItemData = extra instanceof ADItemData ? (ADItemData) extra : null;
        String videoUrl = adItemData == null || adItemData.getVideo() == null ? null : adItemData.getVideo().getVideoUrl();
        // No ad, no video or an empty URL all fail with code 402129 to both listeners, and the
        // activity then closes without showing.
        if (TextUtils.isEmpty(videoUrl)) {
            VivoAdError error = new VivoAdError(402129, "no video to play");
            if (mediaListener != null) {
                mediaListener.onVideoError(error);
            }
            if (listener != null) {
                listener.onAdFailed(error);
            }
            // videoView is still null here, so onDestroy sends no close after this failure.
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        videoView = new NativeVideoView(this);
        videoView.setMediaListener(mediaListener);
        videoView.setVideoUrl(videoUrl);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // onAdShow is sent only after playback has been started.
        videoView.start();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onAdClose depends on videoView being set, so a run that failed at start reports only the
        // failure.
        if (videoView != null) {
            videoView.release();
            if (listener != null) {
                listener.onAdClose();
            }
        }
        // Runs on every path, including the failure path, dropping the callbacks registered for
        // this id.
        RewardVideoCallbackManager.from().remove(uuid);
    }
}
