/*
 * Base for one source's native express ad inside the aggregation. Loads report to the extend
 * callback as a ResponseBean, and the report fields are kept in mReport. Once the source wins, the
 * media listener is set and notifyAdReady builds the media's view through updateView and reports
 * it. setPosId, setReqId and setToken keep mReport in step with the base wrapper.
 */
package com.vivo.mobilead.unified.nativead;

import app.util.codec.Decrypter;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合里一个渠道的原生模板广告：加载结果交给聚合的筛选（extendCallback），胜出后才把模板控件交给媒体
 */
public abstract class ThirdNativeExpressAdWrap extends ThirdBaseAdWrap {

    public Context mContext;
    public AdParams mAdParams;
    /** 上报用的广告位、请求与 token */
    public UnionReportData mReport = new UnionReportData();
    /** 媒体的监听（UnifiedVivoNativeExpressAdListener），胜出后才设 */
    public Object mAdListener;
    /**
     * View handed to the media; it must be set before notifyAdReady or the media gets a failure.
     */
    public VivoNativeExpressView mNativeExpressView;
    public boolean mIsBidding;
    public long mAdReadyTime;
    public IExtendCallback mExtendCallback;

    public ThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        mContext = context;
        mAdParams = adParams;
    }

    @Override
    public void setPosId(String posId) {
        // Only mReport is updated here; unlike reqId and token, the value is not passed to the
        // base class.
        mReport.posId = posId;
    }

    @Override
    public void setReqId(String reqId) {
        super.setReqId(reqId);
        mReport.reqId = reqId;
    }

    @Override
    public void setToken(String token) {
        super.setToken(token);
        mReport.token = token;
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        super.setAdReadyTime(adReadyTime);
        mAdReadyTime = adReadyTime;
    }

    public void setAdListener(Object adListener) {
        mAdListener = adListener;
    }

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        mExtendCallback = callback;
    }

    public void notifyExtend(ResponseBean result) {
        if (mExtendCallback != null) {
            mExtendCallback.onAdLoad(result);
        }
    }

    /** 胜出：做出给媒体的控件，回调媒体广告已就绪 */
    public void notifyAdReady() {
        updateView();
        // A listener of any other type, or none at all, gets no callback.
        if (mAdListener instanceof UnifiedVivoNativeExpressAdListener) {
            UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) mAdListener;
            // If updateView left no view, the media is told the ad failed with code 40218.
            if (mNativeExpressView != null) {
                listener.onAdReady(mNativeExpressView);
            } else {
                listener.onAdFailed(new VivoAdError(40218, Decrypter.decrypt2(new byte[]{}, 69)));
            }
        }
    }

    /** 把渠道的广告控件包成给媒体的控件（mNativeExpressView）；vivo 渠道渲染时已给出 */
    public void updateView() {
    }

    /** 模板的宽（dp）：媒体给的宽，没给时屏幕宽 */
    public int getWidth(Context context, int width) {
        // Example: a width of 0 on a 1080 px screen at density 3 gives 360 dp; with no context the
        // result is 0.
        if (width > 0) {
            return width;
        }
        return context == null ? 0 : DensityUtils.px2dip(context, DeviceInfo.getScreenWidth(context));
    }

    /**
     * Each source's entry point for a won bid, given the ad and its ready time.
     */
    public abstract void handleBidResponse(ADItemData adItemData, long adReadyTime);
}
