/*
 * Loads a banner through the third-party UnifiedBannerView SDK, shows it inside the inherited
 * bannerView container, and turns SDK callbacks into ResponseBean notifications, listener calls
 * and reports. Both loadAd and handleBidResponse lead to loadAdWithBid, which builds a new SDK
 * view, sets its refresh interval and starts the load. The shared listener field then receives the
 * SDK's callbacks. On success the SDK view is placed in the container, on failure a converted
 * error code is reported, and a close runs destroy. Base-class state such as reqId, token,
 * isBidding, adReadyTime and puuid goes into every report.
 */
package com.vivo.mobilead.unified.banner;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

public class GDTThirdBannerAdWrap extends ThirdBannerAdWrap {

    private UnifiedBannerView gdtBannerView;
    /**
     * Refresh interval in seconds, read from AdParams in the constructor. If it is not positive,
     * the first load replaces it with the FPSetting value, which is then kept for later loads.
     */
    private int refreshSeconds;

    /**
     * One listener instance is passed to every SDK view. It reads gdtBannerView, so it acts on
     * whichever view was built most recently.
     */
    private final UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onADReceive() {
            // The container is cleared before adding, so only the latest SDK view is shown. The
            // null check skips attaching when no view has been built.
            if (gdtBannerView != null) {
                bannerView.removeAllViews();
                bannerView.addView(gdtBannerView);
            }
            notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{-20}, 222), token, 1, 1, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onNoAD(AdError adError) {
            int errCode;
            String errMsg;
            // A null AdError still produces a failure notification, but with the fixed code 402116
            // in place of a converted SDK code.
            if (adError != null) {
                errMsg = adError.getErrorMsg();
                errCode = com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                errMsg = Decrypter.decode(new byte[]{}, 157);
                errCode = 402116;
            }
            notifyExtend(new ResponseBean().setError(errMsg).setCode(errCode).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, Decrypter.decode(new byte[]{}, 96), token, 1, 1, 2, errCode, errMsg, ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Milliseconds from the base class's adReadyTime to this exposure, sent with the show
            // report.
            long showDuration = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{117}, 71), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, showDuration, 1, isBidding);
        }

        @Override
        public void onADClosed() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // Closing destroys the SDK view and empties the container, so another load is needed
            // to show a new banner.
            destroy();
        }

        @Override
        public void onADClicked() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{-28}, 214), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }
    };

    public GDTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData srcAdItemData, long biddingPrice) {
        // The bidding path needs both the item and its integration bidding info. Without either,
        // it notifies a failure with code 402116 and loads nothing.
        if (srcAdItemData != null && srcAdItemData.getIntegrationBiddingInfo() != null) {
            try {
                // This is set before loading, so the request report and the later callback reports
                // mark the ad as bid. It is never reset here.
                isBidding = true;
                loadAdWithBid(srcAdItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(Decrypter.decode(new byte[]{}, 196)).setCode(402116).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(Decrypter.decode(new byte[]{}, 127)).setCode(402116).setSuccess(false));
        }
    }

    /**
     * An empty or null loadParam selects the three-argument constructor. Otherwise the bid's load
     * parameter goes to the five-argument one.
     */
    public void loadAdWithBid(String loadParam) {
        if (TextUtils.isEmpty(loadParam)) {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener);
        } else {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener, null, loadParam);
        }
        // Fall back to the configured refresh interval when none was given
        refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
        // For example, if refreshSeconds is 0 and FPSetting returns 30, the view refreshes every
        // 30 seconds and refreshSeconds stays 30 afterwards.
        gdtBannerView.setRefresh(refreshSeconds);
        // The request is reported before loadAD, so it comes ahead of any response report from a
        // callback.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, Decrypter.decode(new byte[]{}, 69), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        gdtBannerView.loadAD();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK view is released if one exists, then the container
        // is emptied.
        super.destroy();
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        bannerView.removeAllViews();
    }

}
