/*
 * Wraps a UnifiedInterstitialAD from the com.qq.e SDK behind the ThirdInterstitialAdWrap contract,
 * loading either a plain interstitial or a full-screen video and passing SDK callbacks on to the
 * inherited listeners and reports. Loading goes through loadAdWithBid, which records materialType
 * and picks the video or plain path. handleBidResponse enters that path with a bid load parameter
 * and sets isBidding first. Both load methods destroy any previous ad object before creating a new
 * one, so the single unifiedInterstitialAD field holds only the latest request. onADClosed tears
 * everything down and clears the listeners, activity and context.
 */
package com.vivo.mobilead.unified.interstitial;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 广点通插屏
 */

public class GDTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * The one SDK ad instance shared by the load, show and destroy methods; it is null before any
     * load and after destroy.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    /**
     * Material type of the last request. loadAdWithBid sets it, and both response reports send it.
     */
    private int materialType;
    /**
     * One listener instance is reused for every ad object the load methods create. Its callbacks
     * read the inherited fields at call time, so they reach whatever listeners are set at that
     * moment.
     */
    private UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {

        @Override
        public void onADReceive() {
            // The media listener is attached only once the ad has arrived and only if the ad
            // object still exists.
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long videoDuration) {

                    }

                    @Override
                    public void onVideoStart() {
                        // The field is read once into a local, so the null check and the call see
                        // the same reference.
                        MediaListener listener = mediaListener;
                        if (listener != null) {
                            listener.onVideoStart();
                        }

                        // The start report is sent whether or not a media listener is set.
                        ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 201),
                                String.valueOf(ParserField.MediaSource.GDT),
                                token, reqId, puuid, 1, isBidding);
                    }

                    @Override
                    public void onVideoPause() {
                        MediaListener listener = mediaListener;
                        if (listener != null) {
                            listener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        MediaListener listener = mediaListener;
                        if (listener != null) {
                            listener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        MediaListener listener = mediaListener;
                        if (listener != null) {
                            // The SDK error code is mapped through gdtCodeConvert before it
                            // reaches the caller; the message is passed on unchanged.
                            listener.onVideoError(new VivoAdError(Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }
            /**
             * 广告数据回传
             */
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            // Reports a successful response, with error code -10000 and an empty message in the
            // error fields.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 19),
                    token, 1, materialType, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);

        }

        @Override
        public void onVideoCached() {
            // Cache readiness is handled by the inherited dealCache.
            dealCache();
        }

        @Override
        public void onNoAD(AdError adError) {
            // The parent receives the converted error code, while the report below sends the raw
            // SDK code.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(adError.getErrorMsg()).setCode(Error.gdtCodeConvert(adError.getErrorCode())).setSuccess(false));

            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 209),
                    token, 1, materialType, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
            UnifiedVivoInterstitialAdListener interstitialListener = GDTThirdInterstitialAdWrap.this.interstitialListener;
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // Elapsed time from adReadyTime to exposure: ready at 1000 ms and exposed at 3500 ms
            // gives 2500.
            long showTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 101),
                    String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, showTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            UnifiedVivoInterstitialAdListener interstitialListener = GDTThirdInterstitialAdWrap.this.interstitialListener;
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(Decrypter.decrypt2(new byte[]{}, 169),
                    String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            UnifiedVivoInterstitialAdListener interstitialListener = GDTThirdInterstitialAdWrap.this.interstitialListener;
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
            // Closing releases the ad and then drops the listener, media listener, activity and
            // context references held by this wrapper.
            destroy();
            GDTThirdInterstitialAdWrap.this.interstitialListener = null;
            mediaListener = null;
            activity = null;
            context = null;
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {

            // A render failure reaches only the parent, with the fixed code 402126; no response
            // report is sent.
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 249)).setCode(402126).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));

        }

    };


    public GDTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(final int materialType, ADItemData adData, long finalPrice) {
        // Without bidding info there is no load parameter, so the parent is told of a failure with
        // code 402116 and nothing is loaded.
        if (adData == null || adData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(Decrypter.decrypt2(new byte[]{}, 121)).setCode(402116).setSuccess(false));
            return;
        }
        try {
            // isBidding is set before loading, so the request report and the later callback
            // reports carry the bidding flag.
            isBidding = true;
            loadAdWithBid(materialType, adData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            // Any exception thrown while starting the load becomes the same 402116 failure instead
            // of propagating.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(Decrypter.decrypt2(new byte[]{}, 200)).setCode(402116).setSuccess(false));
        }
    }

    @Override
    public void loadAd(int materialType) {
        // Entry point without a bid: a null price makes the load methods use the three-argument
        // constructor.
        loadAdWithBid(materialType, null);
    }

    @Override
    public void loadVideoAd() {
        // Goes straight to the video path, skipping the request report and the materialType update
        // done in loadAdWithBid.
        loadVideoAd(null);
    }

    public void loadAdWithBid(int materialType, String cachePrice) {
        // The request report is built from the argument before it is stored in the field.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, Decrypter.decrypt2(new byte[]{}, 130), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), materialType, isBidding);
        this.materialType = materialType;
        // 物料类型 2 为视频
        if (materialType == 2) {
            // Type 2 takes the full-screen video path; any other value, for example 1, loads a
            // plain interstitial.
            loadVideoAd(cachePrice);
        } else {
            loadAd(cachePrice);
        }
    }

    @Override
    public void loadAd() {
        // Goes straight to the plain path, skipping the request report and the materialType
        // update.
        loadAd(null);
    }

    /****************************************************************************************
     *  Name        : loadVideoAd
     *  Function    : 请求全屏视频广告
     ****************************************************************************************/
    public void loadVideoAd(String cachePrice) {
        // Destroying first closes any earlier ad, so the wrapper never keeps two SDK objects.
        destroy();
        // A null or empty cachePrice selects the three-argument constructor. Otherwise the price
        // goes in as the last argument, with null in the fourth slot.
        if (TextUtils.isEmpty(cachePrice)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, cachePrice);
        }
        //视频播放策略
        unifiedInterstitialAD.setVideoPlayPolicy(2);
        // The full-screen path uses getFullVideoOption, which does not start muted.
        unifiedInterstitialAD.setVideoOption(getFullVideoOption());
        unifiedInterstitialAD.loadFullScreenAD();
    }

    /****************************************************************************************
     *  Name        : loadAd
     *  Function    : 请求插屏广告
     ****************************************************************************************/

    public void loadAd(String cachePrice) {
        destroy();
        if (TextUtils.isEmpty(cachePrice)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, cachePrice);
        }
        // The plain interstitial uses getVideoOption, which starts muted.
        unifiedInterstitialAD.setVideoOption(getVideoOption());
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void showAd() {
        // Nothing is shown if no ad object exists or the stored activity is finishing.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.show(activity);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Uses the activity argument, not the field, for both the finishing check and the show
        // call.
        if (unifiedInterstitialAD != null && !activity.isFinishing()) {
            unifiedInterstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public void destroy() {
        if (unifiedInterstitialAD != null) {
            // close runs before destroy. Nulling the field afterwards makes repeated destroy calls
            // do nothing.
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
    }

    /**
     * Options for the plain interstitial: muted start, user control enabled and auto-play policy
     * 0.
     */
    private VideoOption getVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)             //设置视频是否在静音播放的状态，设置为 true 则代表初始化为静音
                .setEnableUserControl(true)         //设置用户是否能够操作进度条
                .setAutoPlayPolicy(0)
                .build();
        return option;
    }

    /**
     * Options for full-screen video: sound on at start, user control enabled and auto-play policy
     * 2.
     */
    private VideoOption getFullVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)             //是否开启静音播放
                .setEnableUserControl(true)         //设置用户是否能够操作进度条
                .setAutoPlayPolicy(2)
                .build();
        return option;
    }
}
