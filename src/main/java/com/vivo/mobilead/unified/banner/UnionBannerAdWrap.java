/*
 * Runs one banner request across every source configured for the position and passes only the
 * winner to the app. loadAd creates a child wrap for each configured source, with TT and GDT also
 * gated by package checks. Each child's results go to a shared FilterTask, which runs on a worker
 * thread and calls filterCallback. A ready source has its wrap wired to the app's listener, and
 * every wrap goes to Utils.destroyNewUnusedWraps; when none is ready, the app gets the failure.
 * destroy sets a flag that the callback checks, so a winner that arrives late is destroyed instead
 * of shown.
 */
package com.vivo.mobilead.unified.banner;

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

public class UnionBannerAdWrap extends BaseBannerAdWrap {

    /**
     * Source units for this position keyed by media source, looked up once in the constructor.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    private FilterTask filterTask;
    /**
     * Child wraps keyed by media source; SparseArray keeps keys sorted, so loops by index go in
     * key order.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private ThirdBannerAdWrap adWrap;
    /**
     * Volatile because filterCallback reads it on whatever thread the FilterTask reports from,
     * which may not be the one that calls destroy.
     */
    private volatile boolean isDestroy = false;


    public UnionBannerAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        this.positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void destroy() {
        isDestroy = true;
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        // Collects each started source followed by a separator, for the combined request report.
        StringBuilder tsMediaLog = new StringBuilder();
        //vivo广告
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                    .setWxAppid(this.adParams.getWxAppId())
                    .build();
            VivoThirdBannerAdWrap vivoThirdBannerAdWrap = new VivoThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdBannerAdWrap);
            tsMediaLog.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 21));
        }
        //TT广告
        if (PackageCheckUtil.ttBannerCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                    .build();
            TTThirdBannerAdWrap ttThirdBannerAdWrap = new TTThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.TT, ttThirdBannerAdWrap);
            tsMediaLog.append(ParserField.MediaSource.TT).append(Decrypter.decrypt2(new byte[]{}, 0));
        }
        //GDT广告
        if (PackageCheckUtil.gdtBannerCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                    .build();
            GDTThirdBannerAdWrap gdtThirdBannerAdWrap = new GDTThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdBannerAdWrap);
            tsMediaLog.append(ParserField.MediaSource.GDT).append(Decrypter.decrypt2(new byte[]{}, 216));
        }

        // With no configured source, no task runs and the app gets error 40212 straight away.
        int requestCount = adWraps.size();
        if (requestCount > 0) {
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(requestCount);
            // The count is set before any child starts loading, so the task knows how many results
            // to wait for.
            for (int i = 0; i < requestCount; i++) {
                ThirdBannerAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    // Each child reports to the FilterTask, not to the app; all of them share this
                    // loader's reqId, and puuid is set to this position's id.
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.loadAd();
                }
            }
            // Scheduled after every child has started loading; the delay comes from
            // PositionHelper.getTimeout(3).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));
            //上报请求事件
            ReportUtil.reportMoreRequest(Decrypter.decrypt2(new byte[]{}, 201), tsMediaLog.substring(0, tsMediaLog.length() - 1), reqId, adParams.getPositionId());
        } else {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 231)));
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onReport(UnionReportData data) {
            // An empty token does not overwrite one that is already kept; the kept token is handed
            // to the winning wrap.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 75), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }

        @Override
        public void onAdReady(Integer mediaSource) {
            // The winner is also stored in adWrap so that destroy() and showToast() can reach it.
            adWrap = adWraps.get(mediaSource);
            if (adWrap != null) {
                // If the loader was destroyed while the filter was waiting, the winner is torn
                // down and the app hears nothing.
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // The filter callback is cleared before the app listener is attached, so later
                    // results from this wrap no longer reach the task.
                    adWrap.setExtendCallback(null);//清除上层拓展回调
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // Runs whether or not the winner was shown, passing the winning source and the full
            // map.
            Utils.destroyNewUnusedWraps(mediaSource, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            // On failure no source is passed, so no wrap is singled out.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }
    };

    /**
     * Shows the test toast text from testMap for whichever source type won.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }
}
