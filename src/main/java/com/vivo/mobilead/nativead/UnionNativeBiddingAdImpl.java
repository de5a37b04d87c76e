/*
 * Runs a bidding load for native ads. loadAd runs on a background executor and checks the
 * configured position units. It then gathers SDK tokens from each third-party network that passes
 * its plugin check and has a unit, requests the vivo server once with those tokens, starts the
 * bidding filter task with a timeout, and reports the request. fetchADSuccess turns the returned
 * bid list into one wrapper per source and gives each wrapper the filter task as its extend
 * callback. The task, registered as the FilterCallback, reports outcomes through onReport and
 * names the winner through onAdReady, which notifies that wrapper; mWraps and token are shared
 * across these steps.
 */
package com.vivo.mobilead.nativead;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

public class UnionNativeBiddingAdImpl extends BaseAd implements FilterCallback {
    private static final String TAG = "UnionNativeBiddingAdImpl";
    private final Activity mActivity;
    private final NativeAdParams mAdParams;
    private final NativeAdListener mAdListener;
    private BiddingFilterTask filterTask;
    /**
     * Wrappers built from the current bid list, keyed by media source, so there is at most one per
     * source; cleared at the start of each load and again once a winner is notified.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    // 上报要用
    private final String reqId;
    // 当前loadad用的token
    private String token;

    private HashMap<Integer, PositionUnit> positionMap;
    private final HashMap<Integer, String> testMap;

    public UnionNativeBiddingAdImpl(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams);
        mActivity = activity;
        mAdParams = adParams;
        mAdListener = adListener;
        // reqId and token are created once per instance, so every loadAd on the same object
        // reports under the same reqId.
        reqId = MD5Util.createReqId();
        token = MD5Util.getRandowID15();

        // May be null or empty; loadAd checks for this and fails with 40212 before any request is
        // made.
        positionMap = PositionHelper.getPositionUnits(mPosID);
        filterTask = new BiddingFilterTask(positionMap, reqId, mPosID);
        testMap = PositionHelper.getToast();
    }

    public void loadAd() {

        // All load work runs off the caller's thread; listener callbacks are posted back to the UI
        // thread by onFailed and fetchADFailure.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Drops wrappers from a previous load so that a stale source cannot be notified.
                mWraps.clear();
                if (positionMap == null || positionMap.isEmpty()) {
                    onFailed(40212, Decrypter.decode(new byte[]{}, 112));
                    return;
                }
                // Vivo 信息
                PositionUnit vivo = positionMap.get(ParserField.MediaSource.VIVO);
                // A vivo unit with a non-empty posId is required because the bid request always
                // goes through vivo; the third-party units are optional.
                if (vivo == null || TextUtils.isEmpty(vivo.posId)) {
                    onFailed(40212, Decrypter.decode(new byte[]{}, 154));
                    return;
                }

                // Merges tokens from each eligible network; with putAll, a key repeated by a later
                // network replaces the earlier value.
                HashMap tokenMap = new HashMap<>();
                StringBuilder sdkList = new StringBuilder();

                // Starts with the vivo source; each network added below appends a separator and
                // then its source, in the order TT, GDT, KS.
                sdkList.append(ParserField.MediaSource.VIVO);

                PositionUnit tt = positionMap.get(ParserField.MediaSource.TT);
                // A network joins only if its plugin check passes and a unit is configured for it;
                // otherwise it contributes no token and is left out of sdkList.
                if (PackageCheckUtil.ttNativeCheck() && tt != null) {

                    tokenMap.putAll(TTAdManagerHolder.getSdkToken(tt.posId, 5));
                    sdkList.append(StringDecoder.decode(new byte[]{}, 162));
                    sdkList.append(ParserField.MediaSource.TT);
                }
                PositionUnit gdt = positionMap.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeCheck() && gdt != null) {
                    tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdt.posId));
                    sdkList.append(Decrypter.decode(new byte[]{}, 215));
                    sdkList.append(ParserField.MediaSource.GDT);
                }

                // ks sdk
                PositionUnit ks = positionMap.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeCheck() && ks != null) {
                    tokenMap.putAll(KSAdManagerHolder.getSdkToken(ks.posId));
                    sdkList.append(Decrypter.decode(new byte[]{}, 184));
                    sdkList.append(ParserField.MediaSource.KS);
                }

                // 优先请求VIVO，然后开启竞价筛选任务
                fetchAd(5, tokenMap);

                // The timeout is looked up for the same ad type value, 5, that getAdType returns
                // and that fetchAd receives. The request report that follows sends Math.max(1,
                // adCount), so an adCount of 0 is reported as 1.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());

                // 上报SDK的请求
                ReportUtil.reportMoreRequest(Decrypter.decode(new byte[]{}, 254),
                        sdkList.toString(), reqId, mPosID, Math.max(1, adCount), true);
            }
        });


    }


    /**
     * Returns null for an unknown source, for a third-party source whose plugin check fails, or
     * for one without a configured unit. The vivo wrapper reuses this ad's posId and copies the
     * count, floor price, privacy flag and WeChat app id, while third-party wrappers get their own
     * unit's posId and only the ad count.
     */
    private ThirdNativeAdWrap getBiddingThirdAd(int biddingSourceType) {

        if (biddingSourceType == ParserField.MediaSource.VIVO.intValue()) {
            return new EVivoNativeAdWrap(mActivity,
                    new NativeAdParams.Builder(mPosID)
                            .setAdCount(mAdParams.getAdCount())
                            .setFloorPrice(mAdParams.getFloorPrice())
                            .setUsePrivacyAndPermission(mAdParams.getmIsUsePrivacyAndPermission())
                            .setWxAppId(mAdParams.getWxAppId())
                            .build(), mAdListener);
        } else if (biddingSourceType == ParserField.MediaSource.TT.intValue()) {
            if (PackageCheckUtil.ttNativeCheck()) {
                PositionUnit ttPos = positionMap.get(ParserField.MediaSource.TT);
                if (ttPos != null) {
                    return new TTNativeAdWrap(mActivity,
                            new NativeAdParams.Builder(ttPos.posId).setAdCount(adCount).build(), mAdListener);
                }
            }
        } else if (biddingSourceType == ParserField.MediaSource.GDT.intValue()) {
            if (PackageCheckUtil.gdtNativeCheck()) {
                PositionUnit gdtPos = positionMap.get(ParserField.MediaSource.GDT);
                if (gdtPos != null) {
                    return new GDTNativeAdWrap(mActivity,
                            new NativeAdParams.Builder(gdtPos.posId).setAdCount(adCount).build(), mAdListener);
                }
            }

        } else if (biddingSourceType == ParserField.MediaSource.KS.intValue()) {
            if (PackageCheckUtil.ksNativeCheck()) {
                PositionUnit ksPos = positionMap.get(ParserField.MediaSource.KS);
                if (ksPos != null) {
                    return new KsNativeAdWrap(mActivity,
                            new NativeAdParams.Builder(ksPos.posId).setAdCount(adCount).build(), mAdListener);
                }
            }

        }
        return null;
    }


    /**
     * Reports the failed request before posting onNoAD to the UI thread; fetchADSuccess also calls
     * this when the bid list is null or empty.
     */
    @Override
    public void fetchADFailure(final AdError adError) {
        // 拿不到广告时按照异常处理
        VADLog.d(TAG, StringDecoder.decode(new byte[]{}, 33));
        reportAdRequestFailed(adError, 1, 2, true);

        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(adError);
                }
            }
        });
    }


    /**
     * 拉取到广告后的回调
     */
    @Override
    public void fetchADSuccess(List<ADItemData> response) {

        // A null or empty bid list is treated as a failure with code 40218.
        if (response == null || response.size() == 0) {
            AdError adError = new AdError(40218, Decrypter.decode(new byte[]{}, 218), null, null);
            fetchADFailure(adError);
            return;
        }

        reportRequestSuccess(response, true);

        // 竞价开启
        filterTask.setCallback(this);
        // The expected count is the full list size, which includes bids whose wrapper cannot be
        // built below.
        filterTask.setRequestCount(response.size());

        // 遍历竞价
        for (int index = 0; index < response.size(); index++) {
            ADItemData adItemData = response.get(index);

            // If two bids share a source, the later one replaces the earlier wrapper in mWraps and
            // its index in the filter task; for example, bids [GDT, GDT] leave index 1 recorded.
            int source = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdNativeAdWrap thirdNativeAd = getBiddingThirdAd(source);

            if (thirdNativeAd != null) {
                // 记录来源对应的索引
                filterTask.setBiddingSourceIndex(source, index);

                mWraps.put(source, thirdNativeAd);

                // Setting the filter task as the extend callback routes this wrapper's results to
                // the task. puuid and reqId tie the wrapper's reports to this request before the
                // bid is handed over.
                thirdNativeAd.setExtendCallback(filterTask);
                thirdNativeAd.setPuuid(mAdParams.getPositionId());
                thirdNativeAd.setReqId(reqId);
                thirdNativeAd.handleBidResponse(adItemData);
            }
        }

        // No wrapper was built, for example because every bid came from a network whose plugin
        // check fails, so the load fails with 40218.
        if (mWraps.size() == 0) {
            // 此时可能其他sdk插件不存在
            onFailed(40218, StringDecoder.decode(new byte[]{}, 116));
        }

    }


    /**
     * Only posts onNoAD with the given code and message to the UI thread; unlike fetchADFailure,
     * it sends no failure report.
     */
    @Override
    public void onFailed(int errorCode, String errorMsg) {

        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(new AdError(errorCode, errorMsg, null, null));
                }
            }
        });
    }


    /**
     * Notifies only the wrapper for the winning source, giving it the current token and the ready
     * time; a source with no wrapper is ignored.
     */
    @Override
    public void onAdReady(Integer source) {
        TestToast.show(testMap.get(source));
        BaseNativeAdWrap wrap = mWraps.get(source);
        if (wrap != null) {
            wrap.setToken(token);
            wrap.setAdReadyTime(System.currentTimeMillis());
            wrap.notifyAdSuccess(null);
        }

        // After the clear, a second onAdReady for the same load notifies nothing.
        mWraps.clear();
    }


    /**
     * 原样反馈上报
     */
    @Override
    public void onReport(UnionReportData reportData) {
        // Only a non-empty token replaces the stored one that onAdReady later hands to the winner,
        // although the report below passes reportData.token as received.
        if (!TextUtils.isEmpty(reportData.token)) {
            token = reportData.token;
        }
        ReportUtil.reportMoreResponse(Decrypter.decode(new byte[]{}, 239),
                reportData.result,
                String.valueOf(reportData.winSdk),
                reportData.acWinSdk,
                reportData.adId,
                reportData.token,
                reportData.posId,
                reportData.reqId,
                reportData.linkErrCode,
                reportData.acAdCount,
                adCount,
                true);
    }


    @Override
    public String getReportAdType() {
        return Decrypter.decode(new byte[]{}, 117);
    }

    /**
     * A fixed ad type, the same value loadAd passes to fetchAd and to the timeout lookup.
     */
    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public int getRenderType() {
        return 2;
    }
}
