/*
 * Abstract base for native ads: passes the context and request parameters to BaseAd, keeps the
 * listener given at construction, and fixes the ad type and report type; each subclass must supply
 * loadAd.
 */
package com.vivo.ad.nativead;

import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

/**
 * <p>原生广告</p>
 * @see NativeAdParams 原生广告请求参数
 * @see NativeAdListener 原生广告监听
 */
public abstract class BaseNativeAd extends BaseAd {

    public NativeAdListener mAdListener;

    public BaseNativeAd(Context context, NativeAdParams nativeAdParams, NativeAdListener adListener) {
        super(context, nativeAdParams);
        this.mAdListener = adListener;
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{-95}, 149);
    }

    public abstract void loadAd();

    /**
     * Empty hook for a list of ad items; the base ignores the list, so only subclasses that
     * override it act on a response.
     */
    public void handleVivoResponse(List<ADItemData> adItemDataList) {
        //do nothing
    }
}
