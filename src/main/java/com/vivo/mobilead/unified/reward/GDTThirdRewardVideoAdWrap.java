/*
 * Adapts the GDT RewardVideoAD SDK to the reward-video wrap. loadAd, or handleBidResponse when
 * bidding info exists, builds a RewardVideoAD around the anonymous listener, reports the request
 * and starts loading. The listener's callbacks are forwarded to the reward and media listeners,
 * sent to ReportUtil, and turned into notifyExtend responses for load success or failure. showAd
 * checks the shared RequestLimit playing flag and the SDK expiry time before showing. isBidding is
 * set only by the bidding path and tags every report.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Map;

public class GDTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    private static final String TAG = null;
    /**
     * Null until loadAdWithBid runs; each later load replaces it with a new instance.
     */
    private RewardVideoAD rewardVideoAD;

    public GDTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);

    }

    @Override
    public void handleBidResponse(ADItemData data, long timeout) {
        // Missing bidding info, or any exception while loading, ends in the same failed response
        // with code 402116 via notifyExtend. isBidding is set first, so even a load that then
        // throws has already been marked as bidding.
        if (null != data && data.getIntegrationBiddingInfo() != null) {
            try {
                isBidding = true;
                loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                this.notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setCode(402116)
                        .setError(Decrypter.decrypt(new byte[]{}, 244))
                        .setSuccess(false)
                );
            }
        } else {
            this.notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(402116)
                    .setError(StringDecoder.decode(new byte[]{}, 49))
                    .setSuccess(false)
            );
        }
    }

    @Override
    public void loadAd() {
        // The non-bidding load passes null, which selects the constructor without loadParam.
        // isBidding is left unchanged.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // TextUtils.isEmpty treats null and an empty string alike, so both take the plain
        // constructor.
        if (TextUtils.isEmpty(loadParam)) {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true);
        } else {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true, loadParam);
        }
        // The request is reported before loadAD starts, so the report exists even if loading fails
        // right away.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, Decrypter.decrypt(new byte[]{}, 77), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 2, isBidding);
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently when nothing is loaded, the ad was already shown, or another reward
        // video holds the playing flag.
        if (rewardVideoAD == null || rewardVideoAD.hasShown() || RequestLimit.from().isPlaying()) {
            return;
        }
        // 距过期时间超过1秒才展示
        if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {

            // Example: with an expire timestamp of 50000, showing happens only while
            // elapsedRealtime is below 49000. The playing flag is set just before showAD, and this
            // class never clears it.
            RequestLimit.from().setPlaying(true);
            rewardVideoAD.showAD(activity);

        } else {
            // On the expired path the playing flag is left untouched and the listener gets code
            // 402113.
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(
                        new VivoAdError(402113, StringDecoder.decode(new byte[]{}, 32)));
            }
        }
    }

    /**
     * Field initializers run after the super constructor but before any load, so this listener
     * exists by the time loadAdWithBid hands it to RewardVideoAD.
     */
    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

        @Override
        public void onADShow() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            // Delay is the time since the ad was ready; ready at 1000 and shown at 4000 gives 3000
            // ms.
            long delay = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(Decrypter.decrypt(new byte[]{}, 72), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, delay, 1, isBidding);
        }

        @Override
        public void onADExpose() {
            if (mediaListener != null) {
                // Exposure is forwarded to the media listener as the start of the video.
                mediaListener.onVideoStart();
            }
            ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 7), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, isBidding);

        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (rewardVideoAdListener != null) {
                // The reward map is ignored; only onRewardVerify is forwarded.
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onADClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 143), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);

        }

        @Override
        public void onADClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            // A null error is replaced with a default AdError, so the code and message reads below
            // do not hit null.
            if (adError == null) {
                adError = new AdError();
            }
            // 5002、5003为播放错误，其余按请求失败处理
            if (adError.getErrorCode() == 5002 || adError.getErrorCode() == 5003) {
                if (mediaListener != null) {
                    // Codes 5002 and 5003 go to the media listener as a video error, with the code
                    // converted by gdtCodeConvert.
                    mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                }
            } else {
                // Every other code is a failed load: notifyExtend gets the converted code, while
                // the response report keeps the raw GDT code.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()))
                        .setError(adError.getErrorMsg()));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt(new byte[]{}, 246), token, 1, 2, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
            }
        }

        @Override
        public void onVideoCached() {
            // Video caching is handled separately from load success, which onADLoad reports.
            dealCache();
        }

        @Override
        public void onADLoad() {
            // Success is reported as soon as the ad loads, before caching finishes. The response
            // report passes -10000 and an empty message in its error fields.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setShowPriority(null)
                    .setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 217), token, 1, 2, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }
    };
}
