package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * 聚合里一个渠道的原生广告：加载的结果告诉聚合（notifyExtend），广告先留着，聚合选中这个渠道时才交给媒体
 */
public abstract class ThirdNativeAdWrap extends BaseNativeAdWrap {

    /** 这次加载是竞价的结果 */
    public boolean isBidding;
    /** 加载到的广告，等聚合选中 */
    public List<NativeResponse> responses;
    public long adReadyTime;

    public ThirdNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(activity, nativeAdParams, adListener);
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /** 渠道的广告到了：留着，并告诉聚合这个渠道成功了 */
    public void onAdsLoaded(List<NativeResponse> nativeResponses, ResponseBean responseBean) {
        this.responses = nativeResponses;
        notifyExtend(responseBean.setSuccess(true));
    }

    /** 聚合选中了这个渠道（null 时交出留着的广告） */
    @Override
    public void notifyAdSuccess(List<NativeResponse> nativeResponses) {
        super.notifyAdSuccess(nativeResponses != null ? nativeResponses : responses);
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    /** 竞价选中了这个渠道的广告：按服务端给的竞价参数加载它 */
    public abstract void handleBidResponse(ADItemData adItemData);
}
