/*
 * Adapts the TT full-screen video SDK to the interstitial wrapper interface. Loads start at
 * loadAd(int) or handleBidResponse, and both reach loadAdWithBid, which records the material type
 * and picks the video or image request path. Each path checks SDK init and the activity, builds an
 * AdSlot, and reports success or failure through notifyExtend plus a response report. On success
 * the returned ad is stored in ttFullScreenVideoAd and given an interaction listener that forwards
 * show, click, close and completion events to the shared listeners and reports show and click.
 * showAd and showVideoAd act only after a load has succeeded.
 */
package com.vivo.mobilead.unified.interstitial;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

public class TTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * Created for each video request in loadVideoAd and kept in this field; the image path uses a
     * local variable instead.
     */
    private TTAdNative vExpandAdHelper;
    /**
     * Assigned only in a successful load callback and null until then, so the listener setup and
     * both show methods do nothing before a load succeeds.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Read by the load callbacks for their response reports, so it has to hold the right value
     * before a request starts; loadAdWithBid sets it just before loading.
     */
    private int materialType;

    public TTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * Must run after ttFullScreenVideoAd is assigned, which is why both load callbacks call it
     * right after storing the ad.
     */
    private void setFullScreenVideoAdInteractionListener() {
        if (ttFullScreenVideoAd == null) {
            return;
        }
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
                // Elapsed time from ready to show, using adReadyTime set by the caller when the ad
                // became ready; for example, ready at 10000 ms and shown at 13500 ms gives 3500.
                long showTime = System.currentTimeMillis() - adReadyTime;
                ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 122), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, showTime, 1, isBidding);
                ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 227), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, isBidding);
            }

            @Override
            public void onAdVideoBarClick() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
                ReportUtil.reportThirdAdClick(Decrypter.decrypt2(new byte[]{}, 47), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
            }

            @Override
            public void onAdClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onSkippedVideo() {

            }

        });
    }

    @Override
    public void destroy() {
        // Clears the listener and activity references after the base cleanup; later SDK callbacks
        // then find null listeners and skip them, since each callback checks for null.
        super.destroy();
        interstitialListener = null;
        mediaListener = null;
        activity = null;
        context = null;
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long timeout) {
        // Only bids that carry integration bidding info are loaded; a missing bid or an exception
        // thrown while loading is reported to the filter as a failure with code 402114.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request report and every later report from this
                // wrapper carry the bidding flag.
                isBidding = true;
                loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setError(StringDecoder.decode(new byte[]{}, 181)).setCode(402114)
                        .setSuccess(false));
            }

        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setError(Decrypter.decrypt2(new byte[]{}, 124)).setCode(402114)
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd(int materialType) {
        loadAdWithBid(materialType, null);
    }

    public void loadAdWithBid(int materialType, String bidParam) {
        // The request is reported with the passed material type before the field is updated.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 98),
                1, 1, 1, ParserField.MediaSource.TT.intValue(), materialType, isBidding);
        this.materialType = materialType;
        // material type 2 requests a video ad
        if (materialType == 2) {
            loadVideoAd(bidParam);
        } else {
            loadAd(bidParam);
        }
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    public void loadVideoAd(String bidParam) {
        // Fails fast with 402114 when the SDK is not initialized or the activity is gone, without
        // calling the SDK; loadAd(String) runs the same check but reports 402118.
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean().setError(Decrypter.decrypt2(new byte[]{}, 112))
                    .setCode(402114).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        vExpandAdHelper = TTAdManagerHolder.get().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setOrientation(DensityUtils.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .withBid(bidParam)
                .build();
        vExpandAdHelper.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK error code is converted to this library's code for the filter, while the
                // report keeps the raw SDK code and message.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setError(message).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 144), token, 1,
                        materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ttFullScreenVideoAd = ad;
                setFullScreenVideoAdInteractionListener();
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                // Success reports use result 1 with code -10000 and an empty message, whereas
                // error reports use result 2 with the SDK's code and message.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 80), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            // Only the variant that receives the ad triggers dealCache; the variant without
            // arguments does nothing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                dealCache();
            }
        });
    }

    public void loadAd(String bidParam) {
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 223))
                    .setCode(402118).setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        // Same request as the video path, but it asks for one ad, fixes the express and image
        // sizes and sets no orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(260f, 0f)
                .setImageAcceptedSize(750, 750)
                .withBid(bidParam)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setError(message).setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 47), token, 1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ttFullScreenVideoAd = ad;
                setFullScreenVideoAdInteractionListener();
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 92), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                dealCache();
            }
        });
    }

    @Override
    public void showAd() {
        // Plays in the activity given at construction; nothing happens if no ad has loaded or that
        // activity is finishing.
        if (ttFullScreenVideoAd != null && !activity.isFinishing()) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Uses the caller's activity instead of the stored one, and skips the call if either the
        // activity or the ad is null.
        if (activity != null && ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }
}
