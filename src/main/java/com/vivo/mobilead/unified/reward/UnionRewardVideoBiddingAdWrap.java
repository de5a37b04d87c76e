/*
 * Runs one bidding request for a reward video across several ad sources and keeps the winning
 * source's wrap. loadAd works off the calling thread. It needs a VIVO position unit, gathers SDK
 * tokens from each other source that is set up, sends the base request, schedules filterTask and
 * reports the request. onSuccess builds one candidate wrap per usable response item and stores it
 * in adWraps, and each candidate reports to filterTask, which answers through filterCallback.
 * onAdReady stores the winner in adWrap, and the price, notification, show and destroy methods
 * pass their calls to it, returning defaults or doing nothing while it is null.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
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

public class UnionRewardVideoBiddingAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Candidate wraps keyed by media source type, filled in onSuccess; once filtering ends, the
     * whole array is passed to Utils.destroyNewUnusedWraps.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    /**
     * Built once in the constructor; it is the extend callback of every candidate and also the
     * runnable scheduled in loadAd.
     */
    private BiddingFilterTask filterTask;
    /**
     * Winner chosen in onAdReady; it stays null until then, and every method that passes calls to
     * it checks for null first.
     */
    private ThirdRewardVideoAdWrap adWrap;
    /**
     * Position units per media source for this position id; they decide which tokens are collected
     * in loadAd and which candidates getBiddingThirdAd can build.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionRewardVideoBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = rewardVideoAdListener;

        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Returns null when the source has no position unit, fails its package check, or (for KS) the
     * screen is not in portrait; onSuccess then skips that response item. Only the VIVO wrap
     * carries over the floor price and app id; the other sources get just their posId.
     */
    private ThirdRewardVideoAdWrap getBiddingThirdAd(int sourceType) {
        PositionUnit positionUnit;
        if (sourceType == ParserField.MediaSource.VIVO.intValue()) {
            positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId)
                        .setFloorPrice(this.adParams.getFloorPrice()).setWxAppid(this.adParams.getWxAppId()).build();
                return new VivoThirdRewardVideoAdWrap(context, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.TT.intValue()) {
            positionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck() && positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
                return new TTThirdRewardVideoAdWrap(context, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.GDT.intValue()) {
            positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnit != null) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
                return new GDTThirdRewardVideoAdWrap(context, adParams);
            }
        } else if (sourceType == ParserField.MediaSource.KS.intValue()) {
            positionUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck() && positionUnit != null
                    && DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
                return new KsThirdRewardVideoAdWrap(context, adParams);
            }
        }
        return null;
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer source) {
            // When the reported source has no wrap, nothing is notified, but the unused wraps are
            // still destroyed below.
            adWrap = adWraps.get(source);
            if (adWrap != null) {
                // The token here is whatever onReport last stored, if anything.
                adWrap.setToken(token);
                // Clearing the extend callback detaches the winner from filterTask, and the
                // listeners set next route its later events straight to the app.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For VIVO and KS winners, onVideoCached fires right at ready time; the other
                // sources report caching through their own notifyCahce.
                if (adWrap instanceof VivoThirdRewardVideoAdWrap
                        || adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                // Ready time is stored in RequestLimit for later requests to read.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            Utils.destroyNewUnusedWraps(source, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(final UnionReportData data) {
            // Only a non-empty token replaces the stored one, so a report without a token keeps
            // the earlier value.
            if(!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decrypt2
                            (new byte[] {}, 212), data.result, String.valueOf(data.winSdk),
                    data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, true);
        }
    };

    /**
     * No toast is shown for a KS winner or when adWrap is null.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }
    @Override
    public int getPrice() {
        // Returns -3 until onAdReady has set a winner.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long loadTimeCost) {
        // An empty list or a null first item fails with 40218 before any response report or filter
        // setup.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(
                    40218, StringDecoder.decrypt2
                            (new byte[]{}, 162), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDataList);
        // The request count is the full list size, including items skipped later: with 3 items of
        // which one source has no position unit, the count is 3 but only 2 wraps are stored.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDataList.size());
        for (int i = 0; i < adItemDataList.size(); i++) {
            ADItemData tmp = adItemDataList.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(tmp);
            ThirdRewardVideoAdWrap thirdAd = getBiddingThirdAd(sourceType);
            if (null == thirdAd) {
                continue;
            }
            // Records where this source's item sits in the response list.
            filterTask.setBiddingSourceIndex(sourceType, i);
            // If two items share a source type, the later put replaces the earlier wrap in
            // adWraps.
            adWraps.put(sourceType, thirdAd);
            thirdAd.setExtendCallback(filterTask);
            thirdAd.setPuuid(adParams.getPositionId());
            thirdAd.setReqId(reqId);
            thirdAd.handleBidResponse(tmp, loadTimeCost);
        }
        // Every item was skipped, so the same 40218 code is reported even though filterTask
        // already has its callback and count.
        if (adWraps.size() == 0) {
            onFailed(new AdError(
                    40218, StringDecoder.decrypt2
                            (new byte[]{}, 16), reqId, null, null));
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void destroy() {
        // Clearing adWraps drops the candidate references; only the winner, if any, is destroyed
        // here.
        super.destroy();
        if (adWraps != null) {
            adWraps.clear();
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void sendLossNotification(int winPrice, int reason) {
        // Win and loss notices reach only the winner; before onAdReady they are dropped.
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, reason);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            // If showing throws, the RequestLimit playing flag is reset and 402128 goes to the
            // listener; with no winner nothing happens.
            try {
                adWrap.showAd(activity);
            } catch (Exception e){
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128
                            , StringDecoder.decrypt2
                            (new byte[] {}
                                    , 197)));
                }
            }
        }
    }

    @Override
    public void loadAd() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Without a VIVO posId nothing is requested and filterTask is never scheduled; the
                // 40212 failure is posted to the UI thread.
                PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                if (vivoUnit == null || TextUtils.isEmpty(vivoUnit.posId)) {
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (rewardVideoAdListener != null) {
                                rewardVideoAdListener.onAdFailed(new VivoAdError(40212
                                        , StringDecoder.decrypt2
                                        (new byte[] {}
                                                , 93)));
                            }
                        }
                    });
                    return;
                }
                // Each extra source adds its tokens to the map and appends a separator and its
                // name to sdkTag, which starts with VIVO; with only TT and KS passing their
                // checks, the tag holds VIVO, TT and KS in that order.
                HashMap<String, String> sdkTokenMap = new HashMap<>();
                StringBuilder sdkTag = new StringBuilder().append(ParserField.MediaSource.VIVO);
                PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttRewardCheck() && ttUnit != null) {
                    sdkTokenMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 7));
                    sdkTag.append(StringDecoder.decrypt2
                            (new byte[] {}, 58)).append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtRewardCheck() && gdtUnit != null) {
                    sdkTokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                    sdkTag.append(Decrypter.decrypt2
                            (new byte[] {}
                                    , 94)).append(ParserField.MediaSource.GDT);
                }
                PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksRewardCheck() && ksUnit != null) {
                    sdkTokenMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    sdkTag.append(StringDecoder.decrypt2
                            (new byte[] {}
                                    , 147)).append(ParserField.MediaSource.KS);
                }
                loadAd(2, 1, -1, false, sdkTokenMap);

                // filterTask is scheduled only after the base request is sent, using the value
                // from PositionHelper.getTimeout(5).
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));

                // The report's sdkTag lists exactly the sources whose tokens went into the
                // request.
                ReportUtil.reportMoreRequest(Decrypter.decrypt2
                                (new byte[] {}
                                        , 166), sdkTag.toString(), reqId,
                        adParams.getPositionId(), 1, true);
            }
        });
    }
}
