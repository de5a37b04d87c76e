/*
 * Wraps the TT reward-video SDK as one source for the aggregator. The constructor prepares an
 * AdSlot builder sized to the screen, and both loadAd and handleBidResponse go through
 * loadAdWithBid, which requests an ad and reports every outcome through notifyExtend as a
 * ResponseBean. A loaded ad is kept in ttRewardVideoAd and wired to rewardAdInteractionListener,
 * which forwards playback events to mediaListener and rewardVideoAdListener and sends show, start
 * and click reports. showAd plays the ad only when the shared RequestLimit playing flag is clear.
 * Closing the ad or a video error clears ttRewardVideoAd, so showAd does nothing until another ad
 * loads.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

public class TTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;

    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * Kept as a field so every load builds its AdSlot from the same code id, deep-link flag, image
     * size and orientation, with an optional bid parameter added per load.
     */
    private AdSlot.Builder builder;

    public TTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // The full display size in pixels becomes the accepted image size; for example, a
        // 1080x2340 screen requests 1080x2340 images.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setOrientation(DensityUtils.getOrientation(context));
    }

    @Override
    public void loadAd() {
        // A plain load passes a null load param, so withBid is skipped and isBidding keeps its
        // current value.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        // Bidding needs both the item and its integration bidding info. Without them, failure code
        // 402114 goes to the extend callback and no request is made.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // The flag is set before loading because loadAdWithBid and its listener read
                // isBidding for every report.
                this.isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(StringDecoder.decode(new byte[]{}, 15))
                        .setSuccess(false);
                notifyExtend(bean);
            }
        } else {
            ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(StringDecoder.decode(new byte[]{}, 48))
                    .setSuccess(false);
            notifyExtend(bean);
        }
    }

    public void loadAdWithBid(String loadParam) {
        // If the TT SDK is not initialized, failure is reported synchronously and the method
        // returns before building a slot or sending a request report.
        if (!TTAdManagerHolder.isInit()) {
            ResponseBean bean = new ResponseBean()
                    .setError(StringDecoder.decode(new byte[]{}, 15))
                    .setCode(402114)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT);
            notifyExtend(bean);
            return;
        }
        // A null or empty load param leaves the slot without a bid parameter.
        if (!TextUtils.isEmpty(loadParam)) {
            builder.withBid(loadParam);
        }
        AdSlot adSlot = builder.build();
        // The request report is sent before the SDK call and carries the current bidding flag.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 79), 1, 1, 1, ParserField.MediaSource.TT, 2, this.isBidding);
        //创建TTAdNative对象
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        //加载广告素材
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The extend result carries the SDK code converted by ttCodeConvert, while the
                // response report carries the raw SDK code and message.
                ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                        .setError(message);
                notifyExtend(bean);
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 39), token, 1, 2,
                        2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // A null ad is treated as a failure: code 402114 is used in both the extend result
                // and the response report.
                if (rewardVideoAd == null) {
                    ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                            .setShowPriority(null)
                            .setSuccess(false)
                            .setCode(402114)
                            .setError(StringDecoder.decode(new byte[]{}, 252));
                    notifyExtend(bean);
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 71), token, 1, 2,
                            2, 402114, StringDecoder.decode(new byte[]{}, 184), ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // The interaction listener is attached before the ad is stored and success is
                // announced, so every later playback event from this ad reaches
                // rewardAdInteractionListener.
                rewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
                ttRewardVideoAd = rewardVideoAd;
                ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(true);
                notifyExtend(bean);
                // Status 1 in this position marks a successful response; the failure paths pass 2.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 120), token, 1, 2,
                        1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                // Only the overload that receives the ad triggers dealCache; the no-argument
                // overload does nothing.
                dealCache();
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing is shown without a live activity and a loaded ad, for example after onAdClose or
        // onVideoError cleared it.
        if (activity == null || activity.isFinishing() || ttRewardVideoAd == null) {
            return;
        }
        // RequestLimit.from() holds one playing flag shared across wraps. While it is set, this
        // call returns silently. Otherwise the flag is set before the SDK starts playback.
        if (RequestLimit.from().isPlaying()) {
            return;
        } else {
            RequestLimit.from().setPlaying(true);
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            long now = System.currentTimeMillis();
            // adReadyTime is stamped by UnionRewardVideoAdWrap when this source wins, so diff is
            // the delay from ready to show in milliseconds.
            long diff = now - adReadyTime;
            ReportUtil.reportThirdAdShow(Decrypter.decrypt2(new byte[]{}, 139), ParserField.MediaSource.TT + "", token,
                    reqId, puuid, diff, 1,
                    isBidding);
            ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 208), ParserField.MediaSource.TT + "", token,
                    reqId, puuid, isBidding);
        }

        @Override
        public void onAdVideoBarClick() {
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 159), ParserField.MediaSource.TT + "", token,
                    reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
            // Clearing the ad makes later showAd calls return without playing.
            ttRewardVideoAd = null;
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError() {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402119,
                        Decrypter.decrypt2(new byte[]{}, 94)));
            }
            // A failed video is dropped like a closed one, so it cannot be shown again.
            ttRewardVideoAd = null;
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onSkippedVideo() {

        }
    };
}
