/*
 * Callbacks for ad show, close and click events; click and open also receive the ViewBinder for
 * the ad's views.
 */
package app.ads.listener;

import ad.manager.AdInfo;
import ad.manager.ViewBinder;

public abstract class AdEventListener extends BaseListener {
    public abstract void onAdShow(AdInfo adInfo);

    public abstract void onAdClose(AdInfo adInfo);

    public abstract void onAdClick(AdInfo adInfo, ViewBinder viewBinder);

    public abstract void open(AdInfo adInfo, ViewBinder viewBinder);
}
