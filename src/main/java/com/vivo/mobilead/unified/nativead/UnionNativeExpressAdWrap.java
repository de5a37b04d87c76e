/*
 * Loads native express ads from several ad sources at once and lets a shared filter task choose
 * which loaded ad goes to the app's listener. For each source with a configured position unit
 * (VIVO always, TT, GDT and KS only when their package checks pass, KS only in portrait), loadAd
 * builds a wrapper, stores it under the source constant, and points its callbacks at filterTask.
 * filterTask then runs on a worker thread under a timeout and reports back through filterCallback.
 * On onAdReady the chosen wrapper is handed the listener and the last token seen in onReport. On
 * onFailed the listener gets the error and the wrappers are passed to Utils.destroyUnusedWraps.
 */
package com.vivo.mobilead.unified.nativead;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

/**
 * @Description: 联盟融合原生模板 封装
 **/
public class UnionNativeExpressAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Position unit for each media-source constant, read once in the constructor; a missing key
     * means that source is not requested.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Receives every wrapper's results through its extend callback and decides the outcome;
     * created once, so each instance serves a single load.
     */
    private FilterTask filterTask;
    /**
     * Wrapper chosen in onAdReady; stays null until then, and showToast reads it.
     */
    private ThirdNativeExpressAdWrap adWrap;
    /**
     * Wrappers keyed by media-source constant, so each source has at most one entry.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;

    public UnionNativeExpressAdWrap(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context, params, listener);
        positionUnits = PositionHelper.getPositionUnits(params.getPositionId());
        adWraps = new SparseArray();
        // Built from the same units and reqId as the wrappers, so the filter and the requests
        // refer to one load.
        filterTask = new FilterTask(positionUnits, reqId, params.getPositionId());
    }

    @Override
    public void loadAd() {
        // Gets each requested source constant followed by a decoded suffix, and is trimmed before
        // reporting.
        StringBuilder reportBuilder = new StringBuilder();
        AdParams adn = null;
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only the VIVO request carries floor price and WeChat app id, and only VIVO has no
            // package check before it.
            adn = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setFloorPrice(adParams.getFloorPrice())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .setWxAppid(adParams.getWxAppId())
                    .build();
            VivoThirdNativeExpressAdWrap vivoAdWrap = new VivoThirdNativeExpressAdWrap(context, adn);
            adWraps.put(ParserField.MediaSource.VIVO, vivoAdWrap);
            reportBuilder.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{79}, 99));
        }
        // A source is used only if its package check passes and it has a unit; otherwise it is
        // skipped and the others still load.
        if (PackageCheckUtil.ttNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            adn = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .build();
            TTThirdNativeExpressAdWrap ttAdWrap = new TTThirdNativeExpressAdWrap(context, adn);
            adWraps.put(ParserField.MediaSource.TT, ttAdWrap);
            reportBuilder.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{117}, 89));
        }
        if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            adn = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .build();
            GDTThirdNativeExpressAdWrap gdtAdWrap = new GDTThirdNativeExpressAdWrap(context, adn);
            adWraps.put(ParserField.MediaSource.GDT, gdtAdWrap);
            reportBuilder.append(ParserField.MediaSource.GDT).append(Decrypter.decrypt(new byte[]{}, 69));
        }
        if (PackageCheckUtil.ksNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            // KS is requested only in portrait, so in landscape it is skipped even when
            // configured.
            if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams ksnAdn = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                        .build();
                KsThirdNativeExpressAdWrap ksAdWrap = new KsThirdNativeExpressAdWrap(context, ksnAdn);
                adWraps.put(ParserField.MediaSource.KS, ksAdWrap);
                reportBuilder.append(ParserField.MediaSource.KS).append(Decrypter.decrypt(new byte[]{}, 217));
            }
        }
        // Number of wrappers actually built, from 0 to 4, and the number of answers filterTask
        // waits for.
        int count = adWraps.size();
        if (count > 0) {
            // Callback and expected count are set before any wrapper starts loading, so the filter
            // is ready to take the first answer.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(count);
            for (int i = 0; i < count; i++) {
                // valueAt walks the SparseArray in ascending key order, so the sources start
                // loading in that order.
                ThirdBaseAdWrap item = adWraps.valueAt(i);
                if (item != null) {
                    // Each wrapper reports under the outer position id and shared reqId, not the
                    // position id of its own unit.
                    item.setPosId(adParams.getPositionId());
                    item.setReqId(reqId);
                    // The wrapper's results go to filterTask, not to the app listener; onAdReady
                    // redirects them later.
                    item.setExtendCallback(filterTask);
                    item.loadAd();
                }
            }
            // The timeout for the filter is read from PositionHelper with argument 5.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
            // substring drops the last character of the built text; count > 0 guarantees at least
            // one source was appended.
            ReportUtil.reportMoreRequest(Decrypter.decrypt(new byte[]{}, 71), reportBuilder.substring(0, reportBuilder.length() - 1), reqId, adParams.getPositionId());
        } else {
            // With no source usable the listener gets error 40212 at once, and nothing is
            // scheduled or reported.
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(40212, Decrypter.decrypt(new byte[]{}, 254)));
            }
        }
    }

    /**
     * Chooses the testMap entry from the runtime type of the chosen wrapper; does nothing while
     * adWrap is null.
     */
    private void showToast() {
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

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer index) {
            // index is a media-source key, not a position, so it is looked up with get.
            adWrap = adWraps.get(index.intValue());
            if (adWrap != null) {
                // token holds the last non-empty value seen in onReport.
                adWrap.setToken(token);
                // Clearing the extend callback stops this wrapper's later events from reaching
                // filterTask; from here on they go to the listener.
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // The filter's code and message are passed to the listener unchanged.
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token keeps the earlier one, so an answer without a token does not clear
            // it.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            // The final false marks this as the non-bidding flow; the bidding wrapper passes true.
            ReportUtil.reportMoreResponse(Decrypter.decrypt(new byte[]{}, 1), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }
    };
}
