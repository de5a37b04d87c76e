/*
 * Shared base for one channel inside the aggregated native load. Subclasses start a load and then
 * call onThirdLoaded or onThirdFailed, or call onAdsLoaded and notifyExtend directly. These store
 * the ads, stamp adReadyTime and pass a ResponseBean to extendCallback. The ads are handed out
 * only when notifyAdSuccess is called. Show and click callbacks both notify and report, using the
 * isBidding, token, reqId and adReadyTime values kept on the instance.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * 聚合里一个渠道的原生广告：加载的结果告诉聚合（notifyExtend），广告先留着，聚合选中这个渠道时才交给媒体
 */
public abstract class ThirdNativeAdWrap extends BaseNativeAdWrap {

    /** 原生广告在上报里的广告类型 */
    public static final String REPORT_AD_TYPE = "5";

    /** 这次加载是竞价的结果 */
    public boolean isBidding;
    /** 加载到的广告，等聚合选中 */
    public List<NativeResponse> responses;
    /**
     * Time in milliseconds when the first ads arrived; 0 means none have arrived yet, and show
     * reports measure their delay from this value.
     */
    public long adReadyTime;

    public ThirdNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(activity, nativeAdParams, adListener);
    }

    /**
     * Without an extendCallback, the result is dropped.
     */
    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /** 渠道的广告到了：留着，并告诉聚合这个渠道成功了 */
    public void onAdsLoaded(List<NativeResponse> nativeResponses, ResponseBean responseBean) {
        this.responses = nativeResponses;
        // Once set, the time is kept, so a second load does not move it; setAdReadyTime can still
        // overwrite it.
        if (adReadyTime == 0) {
            adReadyTime = System.currentTimeMillis();
        }
        notifyExtend(responseBean.setSuccess(true));
    }

    // ---- 第三方渠道（mediaSource）的请求、结果、展示与点击：告诉聚合与媒体，并上报 ----

    public void reportThirdRequest(int mediaSource) {
        // The reported count is at least 1, matching what the subclasses ask their SDKs for.
        ReportUtil.reportThirdAdRequest(mPosID, reqId, REPORT_AD_TYPE, Math.max(1, mNativeAdParams.getAdCount()), 1,
                2, mediaSource, 1, isBidding);
    }

    public void onThirdLoaded(int mediaSource, List<NativeResponse> nativeResponses) {
        ReportUtil.reportThirdAdResponse(mPosID, reqId, REPORT_AD_TYPE, token, nativeResponses.size(), 1, 1, -10000,
                "", mediaSource, isBidding);
        onAdsLoaded(nativeResponses, new ResponseBean().setMediaSource(mediaSource));
    }

    public void onThirdFailed(int mediaSource, int code, String msg) {
        // The aggregator is told before the failure is reported.
        notifyExtend(new ResponseBean().setMediaSource(mediaSource).setCode(code).setError(msg).setSuccess(false));
        ReportUtil.reportThirdAdResponse(mPosID, reqId, REPORT_AD_TYPE, token, 1, 1, 2, code, msg, mediaSource,
                isBidding);
    }

    public void onThirdShow(int mediaSource, NativeResponse response) {
        notifyAdShow(response);
        // The show delay is the current time minus adReadyTime. For example, ads ready at 1000 ms
        // and shown at 3500 ms report 2500. If adReadyTime is still 0, the value is the full clock
        // time.
        ReportUtil.reportThirdAdShow(REPORT_AD_TYPE, String.valueOf(mediaSource), token, reqId, puuid,
                System.currentTimeMillis() - adReadyTime, 1, isBidding);
    }

    public void onThirdClick(int mediaSource, NativeResponse response) {
        notifyAdClick(response);
        ReportUtil.reportThirdAdClick(REPORT_AD_TYPE, String.valueOf(mediaSource), token, reqId, puuid, 1, false,
                isBidding);
    }

    /** 聚合选中了这个渠道（null 时交出留着的广告） */
    @Override
    public void notifyAdSuccess(List<NativeResponse> nativeResponses) {
        // If no ads were stored either, null is passed on.
        super.notifyAdSuccess(nativeResponses != null ? nativeResponses : responses);
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    /** 竞价选中了这个渠道的广告：按服务端给的竞价参数加载它 */
    public abstract void handleBidResponse(ADItemData adItemData);
}
