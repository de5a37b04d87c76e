/*
 * Holds the settings of one ad request, copied from NativeAdParams when the ad is built, and runs
 * that request. fetchAd first reports the request, then builds a RequestTask from those settings
 * and routes the server's answer to fetchADSuccess or fetchADFailure. Those two methods do nothing
 * here, so subclasses must override them to act on the result. Subclasses also supply the ad type
 * and its report name. The report methods reuse the same reqId and position id, so every report
 * from one instance matches its requests.
 */
package com.vivo.ad;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * An ad of the SDK's own kinds: the position and ad count that the media asked for, the request for them to the ad
 * server (with the other networks' bidding tokens when it bids) and its reports; the result goes to
 * {@link #fetchADSuccess} or {@link #fetchADFailure}, which the kinds fill.
 */
public abstract class BaseAd {

    public final Context mContext;
    public final String mPosID;
    public final int adCount;
    public final int floorPrice;
    public final String wxAppId;
    /** The id of this ad's requests, which its reports carry. */
    public final String reqId = MD5Util.createReqId();

    /**
     * Each setting is read once into a final field, so later changes to adParams do not reach this
     * ad.
     */
    public BaseAd(Context context, NativeAdParams adParams) {
        this.mContext = context;
        this.mPosID = adParams.getPositionId();
        this.adCount = adParams.getAdCount();
        this.floorPrice = adParams.getFloorPrice();
        this.wxAppId = adParams.getWxAppId();
    }

    /** Ad type of the request: 1 splash, 3 banner, 4 interstitial, 5 native, 9 reward video. */
    public abstract int getAdType();

    /** Ad type as the reports name it. */
    public abstract String getReportAdType();

    /** Render type of the request: 1 the SDK renders, 2 the media does. */
    public int getRenderType() {
        // The media-rendered kinds override this. The value goes into both the request report and
        // the RequestTask.
        return 1;
    }

    /** Asks the ad server for the position's ads of this type; sdkTokens are the bidding networks' tokens (or null). */
    public void fetchAd(int adType, HashMap<String, String> sdkTokens) {
        // The request counts as bidding only when the token map is non-empty. That one test picks
        // 2 rather than 1 for this report argument and sets the last flag to true. A null map and
        // an empty map both count as not bidding.
        ReportUtil.reportAdRequest(getReportAdType(), reqId, mPosID, null, Utils.getRequestOrientation(), 1,
                sdkTokens != null && !sdkTokens.isEmpty() ? 2 : 1, 0, getRenderType(), -1, floorPrice,
                ParserField.MediaSource.VIVO, sdkTokens != null && !sdkTokens.isEmpty());
        // The report call is made before the request runs. A null context sends a null package
        // name instead of failing.
        RequestTask.build()
                .setPosId(mPosID)
                .setAdType(adType)
                .setRenderType(getRenderType())
                .setFloorPrice(floorPrice)
                .setSdkTokens(sdkTokens)
                .setWxAppid(wxAppId)
                .setPkgName(mContext == null ? null : mContext.getPackageName())
                .setRequestId(reqId)
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDataList, long remainTime) {
                        // Only the ad list is handed on to fetchADSuccess.
                        fetchADSuccess(adItemDataList);
                    }

                    @Override
                    public void onFailed(AdError error) {
                        fetchADFailure(error);
                    }
                })
                .run();
    }

    /** The ad server's ads (on the main thread). */
    public void fetchADSuccess(List<ADItemData> response) {
    }

    /** The request failed (on the main thread). */
    public void fetchADFailure(AdError adError) {
    }

    /** Reports the ads that the ad server gave. */
    public void reportRequestSuccess(List<ADItemData> response, boolean isBidding) {
        ReportUtil.reportAdResponse(getReportAdType(), reqId, mPosID, response);
    }

    /** Reports the failed request: the material type asked and the status (2 failed), with the error. */
    public void reportAdRequestFailed(AdError adError, int materialType, int status, boolean isBidding) {
        // The requested count is reported as at least 1: an adCount of 0 or below is sent as 1,
        // and an adCount of 3 is sent as 3. The error's token, code and message go with the
        // report.
        ReportUtil.reportThirdAdResponse(mPosID, reqId, getReportAdType(), adError.getToken(), Math.max(1, adCount),
                materialType, status, adError.getErrorCode(), adError.getErrorMsg(),
                ParserField.MediaSource.VIVO, isBidding);
    }
}
