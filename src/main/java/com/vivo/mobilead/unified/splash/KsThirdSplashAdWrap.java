/*
 * Loads a KS SDK splash ad for a vivo position ID and turns its callbacks into the vivo splash
 * flow. Loading starts from loadAd, which makes a plain request, or from handleBidResponse, which
 * passes a bid load parameter; both go through loadAdWithBid. The SDK answers on screenAdListener,
 * which reports success or failure through notifyExtend and ReportUtil and places the ad view into
 * splashView. Once the view is shown, screenAdInteractionListener forwards click, skip, end, error
 * and show events to splashAdListener, and each forward is skipped when splashAdListener is null.
 */
package com.vivo.mobilead.unified.splash;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

public class KsThirdSplashAdWrap  extends ThirdSplashAdWrap{

    public KsThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }


    @Override
    public void loadAd() {
        // A null bid builds a scene without a bid response, so the request is non-bidding and
        // isBidding keeps its inherited value.
        loadAdWithBid(null);
    }


    /**
     * The SDK calls each load outcome exactly once here; every failure branch reports code 402130
     * except onError, which converts the SDK code.
     */
    private KsLoadManager.SplashScreenAdListener screenAdListener =new KsLoadManager.SplashScreenAdListener(){

        @Override
        public void onError(int errorCode, String errorMsg) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                    .setError(errorMsg).setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(errorCode))
                    .setSuccess(false));
            // The 2 in the status slot marks a failed response and the 1 in the same slot at the
            // success path marks success; the SDK errorCode and errorMsg are passed through
            // unconverted for reporting.
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, Decrypter.decrypt2(new byte[]{}, 57), token, 1, 1, 2, errorCode, errorMsg, ParserField.MediaSource.KS,isBidding);
        }

        @Override
        public void onRequestResult(int adNumber) {
        }

        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
            // A null ad is treated as a failure even though the SDK reported a load, so callers
            // never get success without a view.
            if (splashScreenAd == null) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(Decrypter.decrypt2(new byte[]{}, 51)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 92), token, 1, 1, 2, 402130, Decrypter.decrypt2(new byte[]{}, 119), ParserField.MediaSource.KS,isBidding);
                return;
            }
            try {

                // screenAdInteractionListener is declared below, but the anonymous class reads the
                // field only when this callback runs after construction, so it is already set.
                View view = splashScreenAd.getView(activity, screenAdInteractionListener);
                if (view == null) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 193)).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(vivoPosID, reqId, Decrypter.decrypt2(new byte[]{}, 77), token, 1, 1, 2, 402130, StringDecoder.decode(new byte[]{}, 178), ParserField.MediaSource.KS,isBidding);
                    return;
                }
                // The view is attached before success is announced, so listeners notified as
                // successful can rely on splashView holding the ad.
                splashView.addView(view);
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                // -10000 with an empty message fills the error slots on success.
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 17), token, 1, 1, 1, -10000, "", ParserField.MediaSource.KS,isBidding);
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 204)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 246), token, 1, 1, 2, 402130, Decrypter.decrypt2(new byte[]{}, 210), ParserField.MediaSource.KS,isBidding);
            }
        }
    };


    @Override
    public void destroy() {
        super.destroy();
    }

    private KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener=new KsSplashScreenAd.SplashScreenAdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 96), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, 1, false,isBidding);
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogCancel() {

        }

        @Override
        public void onSkippedAd() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onAdShowEnd() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onAdShowError(int code, String extra) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(code,extra));
            }
        }

        @Override
        public void onAdShowStart() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // Elapsed time is measured from the inherited showTime to the moment the SDK starts
            // showing, e.g. showTime 1000 and now 1450 reports 450 ms.
            long duration = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 205), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, duration, 1,isBidding);
        }
    };

    /**
     * Fails fast with 402130 when the SDK is not initialized, without sending a request report.
     */
    public void loadAdWithBid(String bid) {

        if(!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(Decrypter.decrypt2(new byte[]{}, 117)).setSuccess(false));
            return;
        }

        try {

            // The last numeric argument comes from FPSetting with a default of 1 when the key is
            // absent.
            ReportUtil.reportThirdAdRequest(vivoPosID, reqId, Decrypter.decrypt2(new byte[]{}, 173), 1, 1, 1, ParserField.MediaSource.KS.intValue(), 1, FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 169), 1),isBidding);

            // vivoPosID must be a decimal long; a non-numeric ID throws NumberFormatException,
            // which the catch below turns into a 402130 failure.
            long adPosID = Long.parseLong(vivoPosID);
            KsScene scene = new KsScene.Builder(adPosID)
                    .setBidResponseV2(bid)
                    .build();
            // The result arrives asynchronously on screenAdListener, so this method returns before
            // any success or failure for a successful request.
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, screenAdListener);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 60)).setSuccess(false));

        }
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long expirationTime) {
        if (itemData != null) {
            if (itemData.getIntegrationBiddingInfo() != null) {
                try {
                    // Set before loading so the request report and every later response, click and
                    // show report carry the bidding flag.
                    isBidding=true;
                    loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
                } catch (Exception e) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(StringDecoder.decode(new byte[]{}, 239)).setSuccess(false));
                }
            } else {
                // A missing bidding info and a null itemData send the same error, so callers
                // cannot tell the two cases apart.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(Decrypter.decrypt2(new byte[]{}, 75)).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(402130).setError(Decrypter.decrypt2(new byte[]{}, 75)).setSuccess(false));
        }
    }

}
