/*
 * Runs a splash-ad bidding request across several media sources and hands one winning
 * ThirdSplashAdWrap to the caller's listener. loadAd, on a pooled thread, gathers SDK tokens for
 * each eligible source, sends the bid request and schedules filterTask with a timeout. onSuccess
 * builds one wrapper per response item, keyed by source type, and registers filterTask as each
 * wrapper's extend callback. filterTask then answers through filterCallback: onAdReady promotes
 * the chosen wrapper into adWrap and reroutes its listener, and onFailed forwards the error. Price
 * queries, win/loss notifications and destroy are delegated to adWrap once it is set, and token is
 * shared between the report callback and the chosen wrapper.
 */
package com.vivo.mobilead.unified.splash;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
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
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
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

/**
 * 聚合开屏竞价
 */
public class UnionSplashBiddingAdWrap extends BaseSplashAdWrap{

    /**
     * Wrappers keyed by source type; SparseArray.put means a later response item with the same key
     * replaces the earlier wrapper.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * Null until filterCallback.onAdReady finds a wrapper, so getPrice returns -3 and
     * getPriceLevel returns "" before a winner exists.
     */
    private ThirdSplashAdWrap adWrap;
    /**
     * Built in the constructor but only given its callback and request count in onSuccess, and
     * started by loadAd after the request is sent.
     */
    private BiddingFilterTask filterTask;
    /**
     * Receives the outcome of filterTask once the bidding wrappers have reported back or the
     * timeout set in loadAd applies.
     */
    private FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onAdReady(Integer index) {
            // index is the source-type key that onSuccess used for adWraps.put, so the lookup is
            // by key rather than list position, and it may return null.
            adWrap = adWraps.get(index);
            if (adWrap != null) {
                // Hands over the token, which onReport may already have replaced with a newer
                // non-empty one.
                adWrap.setToken(token);
                // 去掉扩展回调
                adWrap.setExtendCallback(null);
                // From here on the chosen wrapper talks to the caller's listener directly instead
                // of going through filterTask.
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();

                showToast();
            }
            // Runs even when no wrapper was found for index, passing the kept index and the whole
            // map.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            // A null index means no wrapper is kept.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData result) {
            // An empty token in the report leaves the previously held token in place.
            if (!TextUtils.isEmpty(result.token)) {
                token = result.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 179), result.result, String.valueOf(result.winSdk),
                    result.acWinSdk, result.adId, result.token, result.posId, result.reqId, result.linkErrCode, true);
        }

    };

    /**
     * Position units keyed by media source; null or empty makes loadAd fail with 40212.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionSplashBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener splashAdListener) {
        super(activity, adParams);
        this.splashAdListener = splashAdListener;

        adWraps = new SparseArray<ThirdSplashAdWrap>();
        // Must run before filterTask is built, since the task takes these units.
        positionUnits = PositionHelper.getPositionUnits(this.adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, this.adParams.getPositionId());
    }

    @Override
    public void loadAd() {
        // Token collection and the request run off the caller's thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The 40212 error is raised only when a listener exists; otherwise the load
                // silently stops.
                if (positionUnits == null || positionUnits.isEmpty()) {
                    if (splashAdListener != null) {
                        onFailed(40212, Decrypter.decrypt2(new byte[]{}, 239));
                    }
                    return;
                }
                // Without a VIVO unit no bid is sent, even if other sources are configured.
                PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                if (vivoUnit == null) {
                    if (splashAdListener != null) {
                        onFailed(40212, StringDecoder.decode(new byte[]{}, 129));
                    }
                    return;
                }

                StringBuilder mediaBuilder = new StringBuilder();
                mediaBuilder.append(ParserField.MediaSource.VIVO);//先添加自己

                HashMap<String, String> sdkTokens = new HashMap<String, String>();
                PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                // A source joins the bid only if its package check passes, its unit exists and the
                // splash orientation is 1; orientation below is therefore always 1 on this path.
                if (PackageCheckUtil.ttSplashCheck() && ttUnit != null && adParams.getSplashOrientation() == 1) {
                    int orientation = adParams.getSplashOrientation() == 1 ?
                            1 : 2;
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(ttUnit.posId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                            .setOrientation(orientation)
                            .build();
                    // putAll merges each source's tokens into one map, so a key repeated by a
                    // later source overwrites the earlier value.
                    sdkTokens.putAll(TTAdManagerHolder.getSdkToken(adSlot, 3));
                    // A separator goes before each added source id, so mediaBuilder holds VIVO
                    // followed by each included source in TT, GDT, KS order.
                    mediaBuilder.append(Decrypter.decrypt2(new byte[]{}, 204));
                    mediaBuilder.append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtSplashCheck() && gdtUnit != null && adParams.getSplashOrientation() == 1) {
                    sdkTokens.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    mediaBuilder.append(Decrypter.decrypt2(new byte[]{}, 114));
                    mediaBuilder.append(ParserField.MediaSource.GDT);
                }
                PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksSplashCheck() && ksUnit != null && adParams.getSplashOrientation() == 1) {
                    sdkTokens.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    mediaBuilder.append(Decrypter.decrypt2(new byte[]{}, 223));
                    mediaBuilder.append(ParserField.MediaSource.KS);
                }
                // Sends the bid request with the merged tokens through the inherited loadAd
                // overload.
                UnionSplashBiddingAdWrap.this.loadAd(1,
                        1, -1, true, sdkTokens);

                // The filter task starts after the request is issued and is bounded by the timeout
                // PositionHelper returns for 2.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2).longValue());
                ReportUtil.reportMoreRequest(Decrypter.decrypt2(new byte[]{}, 94), mediaBuilder.toString(),
                        reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long requestLogId) {
        // An empty list or a null first item fails with 40218 and no token, while the all-skipped
        // case below passes the current token.
        if (adItemDataList.size() != 0 && adItemDataList.get(0) != null) {
            reportResponseSuccess(adItemDataList);

            // Callback and count are set before any wrapper starts loading, because
            // handleBidResponse may report back to filterTask.
            filterTask.setCallback(filterCallback);
            // The count is the full list size, including items that getBiddingThirdAd skips.
            filterTask.setRequestCount(adItemDataList.size());
            for (int i = 0; i < adItemDataList.size(); i++) {
                ADItemData adItemData = adItemDataList.get(i);
                // getBiddingThirdAd returns null for unknown keys, missing units or, for non-VIVO
                // keys, orientation other than 1; those items are skipped.
                int key = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
                ThirdSplashAdWrap thirdAdWrap = getBiddingThirdAd(key);
                if (thirdAdWrap != null) {
                    // Tells filterTask which list position the wrapper for this source came from.
                    filterTask.setBiddingSourceIndex(key, i);
                    adWraps.put(key, thirdAdWrap);
                    thirdAdWrap.setExtendCallback(filterTask);
                    thirdAdWrap.setPuuid(adParams.getPositionId());
                    thirdAdWrap.setReqId(reqId);
                    thirdAdWrap.handleBidResponse(adItemData, requestLogId);
                }
            }
            // No item produced a wrapper, so the request fails with 40218.
            if (adWraps.size() == 0) {
                onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 88),
                        reqId, token, null));
           }
        } else {
            onFailed(new AdError(40218, Decrypter.decrypt2(new byte[]{}, 232)
                    , reqId, null, null));
        }

    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        // -3 marks that no winner has been chosen yet.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    /**
     * Builds a fresh wrapper with its own AdParams from the unit's posId, copying splash
     * orientation and floor price; only the VIVO branch also copies the Wx app id. The local
     * adParams shadows the field, which is why the copies read this.adParams. Non-VIVO sources
     * repeat loadAd's orientation-1 rule.
     */
    private ThirdSplashAdWrap getBiddingThirdAd(int key) {
        ThirdSplashAdWrap ts = null;
        if (key == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (unit != null) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                ts = new VivoThirdSplashAdWrap(activity, adParams);
            }
        } else if (key == ParserField.MediaSource.TT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.TT);
            if (unit != null && adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                ts = new TTThirdSplashAdWrap(activity, adParams);
            }
        } else if (key == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.GDT);
            if (unit != null && adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                ts = new GDTThirdSplashAdWrap(activity, adParams);
            }
        } else if (key == ParserField.MediaSource.KS.intValue()) {
            PositionUnit unit = positionUnits.get(ParserField.MediaSource.KS);
            if (unit != null && adParams.getSplashOrientation() == 1 ) {
                AdParams adParams = new AdParams.Builder(unit.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .build();
                ts = new KsThirdSplashAdWrap(activity, adParams);
            }
        }
        return ts;
    }

    private void showToast (){
        // Any adWrap that is not one of the first three types, including null, shows the KS entry
        // of testMap.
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

    @Override
    public void sendLossNotification(int lossPrice, int lossReason) {
        // Loss notices are dropped while no winner is set.
        if (adWrap != null) {
            adWrap.sendLossNotification(lossPrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        // Win notices are likewise dropped while adWrap is null.
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }
}
