/*
 * Runs the bidding form of the multi-source native express load. On a background executor, loadAd
 * requires a VIVO unit with a non-empty position id, collects bidding tokens from each third-party
 * source that passes its checks, and passes them to loadAd(sdkTokens). It then starts the
 * BiddingFilterTask timer and reports the request. When onSuccess gets the bid list, it builds a
 * wrapper for each item's source and feeds it the bid response, with filterTask as its callback.
 * filterTask then reports back through filterCallback, which hands the chosen wrapper to the
 * listener, or fails and destroys the wrappers.
 */
package com.vivo.mobilead.unified.nativead;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.res.Configuration;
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
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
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

/**
 * @Description: 联盟融合原生模板竞价 封装
 **/
public class UnionNativeExpressBiddingAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Filled only in onSuccess and keyed by the source of each bid item, so it stays empty until a
     * bid list arrives.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Started in loadAd and set up with its callback and count in onSuccess; the timer starts
     * before the bid list is known.
     */
    private BiddingFilterTask filterTask;

    public UnionNativeExpressBiddingAdWrap(Context context,
                                           AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(context, adParams, listener);
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    @Override
    public void loadAd() {
        // The whole load runs through ThreadUtils.commonExecute, off the caller's thread; the
        // early failure is posted back to the UI thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // Bidding requires VIVO: with no unit or an empty position id the load fails with
                // 40212, and no token, request or filter task follows.
                if (vivoUnit == null || TextUtils.isEmpty(vivoUnit.posId)) {
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (nativeExpressListener != null) {
                                nativeExpressListener.onAdFailed(new VivoAdError(40212, StringDecoder.decode(new byte[]{}, 173)));
                            }
                        }
                    });
                    // Returning here skips token collection, the filter timer and the request
                    // report.
                    return;
                }
                // 收集各三方SDK的竞价token
                HashMap<String, String> sdkTokens = new HashMap();
                // Starts with VIVO; each further source is appended after a decoded prefix, once
                // its token is collected.
                StringBuilder reportId = new StringBuilder();
                reportId.append(ParserField.MediaSource.VIVO);
                PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttNativeExpressCheck() && ttUnit != null) {
                    reportId.append(StringDecoder.decode(new byte[]{}, 254)).append(ParserField.MediaSource.TT);
                    // putAll merges each source's token map into one map; if two maps share a key,
                    // the later source's value wins.
                    sdkTokens.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 5));
                }
                PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeExpressCheck() && gdtUnit != null) {
                    reportId.append(StringDecoder.decode(new byte[]{}, 29)).append(ParserField.MediaSource.GDT);
                    sdkTokens.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                }
                PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeExpressCheck() && ksUnit != null) {
                    // The portrait check matches the one in getBiddingThirdAd, so a KS token is
                    // collected only when a KS wrapper could also be built.
                    if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                        reportId.append(StringDecoder.decode(new byte[]{}, 77)).append(ParserField.MediaSource.KS);
                        sdkTokens.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                    }
                }
                // Passes the collected tokens to loadAd(sdkTokens); the map may be empty if no
                // third-party source qualified.
                loadAd(sdkTokens);
                // The filter timer starts right after the request, with a timeout from
                // PositionHelper with argument 5, before any bid list has arrived.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                // This report uses the joined source list as is; unlike the non-bidding form it
                // trims nothing.
                ReportUtil.reportMoreRequest(Decrypter.decrypt(new byte[]{}, 81), reportId.toString(),
                        reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long timeStame) {
        // An empty list or a null first item fails with 40218 before any wrapper or filter setup.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(40218, Decrypter.decrypt(new byte[]{}, 250), reqId, null, null));
        } else {
            reportResponseSuccess(adItemDataList);
            filterTask.setCallback(filterCallback);
            // The expected count is the number of items, even items for which getBiddingThirdAd
            // returns null. For example, 3 items with one KS item in landscape give a count of 3
            // but only 2 wrappers.
            filterTask.setRequestCount(adItemDataList.size());
            for (int i = 0; i < adItemDataList.size(); i++) {
                ADItemData itemData = adItemDataList.get(i);
                // The partner is read from each bid item, so the server's answer decides which
                // sources get wrappers.
                int partner = AdItemDataUtil.getBiddingResponseSourceType(itemData);
                ThirdNativeExpressAdWrap adWrap = getBiddingThirdAd(partner);
                if (adWrap != null) {
                    // Records which list position partner's bid came from, so the filter can link
                    // a wrapper's answer back to its item.
                    filterTask.setBiddingSourceIndex(partner, i);
                    // Keyed by partner, so if two items share a partner the later wrapper replaces
                    // the earlier one in adWraps.
                    adWraps.put(partner, adWrap);
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPosId(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    // The wrapper gets the bid item and response time instead of running its own
                    // load.
                    adWrap.handleBidResponse(itemData, timeStame);
                }
            }
            // If no item produced a wrapper, the load fails with 40218 rather than waiting on the
            // filter.
            if (adWraps.size() == 0) {
                onFailed(new AdError(40218, Decrypter.decrypt(new byte[]{}, 54), reqId, null, null));
            }
        }
    }

    /**
     * Builds a wrapper for partner using the same gates as token collection; returns null for any
     * other partner, or when that source's unit, package check or portrait check fails.
     */
    private ThirdNativeExpressAdWrap getBiddingThirdAd(int partner) {
        if (partner == ParserField.MediaSource.VIVO) {
            PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoUnit != null) {
                // As in the non-bidding wrapper, only VIVO gets floor price and WeChat app id, and
                // it has no package check.
                AdParams adn = new AdParams.Builder(vivoUnit.posId).setVideoPolicy(adParams.getVideoPolicy())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                return new VivoThirdNativeExpressAdWrap(context, adn);
            }
        } else if (partner == ParserField.MediaSource.TT) {
            PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck() && ttUnit != null) {
                AdParams adn = new AdParams.Builder(ttUnit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                return new TTThirdNativeExpressAdWrap(context, adn);
            }
        } else if (partner == ParserField.MediaSource.GDT) {
            PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck() && gdtUnit != null) {
                AdParams adn = new AdParams.Builder(gdtUnit.posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                return new GDTThirdNativeExpressAdWrap(context, adn);
            }
        } else if (partner == ParserField.MediaSource.KS) {
            PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck() && ksUnit != null) {
                // KS needs portrait here too, so a KS bid in landscape gets no wrapper.
                if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    AdParams adn = new AdParams.Builder(ksUnit.posId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                            .build();
                    return new KsThirdNativeExpressAdWrap(context, adn);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isBidding() {
        // Always true for this class.
        return true;
    }

    /**
     * Takes the wrapper as a parameter, since this class keeps no field for the chosen one.
     */
    private void showToast(ThirdNativeExpressAdWrap adWrap) {
        if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer index) {
            // index is the partner key used in onSuccess, so it finds the wrapper put there.
            ThirdNativeExpressAdWrap adWrap = adWraps.get(index.intValue());
            if (adWrap != null) {
                // Uses the latest token kept by onReport, if one has arrived.
                adWrap.setToken(token);
                // Detaches the chosen wrapper from the filter before giving it the listener, so
                // its later events reach only the app.
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast(adWrap);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (nativeExpressListener != null) {
                // The filter's code and message are passed on unchanged; the listener may be null,
                // and then nothing is sent.
                nativeExpressListener.onAdFailed(new VivoAdError(code, msg));
            }
            // Runs on every filter failure, including after onSuccess built no usable winner.
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // Keeps the previous token when this report has none.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            // The final true marks this as the bidding flow, against false in the non-bidding
            // wrapper.
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 155), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, true);
        }
    };
}
