/*
 * Runs one bidding interstitial request across several ad sources and hands the winning source's
 * ad to the publisher listener. load gathers SDK tokens from every configured source whose package
 * check passes, sends one combined request through loadAdReal and schedules filterTask on a worker
 * thread. onSuccess then builds one third-party wrapper per usable bid item, stores it in adWraps
 * by source type and makes filterTask its extend callback. When filterTask decides, filterCallback
 * either promotes the best wrapper to adWrap and wires the listeners, or reports failure, and in
 * both cases passes adWraps to Utils.destroyNewUnusedWraps. The price, notification and show
 * methods forward to adWrap and only act once a winner exists.
 */
package com.vivo.mobilead.unified.interstitial;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionInterstitialBiddingAdWrap extends BaseInterstitialAdWrap {
    /**
     * 1 after loadAd, 2 after loadVideoAd; the value is read by both loadAdReal and
     * handleBidResponse, so it is set before load starts.
     */
    private int materialType = 1;
    private final BiddingFilterTask filterTask;
    /**
     * Wrappers built in onSuccess, keyed by source type; a second bid item with the same source
     * type replaces the earlier wrapper under that key.
     */
    private final SparseArray<ThirdInterstitialAdWrap> adWraps;
    /**
     * The winning wrapper, assigned only in filterCallback.onAdReady; stays null on failure, which
     * the forwarding methods below check.
     */
    private ThirdInterstitialAdWrap adWrap;
    /**
     * Source type to PositionUnit for this position; load treats null or empty as a configuration
     * failure.
     */
    private final HashMap<Integer, PositionUnit> mPositionUnits;

    public UnionInterstitialBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        this.interstitialListener = listener;
        mPositionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        // filterTask shares the same position units and reqId, so its choice refers to this
        // request's sources.
        filterTask = new BiddingFilterTask(mPositionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    /**
     * Returns a new wrapper for a bid's source type, or null when the position has no unit for it
     * or (for TT, GDT and KS) the package check fails; onSuccess skips bid items that get null.
     */
    private ThirdInterstitialAdWrap getBiddingThirdAd(int sourceType) {
        AdParams params;
        if (sourceType == ParserField.MediaSource.VIVO) {
            PositionUnit vivoPositionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                // Only the VIVO wrapper receives the caller's floor price and WxAppId; the other
                // sources get just their own posId.
                params = new AdParams.Builder(vivoPositionUnit.posId)
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId()).build();
                return new VivoThirdInterstitialAdWrap(activity, params);
            }
        } else if (sourceType == ParserField.MediaSource.TT) {
            PositionUnit ttPositionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttInterstitialCheck()) {
                if (ttPositionUnit != null) {
                    params = new AdParams.Builder(ttPositionUnit.posId).build();
                    return new TTThirdInterstitialAdWrap(activity, params);
                }
            }
        } else if (sourceType == ParserField.MediaSource.GDT) {
            PositionUnit gdtPositionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtInterstitialCheck()) {
                if (gdtPositionUnit != null) {
                    params = new AdParams.Builder(gdtPositionUnit.posId).build();
                    return new GDTThirdInterstitialAdWrap(activity, params);
                }
            }
        } else if (sourceType == ParserField.MediaSource.KS) {
            PositionUnit ksPositionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksInterstitialVideoCheck()) {
                if (ksPositionUnit != null) {
                    params = new AdParams.Builder(ksPositionUnit.posId).build();
                    return new KsThirdInterstitialAdWrap(activity, params);
                }
            }

        }
        return null;
    }

    private void load() {
        // The work runs on the common executor, so failure callbacks are posted back to the UI
        // thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // With no position units nothing is requested and the listener gets error 40212.
                if (mPositionUnits == null || mPositionUnits.isEmpty()) {
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (interstitialListener != null) {
                                interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 6)));
                            }
                        }
                    });
                    return;
                }
                // A VIVO unit is required even when other sources are configured; without it the
                // request is not sent.
                PositionUnit vivoPositionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
                if (vivoPositionUnit == null) {
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (interstitialListener != null) {
                                interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 114)));
                            }
                        }
                    });
                    return;
                }
                // tokenMap merges each included source's tokens, a later putAll overwriting equal
                // keys; sourceBuilder starts with VIVO and appends a separator plus each included
                // source, and is used only for the request report.
                HashMap<String, String> tokenMap = new HashMap<>();
                StringBuilder sourceBuilder = new StringBuilder();
                sourceBuilder.append(ParserField.MediaSource.VIVO);
                PositionUnit ttPositionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttInterstitialCheck()) {
                    if (ttPositionUnit != null) {
                        Map<String, String> ttMap = TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 8);
                        tokenMap.putAll(ttMap);
                        sourceBuilder.append(Decrypter.decrypt2(new byte[]{}, 34)).append(ParserField.MediaSource.TT);
                    }
                }

                PositionUnit gdtPositionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtInterstitialCheck()) {
                    if (gdtPositionUnit != null) {
                        Map<String, String> gdtMap = GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId);
                        tokenMap.putAll(gdtMap);
                        sourceBuilder.append(Decrypter.decrypt2(new byte[]{}, 186)).append(ParserField.MediaSource.GDT);
                    }
                }

                PositionUnit ksPositionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksInterstitialVideoCheck()) {
                    if (ksPositionUnit != null) {
                        Map<String, String> ksMap = KSAdManagerHolder.getSdkToken(ksPositionUnit.posId);
                        tokenMap.putAll(ksMap);
                        sourceBuilder.append(StringDecoder.decode(new byte[]{}, 171)).append(ParserField.MediaSource.KS);
                    }
                }

                // The combined request and filterTask are started together, filterTask being
                // handed the timeout value from PositionHelper.getTimeout(4).
                loadAdReal(materialType, tokenMap);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4));

                ReportUtil.reportMoreRequest(Decrypter.decrypt2(new byte[]{}, 133), sourceBuilder.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    /**
     * Attached to filterTask only in onSuccess, so it is not set before bid responses arrive.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer bestBiddingType) {
            // If no wrapper was stored under bestBiddingType, nothing is notified, but unused
            // wrappers are still destroyed below.
            adWrap = adWraps.get(bestBiddingType);
            if (adWrap != null) {
                // The token comes from onReport; clearing the extend callback detaches the winner
                // from filterTask before the publisher listeners are set on it.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS winners get onVideoCached fired here directly; TT and GDT winners go
                // through notifyCahce instead.
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Passing the winning type spares that wrapper; onFailed passes null so every wrapper
            // is destroyed.
            Utils.destroyNewUnusedWraps(bestBiddingType, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty report token leaves the previously stored token in place, so a later
            // onAdReady uses the last non-empty one.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 24), reportData.result,
                    String.valueOf(reportData.winSdk), reportData.acWinSdk,
                    reportData.adId, reportData.token, reportData.posId, reportData.reqId, reportData.linkErrCode, true);
        }
    };

    /**
     * Picks the testMap entry matching the winner's wrapper class; no toast when adWrap is null.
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
    public void loadAd() {
        // Set before load so the request and every bid response use image material.
        materialType = 1;
        load();
    }

    @Override
    public void loadVideoAd() {
        // Set before load so the request and every bid response use video material.
        materialType = 2;
        load();
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long startTime) {
        // An empty list, or a null first element, fails with 40218 before any wrapper is built.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(40218, Decrypter.decrypt2(new byte[]{}, 155), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDataList);
        filterTask.setCallback(filterCallback);
        // The count is the full list size, including items for which no wrapper is built; for
        // example, a VIVO item plus a GDT item whose package check fails gives a count of 2 but
        // only the VIVO wrapper in adWraps.
        filterTask.setRequestCount(adItemDataList.size());
        for (int i = 0; i < adItemDataList.size(); i++) {
            ADItemData adItemData = adItemDataList.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdInterstitialAdWrap interstitialAdWrap = getBiddingThirdAd(sourceType);
            if (interstitialAdWrap != null) {
                // Records the item's list position for its source type so filterTask can relate a
                // source back to its response index.
                filterTask.setBiddingSourceIndex(sourceType, i);
                adWraps.put(sourceType, interstitialAdWrap);
                interstitialAdWrap.setExtendCallback(filterTask);
                interstitialAdWrap.setPuuid(adParams.getPositionId());
                interstitialAdWrap.setReqId(reqId);
                // The wrapper is prepared before handleBidResponse so its results reach filterTask
                // with this request's puuid and reqId.
                interstitialAdWrap.handleBidResponse(materialType, adItemData, startTime);
            }
        }
        // If no item produced a wrapper, the request fails with 40218 instead of waiting on
        // filterTask.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, Decrypter.decrypt2(new byte[]{}, 160), reqId, null, null));
        }
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        // Failure handling is left entirely to the base class.
        super.onFailed(adError);
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public int getPrice() {
        // -3 is returned while no winner has been chosen.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        // An empty string is returned while no winner has been chosen.
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void sendWinNotification(int price) {
        // Win and loss notifications are dropped when no winner was chosen.
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int reason, int winPrice) {
        if (adWrap != null) {
            adWrap.sendLossNotification(reason, winPrice);
        }
    }

    @Override
    public void showAd() {
        // Show calls do nothing until a winner has been chosen; afterwards they go to the winner's
        // wrapper only.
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
