/*
 * Video interstitial dialog. createAdView puts a 150 dp VideoView inside a rounded ad area. play
 * then wires the completion and error handlers, starts playback and reports the start. The media
 * callback hears the start, completion with full progress, errors, and on dismiss the position
 * reached; start and end also go to third-party tracking with sourceAppend. play relies on
 * videoView, so it must come after createAdView.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * 视频插屏的对话框：在广告区域里播放广告的视频，播放的开始、进度、播完与出错交给插屏的视频回调；
 * 开始与播完也报给第三方监测。点广告区域时回调点击
 */
public class UnifiedInterstitialVideoDialog extends BaseInterstitialDialog {

    private VideoView videoView;

    public UnifiedInterstitialVideoDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo,
                                          SimpleAdInfo simpleAdInfo, String sourceAppend,
                                          OnADWidgetItemClickListener listener, IMediaCallbackImpl mediaCallback,
                                          int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, listener, mediaCallback, version);
        // The dialog content is fixed at 260 dp wide and wraps its height.
        setContentView(superRootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 260),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        mADParentView = new AdRoundCornerView(getContext());
        // The ad parent is the click target, so a tap on the video counts as an ad click.
        mADParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
        mRootView.addView(mADParentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        videoView = new VideoView(getContext());
        mADParentView.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 150)));
    }

    @Override
    public void initData() {
        // Only the style is refreshed here; the video is loaded by play.
        refershInterstitialStyle();
    }

    /** 播放广告的视频（sourceAppend 随第三方监测上报；adType 为上报的广告类型） */
    public void play(final String sourceAppend, String adType) {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the progress is reported as duration of duration, for example
                // 15000 of 15000 ms, before the completion callback.
                mMediaCallback.onProgress(videoView.getDuration(), videoView.getDuration());
                mMediaCallback.onVideoCompletion();
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMediaCallback.onVideoError(what, extra, "");
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and doesn't call the completion listener.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(adItemData.getVideo().getVideoUrl()));
        videoView.start();
        // The start is reported as soon as start() is called, not when the first frame appears.
        mMediaCallback.onVideoStart();
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
    }

    /** 关闭：先把播到的位置交给视频回调 */
    @Override
    public void dismiss() {
        // The position is read before stopPlayback releases the player, so the reported progress
        // shows how far the viewer got.
        mMediaCallback.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
        videoView.stopPlayback();
        super.dismiss();
    }
}
