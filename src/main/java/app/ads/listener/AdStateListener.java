/*
 * Callbacks for an ad being loaded, started, shown, clicked, closed, ended and destroyed, plus a
 * requestAd hook; each takes the AdInfo concerned.
 */
package app.ads.listener;

import ad.manager.AdInfo;

public abstract class AdStateListener extends BaseListener {
    public abstract void onAdShow(AdInfo adInfo);

    public abstract void onAdStart(AdInfo adInfo);

    public abstract void onAdClick(AdInfo adInfo);

    public abstract void onAdClose(AdInfo adInfo);

    public abstract void onAdEnd(AdInfo adInfo);

    public abstract void onAdDestroy(AdInfo adInfo);

    public abstract void onAdLoaded(AdInfo adInfo);

    public abstract void requestAd(AdInfo adInfo);
}
