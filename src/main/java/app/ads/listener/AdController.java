package app.ads.listener;

import ad.manager.AdInfo;
import ad.manager.ViewBinder;

public abstract class AdController extends BaseListener  {
  public AdRequestHandler requestHandler;

    public abstract void bindListener(AdInfo adInfo, ViewBinder viewBinder);

    public abstract void reportEvent(String str, String str2, String str3, String str4);

    public abstract void onAdClick(AdInfo adInfo);

    public abstract void release();
}
