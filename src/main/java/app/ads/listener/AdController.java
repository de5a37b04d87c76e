/*
 * Abstract ad controller: binds listeners to an ad and its view binder, reports events, handles
 * clicks, and releases itself.
 */
package app.ads.listener;

import ad.manager.AdInfo;
import ad.manager.ViewBinder;

public abstract class AdController extends BaseListener  {
  public AdRequestHandler requestHandler;

    public abstract void bindListener(AdInfo adInfo, ViewBinder viewBinder);

    public abstract void reportEvent(String event, String extra, String code, String msg);

    public abstract void onAdClick(AdInfo adInfo);

    public abstract void release();
}
