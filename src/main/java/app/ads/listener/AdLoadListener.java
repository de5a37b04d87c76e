/*
 * Callbacks for one ad being loaded, shown, clicked, closed or timing out, each given the AdInfo
 * concerned.
 */
package app.ads.listener;

import ad.manager.AdInfo;

public abstract class AdLoadListener extends BaseListener {
    public abstract void onAdLoaded(AdInfo adInfo);

    public abstract void onAdShow(AdInfo adInfo);

    public abstract void onAdClick(AdInfo adInfo);

    public abstract void onAdClose(AdInfo adInfo);

    public abstract void onAdTimeout(AdInfo adInfo);
}
