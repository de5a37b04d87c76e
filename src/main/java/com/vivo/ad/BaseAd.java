package com.vivo.ad;

import android.content.Context;

import com.vivo.mobilead.nativead.NativeAdParams;

/** An ad of the SDK's own kinds: the position and ad count that the media asked for, and the ad's type. */
public abstract class BaseAd {

    public final Context mContext;
    public final String mPosID;
    public final int adCount;

    public BaseAd(Context context, NativeAdParams adParams) {
        this.mContext = context;
        this.mPosID = adParams.getPositionId();
        this.adCount = adParams.getAdCount();
    }

    /** Ad type of the request: 1 splash, 3 banner, 4 interstitial, 5 native, 9 reward video. */
    public abstract int getAdType();

    /** Ad type as the reports name it. */
    public abstract String getReportAdType();
}
