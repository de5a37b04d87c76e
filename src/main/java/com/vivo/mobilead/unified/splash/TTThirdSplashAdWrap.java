/*
 * Loads a splash ad through the TT SDK for one position and turns each SDK outcome into a
 * ResponseBean sent through notifyExtend, plus a matching third-party report. loadAd and
 * handleBidResponse both lead into loadAdWithBid, which checks that the SDK manager is
 * initialised, reports the request, builds an AdSlot and hands mSplashListener to the SDK. On a
 * successful load, the SDK view goes into the inherited splashView container and
 * adInteractionListener is attached. Later click, show, skip and time-over events then reach the
 * caller's UnifiedVivoSplashAdListener, and clicks and shows are also reported. isBidding must be
 * set before loadAdWithBid so the reports from that load carry the bidding flag.
 */
package com.vivo.mobilead.unified.splash;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

public class TTThirdSplashAdWrap extends ThirdSplashAdWrap {

    public TTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * Load callback passed to loadSplashAd: each of its three outcomes sends one ResponseBean
     * through notifyExtend and one response report, with the result argument 2 for failure and 1
     * for success.
     */
    private TTAdNative.SplashAdListener mSplashListener = new TTAdNative.SplashAdListener() {

        @Override
        public void onError(int code, String message) {
            // 加载错误
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(message)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                    .setSuccess(false));
            // The report gets the raw SDK code and message, while the ResponseBean above carries
            // the code converted by Error.ttCodeConvert.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 192), token, 1, 1, 2, code, message, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            // A null ad object counts as a failed load with the fixed code 402114, the same code
            // used for bidding and initialisation failures.
            if (ttSplashAd == null) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(StringDecoder.decode(new byte[]{}, 99))
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt(new byte[]{}, 42), token, 1, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 185), ParserField.MediaSource.TT, isBidding);
            } else {
                ttSplashAd.setSplashInteractionListener(adInteractionListener);
                // The SDK view is added before success is notified, so when notifyAdReady later
                // hands splashView to the caller it already holds the ad; with no container the
                // view is not attached anywhere.
                FrameLayout splashView = TTThirdSplashAdWrap.this.splashView;
                if (splashView != null) {
                    splashView.addView(ttSplashAd.getSplashView());
                }
                TTThirdSplashAdWrap.this.notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setSuccess(true));
                // Success reports carry -10000 and an empty message in the code and message
                // positions.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt(new byte[]{}, 51), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }
        }

        // A load timeout from the SDK maps to code 402117, kept apart from the 402114 used for
        // other failures.
        @Override
        public void onTimeout() {
            // 广告加载超时
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402117)
                    .setError(StringDecoder.decode(new byte[]{}, 170))
                    .setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decrypt(new byte[]{}, 219), token, 1, 1, 2, 402117, Decrypter.decrypt(new byte[]{}, 65), ParserField.MediaSource.TT, isBidding);
        }
    };

    /**
     * Forwards SDK interaction events to whatever splashAdListener is set when the event fires;
     * the union wrapper sets it only on the winning wrap, so every forward is guarded against
     * null.
     */
    private TTSplashAd.AdInteractionListener adInteractionListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            UnifiedVivoSplashAdListener splashAdListener = TTThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 128), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            UnifiedVivoSplashAdListener splashAdListener = TTThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // Time from notifyAdReady stamping showTime to this show callback; for example, ready
            // at 10,000 ms and shown at 10,350 ms gives 350.
            long showDuration = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 206), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, showDuration, 1, isBidding);
        }

        // Skip and time-over are only forwarded, with no report.
        @Override
        public void onAdSkip() {
            UnifiedVivoSplashAdListener splashAdListener = TTThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            UnifiedVivoSplashAdListener splashAdListener = TTThirdSplashAdWrap.this.splashAdListener;
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };

    @Override
    public void loadAd() {
        // A plain load passes a null bid, and isBidding keeps its current value.
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long price) {
        // Needs both the item and its bidding info; if either is missing, the wrap fails with
        // 402114 without contacting the SDK.
        if (itemData != null && itemData.getIntegrationBiddingInfo() != null) {
            // Any exception thrown while reading the load parameter or starting the load becomes a
            // failed ResponseBean instead of escaping.
            try {
                // Set before loading so the request and response reports from this load are
                // flagged as bidding.
                isBidding = true;
                loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(Decrypter.decrypt(new byte[]{}, 148))
                        .setSuccess(false));
            }

        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402114)
                    .setError(Decrypter.decrypt(new byte[]{}, 246))
                    .setSuccess(false));
        }
    }

    public void loadAdWithBid(String bid) {
        // Without an initialised SDK manager the load fails at once with 402114, before any
        // request report is sent.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                    .setError(Decrypter.decrypt(new byte[]{}, 191))
                    .setCode(402114)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        // The report is wrapped so that a failure in reporting, or in reading the FPSetting value,
        // cannot stop the ad request.
        try {
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 64), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 1, FPSetting.getInstance().getInt(Decrypter.decrypt(new byte[]{}, 229), 1), isBidding);
        } catch (Exception ignore) {
        }

        int orientation;
        // Splash orientation 1 keeps the value 1; any other value, such as 0 or 2, becomes 2.
        if (adParams.getSplashOrientation() == 1) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        // The requested image size is the full device width and height; withBid receives null for
        // plain loads.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                .setOrientation(orientation)
                .withBid(bid)
                .build();
        // Results arrive later on mSplashListener, not as a return value.
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, mSplashListener);
    }
}
