/*
 * Stand-in for the ad network SDK interface com.qq.e.ads.nativ.NativeUnifiedADData; no real ad network is behind it.
 * The data of one native ad, as far as the callers read it, and the binding of the media's views to it.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeUnifiedADData {

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgList();

    /** The ad shows in container; a click on one of clickViews is the ad's click. */
    void bindAdToView(Context context, ViewGroup container, List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);
}
