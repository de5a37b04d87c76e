/*
 * Callbacks a display listener receives when an ad is shown, clicked or closed.
 */
package app.ads.listener;

import ad.manager.AdInfo;

public abstract class AdDisplayListener extends BaseListener {
    public abstract void onAdClick(AdInfo adInfo);

    public abstract void onAdClose(AdInfo adInfo);

    public abstract void onAdShow(AdInfo adInfo);

}
