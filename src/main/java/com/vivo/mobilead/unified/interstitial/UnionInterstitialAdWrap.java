/*
 * Runs one interstitial request across several ad sources at once and keeps the winner. load
 * builds a wrapper for each source that has a position unit, with TT, GDT and KS added only when
 * their package checks pass. It points every wrapper at a shared FilterTask as its result
 * callback, starts them all, then schedules the FilterTask on a worker thread with a timeout. The
 * FilterTask answers through filterCallback: onAdReady adopts the chosen wrapper as adWrap and
 * attaches the caller's listeners, while onFailed passes the error on. Pricing, win and loss
 * notices and show calls are then forwarded to adWrap, and they return defaults or do nothing
 * before a winner exists.
 */
package com.vivo.mobilead.unified.interstitial;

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

public class UnionInterstitialAdWrap extends BaseInterstitialAdWrap {

    /**
     * Keyed by media source id, which is also the index that filterCallback.onAdReady receives.
     */
    private SparseArray<ThirdInterstitialAdWrap> adWraps;
    private FilterTask filterTask;
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Winner chosen by filterCallback; it stays null until onAdReady finds a wrapper at the given
     * index.
     */
    private ThirdInterstitialAdWrap adWrap;

    public UnionInterstitialAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener interstitialListener) {
        super(activity, adParams);
        this.interstitialListener = interstitialListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // Built once per instance with this request's id, so every wrapper started by load reports
        // into the same task.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void loadAd() {
        this.load(1);
    }

    @Override
    public void loadVideoAd() {
        this.load(2);
    }

    /**
     * The sub-wrappers are given no listeners here; only the winner gets the caller's listeners,
     * in onAdReady.
     */
    private void load(int materialType) {
        StringBuilder sb = new StringBuilder();
        // The vivo source has no package check and also inherits the floor price and Wx app id
        // from the outer params.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId()).build();
            VivoThirdInterstitialAdWrap adWrap = new VivoThirdInterstitialAdWrap(activity, params);
            adWraps.put(ParserField.MediaSource.VIVO, adWrap);
            // Each added source appends its id followed by a fixed suffix to sb, which feeds the
            // multi-request report.
            sb.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 97));
        }
        if (PackageCheckUtil.ttInterstitialCheck()) {
            if (positionUnits.get(ParserField.MediaSource.TT) != null) {
                AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
                TTThirdInterstitialAdWrap adWrap = new TTThirdInterstitialAdWrap(activity, params);
                adWraps.put(ParserField.MediaSource.TT, adWrap);
                sb.append(ParserField.MediaSource.TT).append(Decrypter.decrypt2(new byte[]{}, 116));
            }
        }
        if (PackageCheckUtil.gdtInterstitialCheck()) {
            if (positionUnits.get(ParserField.MediaSource.GDT) != null) {
                AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
                GDTThirdInterstitialAdWrap adWrap = new GDTThirdInterstitialAdWrap(activity, params);
                adWraps.put(ParserField.MediaSource.GDT, adWrap);
                sb.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 27));
            }
        }

        if (PackageCheckUtil.ksInterstitialVideoCheck()) {
            if (positionUnits.get(ParserField.MediaSource.KS) != null) {
                AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
                KsThirdInterstitialAdWrap adWrap = new KsThirdInterstitialAdWrap(activity, params);
                adWraps.put(ParserField.MediaSource.KS, adWrap);
                sb.append(ParserField.MediaSource.KS).append(Decrypter.decrypt2(new byte[]{}, 255));
            }
        }

        // size counts only the sources that passed their checks, and setRequestCount receives the
        // same number of wrappers that are started below.
        int size = adWraps.size();
        if (size > 0) {
            // The callback and count are set before any load starts, because a wrapper can report
            // back through the FilterTask while loadAd is still running.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdInterstitialAdWrap wrap = adWraps.valueAt(i);
                if (wrap != null) {
                    wrap.setExtendCallback(filterTask);
                    wrap.setPuuid(adParams.getPositionId());
                    wrap.setReqId(reqId);
                    wrap.loadAd(materialType);
                }
            }
            // Scheduled only after every load has started, delayed by
            // PositionHelper.getTimeout(4).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4));
            // The substring drops the final character of the list; size > 0 means at least one
            // source was appended, so sb is never empty here.
            ReportUtil.reportMoreRequest(Decrypter.decrypt2(new byte[]{}, 4), sb.substring(0, sb.length() - 1), reqId, adParams.getPositionId());
        } else {
            // No source is available, so the request fails with 40212 without starting any
            // request.
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 203)));
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer index) {
            adWrap = adWraps.get(index);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching the extend callback keeps the winner from feeding further results into
                // the FilterTask.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // Vivo and KS winners get onVideoCached directly from here; other winners go
                // through notifyCahce on the wrapper.
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Runs even when no wrapper matched the index and passes the winning index with all
            // wrappers, whereas onFailed passes null instead.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token leaves the previous one in place; onAdReady later hands the current
            // token to the winner.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(Decrypter.decrypt2(new byte[]{}, 123), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, false);
        }
    };

    /**
     * Shows the testMap entry for the winner's source type and does nothing for other types.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public int getPrice() {
        // Returns -3 while no winner exists, otherwise the winner's own price.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    /**
     * This and the show calls below reach only the winner, so before onAdReady they are dropped.
     */
    @Override
    public void sendLossNotification(int winnerPrice, int lossreason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winnerPrice, lossreason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }
}
