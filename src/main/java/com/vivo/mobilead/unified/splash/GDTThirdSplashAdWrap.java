/*
 * Runs a Tencent GDT splash inside the aggregator: loadAd or a bid response builds a SplashAD and
 * only fetches it. The listener reports fetch success or failure through notifyExtend and the
 * third-party response report. When the aggregator picks this ad, notifyAdReady hands the splash
 * view to the media and then shows the GDT ad in it. Show and click go to the media and to
 * reports, and onADTick records the remaining countdown so dismissal can tell a skip from a
 * time-over.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合里广点通的开屏：先只拉取广告，聚合选中它、开屏视图交给媒体时再把广告放进开屏视图；
 * 倒计时还剩一秒以上时关闭算跳过，否则算时间到
 */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {

    private static final int SOURCE = ParserField.MediaSource.GDT;

    private SplashAD splashAD;
    /**
     * Remaining countdown in milliseconds, -1 until the first tick; a dismissal before any tick
     * counts as time over.
     */
    private long millisUntilFinished = -1;

    private final SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onADLoaded(long expireTimestamp) {
            // Success only informs the aggregator; the media hears nothing until notifyAdReady.
            notifyExtend(new ResponseBean().setMediaSource(SOURCE).setSuccess(true));
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, getReportAdType(), token, 1, 1, 1, -10000, "", SOURCE,
                    isBidding);
        }

        @Override
        public void onNoAD(AdError adError) {
            // A null error maps to 402116 with an empty message; otherwise GDT's code is converted
            // to this SDK's code.
            int code = adError == null ? 402116 : Error.gdtCodeConvert(adError.getErrorCode());
            String msg = adError == null ? "" : adError.getErrorMsg();
            notifyExtend(new ResponseBean().setMediaSource(SOURCE).setCode(code).setError(msg).setSuccess(false));
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, getReportAdType(), token, 1, 1, 2, code, msg, SOURCE,
                    isBidding);
        }

        @Override
        public void onADPresent() {
        }

        @Override
        public void onADExposure() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // Reports the delay from showTime, when the view went to the media, to the exposure.
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(SOURCE), token, reqId, puuid,
                    System.currentTimeMillis() - showTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(SOURCE), token, reqId, puuid, 1, false,
                    isBidding);
        }

        @Override
        public void onADTick(long millis) {
            millisUntilFinished = millis;
        }

        @Override
        public void onADDismissed() {
            if (splashAdListener == null) {
                return;
            }
            // Example: a dismissal with 3200 ms left is a skip; one with 800 ms left, with exactly
            // 1000 ms left or with no tick at all (-1) is time over.
            if (millisUntilFinished > 1000) {
                splashAdListener.onAdSkip();
            } else {
                splashAdListener.onAdTimeOver();
            }
        }
    };

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    @Override
    public void handleBidResponse(ADItemData itemData, long price) {
        // A bid without integration bidding info fails with 402116 and loads nothing, and
        // isBidding stays false.
        if (itemData == null || itemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(SOURCE).setCode(402116).setError("").setSuccess(false));
            return;
        }
        isBidding = true;
        loadAdWithBid(itemData.getIntegrationBiddingInfo().getLoadParam());
    }

    private void loadAdWithBid(String loadParam) {
        int fetchDelay = adParams.getFetchTimeout();
        // Without a load param the plain constructor is used; with one, the bid's param is passed
        // to GDT.
        splashAD = TextUtils.isEmpty(loadParam)
                ? new SplashAD(activity, vivoPosID, splashADListener, fetchDelay)
                : new SplashAD(activity, vivoPosID, splashADListener, fetchDelay, loadParam);
        // The request report goes out before the fetch starts.
        ReportUtil.reportThirdAdRequest(vivoPosID, reqId, getReportAdType(), 1, 1, 1, SOURCE, 1, isBidding);
        // Fetch only: nothing is shown until notifyAdReady.
        splashAD.fetchAdOnly();
    }

    /** 开屏视图交给媒体，并把广告放进去 */
    @Override
    public void notifyAdReady() {
        // The base call runs first, so the media has the view before the ad is shown in it; with
        // no fetched ad or no view, only the media callback happens.
        super.notifyAdReady();
        if (splashAD != null && splashView != null) {
            splashAD.showAd(splashView);
        }
    }
}
