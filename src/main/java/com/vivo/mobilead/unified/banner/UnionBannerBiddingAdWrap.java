/*
 * Runs one banner bidding round across several ad sources. loadAd requires a VIVO position unit
 * and adds SDK tokens from the TT and GDT SDKs when their banner checks pass. It then sends a
 * single bid request and hands filterTask to the worker thread with a timeout. onSuccess builds
 * one ThirdBannerAdWrap per usable bid item, registers it with filterTask and feeds it the bid
 * response. filterTask answers through filterCallback, which records tokens, wires the chosen wrap
 * to the app's listener and passes the rest of adWraps to Utils.destroyNewUnusedWraps. destroy()
 * and the callback share the isDestroy flag and the adWrap field.
 */
package com.vivo.mobilead.unified.banner;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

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

public class UnionBannerBiddingAdWrap extends BaseBannerAdWrap {

    /**
     * Looked up once from the position id and keyed by media source. It is used both for gathering
     * request tokens and for building the per-source wraps.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Keyed by the source type read from each bid item, so it holds at most one wrap per source; a
     * later item with the same source replaces the earlier one.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    /**
     * The chosen wrap, set in filterCallback.onAdReady; destroy() only acts on this one.
     */
    private ThirdBannerAdWrap adWrap;
    private BiddingFilterTask filterTask;
    /**
     * Volatile so a destroy() call is visible to filterCallback.onAdReady when that runs on
     * another thread.
     */
    private volatile boolean isDestroy = false;

    public UnionBannerBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // Uses the base class reqId. The same instance serves as the timed worker task, the result
        // sink for every wrap, and the source of filterCallback events.
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void destroy() {
        // Set first so that an onAdReady arriving after this point destroys the winner instead of
        // showing it.
        isDestroy = true;
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        // The request work runs on a background executor; the missing-unit failure is posted back
        // to the UI thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // Without a VIVO unit no request is sent and the listener gets error 40212.
                if (vivoPositionUnit == null) {
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bannerAdListener != null) {
                                bannerAdListener.onAdFailed(new VivoAdError(40212, Decrypter.decrypt(new byte[]{}, 7)));
                            }
                        }
                    });
                    return;
                }
                // Lists the sources sent to the request report: VIVO always, then TT and GDT each
                // preceded by a separator string when included.
                StringBuilder filterSource = new StringBuilder();
                filterSource.append(ParserField.MediaSource.VIVO);
                HashMap<String, String> params = new HashMap<>();

                PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                // TT joins only if its SDK check passes and a TT unit is configured; its token
                // entries are merged into params.
                if (PackageCheckUtil.ttBannerCheck() && ttPositionUnit != null) {
                    params.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 1));
                    filterSource.append(Decrypter.decrypt(new byte[]{}, 10)).append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtBannerCheck() && gdtPositionUnit != null) {
                    params.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                    filterSource.append(Decrypter.decrypt(new byte[]{}, 148)).append(ParserField.MediaSource.GDT);
                }

                // Sends the bid request carrying the collected SDK tokens.
                loadAd(1, 1, -1, true, params);
                // Starts filterTask on the worker thread with the timeout from
                // PositionHelper.getTimeout(3) as the duration argument.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3).longValue());
                ReportUtil.reportMoreRequest(
                        StringDecoder.decrypt(new byte[]{}, 242),
                        filterSource.toString(),
                        reqId,
                        adParams.getPositionId(),
                        1,
                        true
                );
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDatas, long serverTime) {
        // An empty list or a null first item fails with 40218 before any wrap is created.
        if (adItemDatas.size() == 0 || adItemDatas.get(0) == null) {
            onFailed(new AdError(40218, StringDecoder.decrypt(new byte[]{}, 129), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDatas);
        filterTask.setCallback(filterCallback);
        // The count is every returned item, including items skipped below for lacking a wrap.
        filterTask.setRequestCount(adItemDatas.size());
        for (int i = 0; i < adItemDatas.size(); i++) {
            ADItemData itemData = adItemDatas.get(i);
            int source = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            ThirdBannerAdWrap adWrap = getBiddingThirdAdWrap(source);
            // Skips items whose source is unknown, whose SDK check fails or whose unit is absent;
            // no index is registered for them.
            if (adWrap == null) continue;
            filterTask.setBiddingSourceIndex(source, i);
            adWraps.put(source, adWrap);
            // Each wrap reports its load result to filterTask instead of to the app until it wins.
            adWrap.setExtendCallback(filterTask);
            adWrap.setPuuid(adParams.getPositionId());
            adWrap.setReqId(reqId);
            adWrap.handleBidResponse(itemData, serverTime);
        }

        // Reached when no item produced a wrap; fails with 40218 and the current token.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, StringDecoder.decrypt(new byte[]{}, 52), reqId, token, null));
        }
    }

    /**
     * Returns a fresh wrap for a source, or null. For example, a TT item yields a
     * TTThirdBannerAdWrap only if ttBannerCheck() passes and a TT unit exists. Only the VIVO wrap
     * also copies the Wx app id; all three copy the refresh interval.
     */
    private ThirdBannerAdWrap getBiddingThirdAdWrap(int source) {
        if (source == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit adPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (adPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(adPositionUnit.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                return new VivoThirdBannerAdWrap(activity, adParams);
            }
        } else if (source == ParserField.MediaSource.TT.intValue()) {
            PositionUnit adPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttBannerCheck() && adPositionUnit != null) {

                AdParams adParams = new AdParams.Builder(adPositionUnit.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                        .build();
                return new TTThirdBannerAdWrap(activity, adParams);
            }
        } else if (source == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit adPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtBannerCheck() && adPositionUnit != null) {
                AdParams adParams = new AdParams.Builder(adPositionUnit.posId)
                        .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                        .build();
                return new GDTThirdBannerAdWrap(activity, adParams);
            }
        }
        return null;
    }

    /**
     * Test feedback for the chosen wrap, using the testMap text for its source; other wrap types
     * show nothing.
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

    /**
     * Receives filterTask's outcome and is attached in onSuccess before any wrap is loaded.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // A null index is passed, since no wrap won.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token keeps the previously stored one, which onAdReady later gives to the
            // winner.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(
                    StringDecoder.decrypt(new byte[]{}, 121),
                    reportData.result,
                    String.valueOf(reportData.winSdk),
                    reportData.acWinSdk,
                    reportData.adId,
                    reportData.token,
                    reportData.posId,
                    reportData.reqId,
                    reportData.linkErrCode,
                    true);
        }

        @Override
        public void onAdReady(Integer index) {
            // The winner is looked up by the index filterTask passes.
            adWrap = adWraps.get(index);
            if (null != adWrap) {
                // If destroy() ran first, the winner is torn down and the app is never notified.
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // Detaches filterTask so further results from this wrap no longer reach it,
                    // then routes events to the app's listener.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // Runs in every branch, including when no wrap was found or this object was destroyed.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }
    };
}
