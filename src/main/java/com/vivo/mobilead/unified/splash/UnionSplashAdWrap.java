/*
 * Runs one splash request across several ad networks and passes only the winner to the caller.
 * loadAd creates a ThirdSplashAdWrap for each configured and eligible media source and makes the
 * shared FilterTask the extend callback of each. It then starts all loads and schedules the
 * FilterTask with a timeout. FilterTask reports its decision through filterCallback: onAdReady
 * keeps the winning wrap in adWrap and gives it the caller's listener, onFailed reports failure,
 * and both destroy the unused wraps. Price, win/loss notifications and destroy are delegated to
 * adWrap, so they act only once a winner exists.
 */
package com.vivo.mobilead.unified.splash;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

public class UnionSplashAdWrap extends BaseSplashAdWrap {

    /**
     * Candidate wraps keyed by media source value, filled in loadAd and looked up by the id that
     * FilterTask reports.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * The winning wrap; null until filterCallback.onAdReady runs.
     */
    private ThirdSplashAdWrap adWrap;
    private HashMap<Integer, PositionUnit> positionUnits;
    private FilterTask filterTask;

    public UnionSplashAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener splashAdListener) {
        super(activity, adParams);
        this.splashAdListener = splashAdListener;
        adWraps = new SparseArray<>();
        // Per-network position units for this position, keyed by media source; the result may be
        // null, which loadAd treats as failure.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void loadAd() {
        // Collects each requested media source, each followed by a separator, for the request
        // report.
        StringBuilder mediasourceRequested = new StringBuilder();
        // With no configuration at all, the load fails with 40212 before any wrap is built.
        if (positionUnits == null || positionUnits.isEmpty()) {
            onFailed(40212, StringDecoder.decode(new byte[]{}, 83));
            return;
        }

        // The VIVO source needs only a position unit, and its params also carry the floor price
        // and WxAppid.
        PositionUnit vivoPosUnit = positionUnits.get((int) ParserField.MediaSource.VIVO);
        if (vivoPosUnit != null) {
            AdParams params = new AdParams.Builder(vivoPosUnit.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId()).build();
            VivoThirdSplashAdWrap vivoThirdSplashAdWrap = new VivoThirdSplashAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdSplashAdWrap);
            mediasourceRequested.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 126));
        }

        PositionUnit ttPosUnit = positionUnits.get((int) ParserField.MediaSource.TT);
        // TT, GDT and KS each also need their SDK package check to pass and splash orientation 1;
        // with any other orientation, only VIVO can be requested.
        if (PackageCheckUtil.ttSplashCheck() && ttPosUnit != null && adParams.getSplashOrientation() == 1) {
            AdParams params = new AdParams.Builder(ttPosUnit.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice()).build();
            TTThirdSplashAdWrap ttThirdSplashAdWrap = new TTThirdSplashAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.TT, ttThirdSplashAdWrap);
            mediasourceRequested.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 81));
        }

        PositionUnit gdtPosUnit = positionUnits.get((int) ParserField.MediaSource.GDT);
        if (PackageCheckUtil.gdtSplashCheck() && gdtPosUnit != null && adParams.getSplashOrientation() == 1) {
            AdParams params = new AdParams.Builder(gdtPosUnit.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice()).build();
            GDTThirdSplashAdWrap gdtThirdSplashAdWrap = new GDTThirdSplashAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdSplashAdWrap);
            mediasourceRequested.append(ParserField.MediaSource.GDT).append(Decrypter.decrypt(new byte[]{}, 222));
        }

        PositionUnit ksPosUnit = positionUnits.get((int) ParserField.MediaSource.KS);
        if (PackageCheckUtil.ksSplashCheck() && ksPosUnit != null && adParams.getSplashOrientation() == 1) {
            AdParams params = new AdParams.Builder(ksPosUnit.posId)
                    .setSplashOrientation(adParams.getSplashOrientation())
                    .setFloorPrice(adParams.getFloorPrice()).build();
            KsThirdSplashAdWrap ksThirdSplashAdWrap = new KsThirdSplashAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.KS, ksThirdSplashAdWrap);
            mediasourceRequested.append(ParserField.MediaSource.KS).append(Decrypter.decrypt(new byte[]{}, 58));
        }


        // The candidate count tells FilterTask how many results to expect; for example, VIVO and
        // TT configured in orientation 1 gives 2.
        int size = adWraps.size();
        if (size > 0) {
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdSplashAdWrap thirdSplashAdWrap = adWraps.valueAt(i);
                if (thirdSplashAdWrap != null) {
                    // Every candidate reports into FilterTask and shares this request's reqId,
                    // with the outer position id as puuid, so that responses can be matched.
                    thirdSplashAdWrap.setExtendCallback(filterTask);
                    thirdSplashAdWrap.setReqId(reqId);
                    thirdSplashAdWrap.setPuuid(adParams.getPositionId());
                    thirdSplashAdWrap.loadAd();
                }
            }
            // FilterTask is scheduled with the timeout from PositionHelper.getTimeout(2), after
            // all loads have started.
            Long timeout = PositionHelper.getTimeout(2);
            WorkerThread.runOnWorkerThread(filterTask, timeout);
            // size > 0 means at least one source was appended, so the string is not empty when its
            // last character is cut off.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 240), mediasourceRequested.substring(0, mediasourceRequested.length() - 1), reqId, adParams.getPositionId());
        } else {
            // If sources are configured but all fail their checks, the load also ends with 40212.
            onFailed(40212, Decrypter.decrypt(new byte[]{}, 238));
        }
    }

    @Override
    public void sendWinNotification(int ecpm) {
        if (adWrap != null) {
            adWrap.sendWinNotification(ecpm);
        }
    }

    @Override
    public void sendLossNotification(int winEcpm, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winEcpm, lossReason);
        }
    }

    @Override
    public int getPrice() {
        // -3 is returned while no wrap has won.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    /**
     * Receives the outcome from FilterTask and connects the winner to the caller.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer adWrapId) {
            // adWrapId is the media source key used in adWraps.
            adWrap = adWraps.get(adWrapId);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching the FilterTask keeps later load results from the winner out of it; the
                // caller's listener then gets onAdReady through notifyAdReady, with the current
                // token already set.
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            // 销毁未使用的组件
            Utils.destroyNewUnusedWraps(adWrapId, adWraps);

        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            // 聚合加载失败，回调广告加载失败，销毁所有组件
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // 销毁所有组件
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData unionReportData) {
            // An empty token in the report leaves the stored token unchanged; onAdReady later
            // passes the stored token to the winner.
            if (!TextUtils.isEmpty(unionReportData.token)) {
                token = unionReportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 218), unionReportData.result, String.valueOf(unionReportData.winSdk), unionReportData.acWinSdk, unionReportData.adId, unionReportData.token, unionReportData.posId, unionReportData.reqId, unionReportData.linkErrCode, false);
        }
    };

    /**
     * Used by loadAd for configuration failures, with the same effect as the callback's onFailed.
     */
    public void onFailed(int errorCode, String errorMsg) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
        }
        // 销毁所有组件
        Utils.destroyNewUnusedWraps(null, adWraps);
    }

    private void showToast() {
        // Any wrap that is not VIVO, TT or GDT, including KS, shows the KS entry.
        if (adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

}
