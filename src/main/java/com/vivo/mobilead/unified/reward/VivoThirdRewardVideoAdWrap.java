/*
 * Handles the VIVO source inside a bidding round for reward video. handleBidResponse loads the
 * response data through doVivoAdLoad. Failures go to the app listener when one is attached, and
 * otherwise both failures and successes go to the extend callback as a ResponseBean. Once the ad
 * is ready and FPSetting's video flag is on, the video is preloaded through VideoProxyManager. A
 * CustomCacheLister holding a weak reference then triggers dealCache once at full cache and
 * reports preload timing once. destroy shuts down the proxy for the stored video URL.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.io.File;
import java.lang.ref.WeakReference;

public class VivoThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;

    /**
     * Set just before loadVideo; the preload report subtracts it from the current time.
     */
    private long mStartTime;
    /**
     * Set at the start of preLoadVideo even when no preload follows, so destroy shuts down the URL
     * last read, or null if preLoadVideo never ran.
     */
    private String mVideoUrl;
    /**
     * Ensures dealCache is scheduled at most once per wrap; only the cache listener sets it.
     */
    private boolean isCacheNotify;

    public VivoThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void destroy() {
        super.destroy();
        VideoProxyManager.from().shutdown(mVideoUrl);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData data, long loadTimeCost) {
        doVivoAdLoad(data, loadTimeCost);
    }

    @Override
    public void notifyAdReady() {
        super.notifyAdReady();
        if (FPSetting.getInstance().getVideoOptFlag()){
            preLoadVideo();
        }
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // With an app listener attached, as the winner has after onAdReady, the error goes to the
        // app; otherwise it goes to the extend callback as a failed ResponseBean.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(false)
                    .setId(adError.getADID())
                    .setToken(adError.getToken())
                    .setShowPriority(adError.getShowPriority())
                    .setCode(adError.getErrorCode())
                    .setError(adError.getErrorMsg()));
        }
    }

    @Override
    public void notifySuccess() {
        // Without ad data no success result is sent.
        if (adItemData == null) {
            return;
        }
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    public void preLoadVideo() {
        // Expects adItemData to be set, since it is read without a null check.
        Video video = adItemData.getVideo();
        mVideoUrl = null;
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
        }
        // Preload is skipped when getDynamicInfo returns a value or when NetUtils.getNetType is
        // not 100.
        if (getDynamicInfo() != null) {
            VADLog.d(StringDecoder.decrypt2(new byte[]{}, 123), Decrypter.decrypt2(new byte[]{}, 21));
            return;
        }

        if (NetUtils.getNetType(context) != 100) {
            VADLog.d(StringDecoder.decrypt2(new byte[]{}, 216), Decrypter.decrypt2(new byte[]{}, 26));
            return;
        }

        mStartTime = System.currentTimeMillis();
        VideoProxyManager.from().loadVideo(mVideoUrl, new CustomCacheLister(this));
    }

    /**
     * Static, holding the wrap only weakly, so a pending proxy callback does not keep a destroyed
     * wrap in memory.
     */
    public static class CustomCacheLister implements CacheListener{
        private boolean isReportVideoPreload;
        private WeakReference<VivoThirdRewardVideoAdWrap> wrapRef = null;

        public CustomCacheLister(VivoThirdRewardVideoAdWrap wrap){
            wrapRef = new WeakReference<>(wrap);
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            VADLog.d(StringDecoder.decrypt2(new byte[]{}, 109),
                    String.format(StringDecoder.decrypt2(new byte[]{}, 102), percentsAvailable, cacheFile, url));
            VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
            // Only a cache at 100 percent, with a media listener and no earlier notice, triggers;
            // the flag is set before posting, so a second 100 percent callback cannot schedule
            // dealCache again.
            if (wrap != null && percentsAvailable == 100 && wrap.mediaListener != null && !wrap.isCacheNotify){
                wrap.isCacheNotify = true;
                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (wrap != null) {
                            wrap.dealCache();
                        }
                    }
                });
            }
        }

        @Override
        public void onSourceInfo(SourceInfo sourceInfo) {
            // Reports once per listener: elapsed time since mStartTime along with the source's
            // time and length.
            if (sourceInfo != null && !isReportVideoPreload){
                isReportVideoPreload = true;
                VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
                if (wrap != null) {
                    ReportUtil.reportVideoPreload
                            (wrap.adItemData, wrap.getReportAdType(), wrap.adItemData.getToken(),
                                    wrap.adItemData.getPositionId(), wrap.adItemData.getRequestID(),
                                    System.currentTimeMillis() - wrap.mStartTime,
                                    sourceInfo.time, sourceInfo.length);
                }
            }
        }
    }
}
