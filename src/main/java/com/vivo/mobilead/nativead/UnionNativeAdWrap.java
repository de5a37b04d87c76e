/*
 * Runs one native-ad request against several ad sources at once and hands back a single result.
 * loadAd looks up the position units for the configured position id and builds a child wrapper for
 * each source that has a unit (non-vivo sources must also pass their SDK check). It then starts
 * every child with a shared UnionWorker as their extend callback, and that worker reports back
 * through onAdReady, onFailed and onReport. onAdReady passes the latest token stored by onReport
 * to the chosen child before notifying success.
 */
package com.vivo.mobilead.nativead;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.UnionWorker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnionNativeAdWrap extends BaseNativeAdWrap implements UnionWorker.UnionWorkerCallback {
    /**
     * Child wrappers from the current load, keyed by media source constant; emptied at the start
     * of loadAd and after onAdReady.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<Integer, BaseNativeAdWrap>(3);
    private UnionWorker<BaseNativeAdWrap> mWorker;
    private HashMap<Integer, PositionUnit> positionMap;
    private int adCount;
    private int floorPrice;
    private String wxAppid;
    private boolean isShowPermission;

    public UnionNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener adListener) {
        super(activity, adParams, adListener);
        // Only the vivo child receives floor price, wx app id and the privacy flag; the other
        // children get just the ad count.
        adCount = mNativeAdParams.getAdCount();
        floorPrice = mNativeAdParams.getFloorPrice();
        wxAppid = mNativeAdParams.getWxAppId();
        isShowPermission = mNativeAdParams.getmIsUsePrivacyAndPermission();
    }

    @Override
    public void loadAd() {
        positionMap = PositionHelper.getPositionUnits(mNativeAdParams.getPositionId());
        mWraps.clear();
        StringBuilder adSrcBuilder = new StringBuilder();
        // Without any position units no child can be built, so the load fails at once with 40212.
        if (null == positionMap || positionMap.isEmpty()) {
            onFailed(40212, Decrypter.decrypt2(new byte[]{}, 112));
            return;
        }
        // The vivo source needs only a position unit, while the other sources also need their SDK
        // check to pass.
        if (positionMap.get(ParserField.MediaSource.VIVO) != null) {
            EVivoNativeAdWrap eVivoNativeAdWrap = new EVivoNativeAdWrap(mActivity,
                    new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.VIVO).posId)
                            .setAdCount(adCount)
                            .setFloorPrice(floorPrice)
                            .setUsePrivacyAndPermission(isShowPermission)
                            .setWxAppId(wxAppid)
                            .build(), mAdListener);
            mWraps.put(ParserField.MediaSource.VIVO, eVivoNativeAdWrap);
            // Each included source appends its id plus a decoded suffix; the report step drops the
            // final character of the built list.
            adSrcBuilder.append(ParserField.MediaSource.VIVO).append(StringDecoder.decrypt2(new byte[]{}, 217));
        }
        if (PackageCheckUtil.ttNativeCheck() && positionMap.get(ParserField.MediaSource.TT) != null) {
            TTNativeAdWrap ttNativeAdWrap = new TTNativeAdWrap(mActivity,
                    new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.TT).posId)
                            .setAdCount(adCount)
                            .build(), mAdListener);
            mWraps.put(ParserField.MediaSource.TT, ttNativeAdWrap);
            adSrcBuilder.append(ParserField.MediaSource.TT).append(Decrypter.decrypt2(new byte[]{}, 87));
        }
        if (PackageCheckUtil.gdtNativeCheck() && positionMap.get(ParserField.MediaSource.GDT) != null) {
            GDTNativeAdWrap gdtNativeAdWrap = new GDTNativeAdWrap(mActivity,
                    new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.GDT).posId)
                            .setAdCount(adCount)
                            .build(), mAdListener);
            mWraps.put(ParserField.MediaSource.GDT, gdtNativeAdWrap);
            adSrcBuilder.append(ParserField.MediaSource.GDT).append(StringDecoder.decrypt2(new byte[]{}, 86));
        }
        if (PackageCheckUtil.ksNativeCheck() && positionMap.get(ParserField.MediaSource.KS) != null) {
            KsNativeAdWrap ksNativeAdWrap = new KsNativeAdWrap(mActivity,
                    new NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.KS).posId)
                            .setAdCount(adCount)
                            .build(), mAdListener);
            mWraps.put(ParserField.MediaSource.KS, ksNativeAdWrap);
            adSrcBuilder.append(ParserField.MediaSource.KS).append(Decrypter.decrypt2(new byte[]{}, 239));
        }
        // Units may exist while every SDK check fails, leaving no children; that case also fails
        // with 40212.
        if (mWraps.size() > 0) {
            mWorker = new UnionWorker<BaseNativeAdWrap>(positionMap, mWraps, reqId, mNativeAdParams.getPositionId());
            mWorker.setCallback(this);
            // Tells the worker how many child requests this load started.
            mWorker.setRequestCount(mWraps.size());
            // postDelayed takes milliseconds, so the worker also runs on the main thread once the
            // timeout from PositionHelper has passed.
            MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(
                    mWorker,
                    PositionHelper.getTimeout(5).longValue());
            Iterator<Map.Entry<Integer, BaseNativeAdWrap>> iterator = mWraps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, BaseNativeAdWrap> entry = iterator.next();
                BaseAdWrap adWrap = entry.getValue();
                if (adWrap == null) {
                    continue;
                }
                // The callback is set before the child's loadAd, so even a child that answers
                // immediately reaches the worker; the shared reqId and position id tie each
                // child's result to this request.
                adWrap.setExtendCallback(mWorker);
                adWrap.setReqId(reqId);
                adWrap.setPuuid(mNativeAdParams.getPositionId());
                entry.getValue().loadAd();
            }
            // Math.max keeps the reported count at least 1, so an ad count of 0 or below is
            // reported as 1.
            ReportUtil.reportMoreRequest(StringDecoder.decrypt2(new byte[]{}, 240), adSrcBuilder.substring(0, adSrcBuilder.length() - 1), reqId, mNativeAdParams.getPositionId(), Math.max(1, adCount), false);
        } else {
            onFailed(40212, StringDecoder.decrypt2(new byte[]{}, 124));
        }
    }

    @Override
    public void onAdReady(Integer mediaSource) {
        TestToast.show(testMap.get(mediaSource));
        // If the source is no longer in the map, for example after an earlier clear, nothing is
        // notified and the map is simply cleared.
        BaseNativeAdWrap adWrap = mWraps.get(mediaSource);
        if (adWrap != null) {
            adWrap.setToken(token);
            adWrap.notifyAdSuccess(null);
        }
        // Dropping the children means a later onAdReady for the same load finds no wrapper and
        // notifies nothing.
        mWraps.clear();
    }

    @Override
    public void onFailed(int code, String msg) {
        // Worker failures and both local 40212 failures all reach the listener through this one
        // AdError path.
        notifyAdFailure(new AdError(code, msg, null, null));
    }

    @Override
    public void onReport(UnionReportData data) {
        // Only a non-empty token replaces the stored one, so a report without a token keeps the
        // earlier value for onAdReady.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        // Forwards the worker's result fields together with the ad count this wrapper was
        // configured with.
        ReportUtil.reportMoreResponse(
                Decrypter.decrypt2(new byte[]{}, 165),
                data.result,
                String.valueOf(data.winSdk),
                data.acWinSdk,
                data.adId,
                data.token,
                data.posId,
                data.reqId,
                data.linkErrCode,
                data.acAdCount,
                adCount,
                false);
    }
}
