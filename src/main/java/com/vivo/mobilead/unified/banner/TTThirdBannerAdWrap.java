/*
 * Wraps one TT express banner request so the combined banner loader can run it next to the other
 * sources. A load builds an AdSlot sized from the screen's shorter side and asks the TT SDK for
 * one banner. A loaded ad then gets its rotation interval and listeners and is rendered. A
 * successful render puts the view into bannerView and reports success through notifyExtend, and
 * every failure path reports through notifyExtend too. Clicks, shows and dislike are forwarded to
 * bannerAdListener and reported, and a dislike choice destroys the wrap.
 */
package com.vivo.mobilead.unified.banner;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

public class TTThirdBannerAdWrap extends ThirdBannerAdWrap {

    /**
     * Starts as the caller's refresh interval in seconds; it is replaced by the FPSetting default
     * when the first ad loads if it is not positive.
     */
    private int refreshSeconds;
    /**
     * The single ad kept from the load callback, null until an ad arrives; destroy() releases it.
     */
    private TTNativeExpressAd bannerAd;


    public TTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK ad if one loaded, then the rendered view
        // is taken out of the shared container.
        super.destroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        // A bid needs both the item and its bidding info; if either is missing, a 402114 failure
        // is sent without making any request.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null){
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setError(Decrypter.decrypt2(new byte[]{}, 79))
                    .setCode(402114)
                    .setSuccess(false));
            return;
        }
        try {
            // Marked before loading so the request report and every later report carry the bidding
            // flag.
            isBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            // Only exceptions thrown while the request is set up land here; errors from the SDK
            // arrive through onError instead.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder.decode(new byte[]{}, 188))
                    .setCode(402114)
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A plain load is a bid load with a null bid parameter.
        loadAdWithBid(null);
    }



    /**
     * Fails at once with 402114 when the TT SDK is not initialised, since createAdNative below
     * needs it. Otherwise the result comes back asynchronously, and every outcome ends in exactly
     * one notifyExtend call.
     */
    public void loadAdWithBid(String loadParam) {
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                    .setError(Decrypter.decrypt2(new byte[]{}, 193))
                    .setCode(402114)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        // The shorter side keeps the banner width the same in portrait and landscape.
        float screenWidth = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        // 高度取短边的17/108
        float expressHeight = (float) Math.round(screenWidth * 17 / 108);
        // Pixel sizes are divided by the density and rounded. For example, a 1080-pixel short side
        // at density 3 gives a height of round(1080*17/108)=170 px, an accepted size of 360 and a
        // height of round(170/3)=57.
        float adSize = Math.round(screenWidth / DeviceInfo.getDeviceDensity());
        float adHeight = Math.round(expressHeight / DeviceInfo.getDeviceDensity());

        // withBid gets null for a normal load and the server's load parameter for a bid load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                // 是否支持DeepLink
                .setAdCount(1) // 请求广告数量
                .setExpressViewAcceptedSize(adSize, adHeight)
                .setImageAcceptedSize(640, 100)
                .withBid(loadParam)
                .build();
        // The request is reported before the SDK call, so a request is counted even if the load
        // fails later.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 238), 1, 1, 1, ParserField.MediaSource.TT, 1, isBidding);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's own code and message are passed through unchanged for load errors.
                notifyExtend(new ResponseBean()
                        .setError(message)
                        .setCode(code)
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 169), token, 1, 1, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list counts as a failure with code 402114, because the request
                // asked for exactly one ad.
                if (ads == null || ads.size() == 0) {
                    notifyExtend(new ResponseBean()
                            .setCode(402114)
                            .setError(StringDecoder.decode(new byte[]{}, 245))
                            .setSuccess(false)
                            .setMediaSource(ParserField.MediaSource.TT));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 65), token, 1, 1, 2, 402114, Decrypter.decrypt2(new byte[]{}, 173), ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                bannerAd = ads.get(0);
                // For example, a caller value of 0 falls back to the configured banner refresh
                // value, and 30 seconds becomes a 30000 ms slide interval.
                refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
                bannerAd.setSlideIntervalTime(refreshSeconds * 1000);  // rotation
                bannerAd.setDislikeCallback(activity, dislikeInteractionCallback);
                bannerAd.setExpressInteractionListener(expressAdInteractionListener);
                // Success is not reported here; it waits until the render callback says whether a
                // view was produced.
                bannerAd.render();
            }
        });
    }


    /**
     * Receives render, show and click events for bannerAd; it is attached only after a load
     * succeeds.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(Decrypter.decrypt2(new byte[]{}, 154), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View ad, int type) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // The time from adReadyTime, which notifyAdReady stamps, to the moment the SDK reports
            // the banner shown.
            long formatResultTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(Decrypter.decrypt2(new byte[]{}, 102), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, formatResultTime, 1, isBidding);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The listener gets the code converted by Error.ttCodeConvert, while the report below
            // keeps the SDK's raw code.
            notifyExtend(new ResponseBean()
                    .setCode(Error.ttCodeConvert(code))
                    .setError(msg)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 208), token, 1, 1, 2, code, msg, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (view != null) {
                // Earlier content is cleared first so the container holds exactly one banner view.
                bannerView.removeAllViews();
                bannerView.addView(view);
                // This success is what the combining loader waits for before it hands bannerView
                // to the app.
                notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 183), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            } else {
                notifyExtend(new ResponseBean()
                        .setCode(402114)
                        .setError(StringDecoder.decode(new byte[]{}, 29))
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 197), token, 1, 1, 2, 402114, Decrypter.decrypt2(new byte[]{}, 49), ParserField.MediaSource.TT, isBidding);
            }
        }
    };
    /**
     * Handles the dislike dialog; only choosing an option has any effect.
     */
    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {

        //选择dislike选项后的回调
        @Override
        public void onSelected(int position, String value, boolean enforce) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // Choosing a dislike reason closes the banner for good: the app is told first, then
            // the ad and its view are torn down.
            destroy();
        }

        //点击取消的回调
        @Override
        public void onCancel() {

        }

        @Override
        public void onShow() {

        }
    };

}
