package ad.manager;

import app.cache.Singleton;
import app.assets.LogUtil;
import app.util.codec.Decrypter;
import app.util.codec.text.cipher.Decrypter2;

import android.text.TextUtils;

import java.util.HashMap;

import app.ads.view.AdViewData;

public class AdManager extends Singleton {
    public final HashMap<String, AdListener> adsByKey;
    public final HashMap<Integer, AdListener> adsById;
    public final HashMap<String, ViewListener> viewHandlers;

    public AdManager() {
        super();
        this.viewHandlers = new HashMap<String, ViewListener>();
        this.adsByKey = new HashMap<String, AdListener>();
        this.adsById = new HashMap<Integer, AdListener>();
    }

    public static AdManager sharedInstance() {
        return (AdManager)Singleton.getInstance(AdManager.class);
    }

    public void show(AdInfo adInfo) {
        ViewListener v = this.findHandler(adInfo);
        if(v != null) {
            v.onBind(adInfo);
        }
    }

    // Looks up by id first, then by key.
    public final AdListener findAd(AdInfo adInfo) {
        AdListener adListener;
        if(adInfo != null) {
            if(this.adsById.size() <= 0 || !this.adsById.containsKey(adInfo.getAdId())) {
                if(this.adsByKey.size() <= 0 || TextUtils.isEmpty(adInfo.getAdKey())) {
                    return null;
                }

                adListener = this.adsByKey.get(adInfo.getAdKey());
            }
            else {
                adListener = this.adsById.get(adInfo.getAdId());
            }
        }
        else {
            adListener = null;
        }

        return adListener;
    }

    public void register(AdInfo adInfo) {
        String key = Decrypter.decrypt2(new byte[0], 174) + this.adsByKey.size();
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 93), key);
        AdListener listener = this.findAd(adInfo);
        if(listener != null) {
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 36), Decrypter.decrypt2(new byte[0], 110));
            listener.onLoaded(adInfo);
            this.removeById(adInfo);
        }
    }

    public final ViewListener findHandler(AdInfo adInfo) {
        ViewListener adListener = null;
        if(adInfo != null && !TextUtils.isEmpty(adInfo.getAdKey())) {
            adListener = this.viewHandlers.get(adInfo.getAdKey());
        }

        return adListener;
    }

    public void click(AdInfo adInfo) {
        AdListener adL = this.findAd(adInfo);
        if(adL != null) {
            adL.onClicked(adInfo);
        }
    }

    public void close(AdInfo adInfo) {
        AdListener adL = this.findAd(adInfo);
        if(adL != null) {
            adL.onClose(adInfo);
        }
    }

    public void hide(AdInfo adInfo) {
        AdListener adL = this.findAd(adInfo);
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 5), Decrypter2.decrypt(new byte[0], 163));
        if(adL != null) {
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[0], 118), Decrypter.decrypt2(new byte[0], 186));
            adL.onHide(adInfo);
        }
    }

    public void render(AdInfo adInfo, NativeAdInfo nativeAdInfo) {
        AdListener adL = this.findAd(adInfo);
        if(adL != null) {
            adL.onShow(adInfo, nativeAdInfo);
        }
    }

    public final void removeById(AdInfo adInfo) {
        if(adInfo != null && this.adsById.size() > 0) {
            this.adsById.remove(Integer.valueOf(adInfo.getAdId()));
        }
    }

    public void bindView(AdInfo adInfo, NativeAdInfo nativeAdInfo) {
        ViewListener handler = this.findHandler(adInfo);
        if(handler != null) {
            handler.onRender(adInfo, nativeAdInfo);
        }
    }

    public AdViewData lookupAd(String adUnitKey) {
        AdViewData result = AdManager2.getInstance().createAd(adUnitKey);
        return result;
    }

    public void notifyLoadEnd(String adUnitKey) {
        ViewListener viewHandler = this.viewHandlers.get(adUnitKey);
        if(viewHandler != null) {
            viewHandler.onLoadEnd();
        }
    }

    public interface AdListener {
        void onClicked(AdInfo adInfo);

        void onClose(AdInfo adInfo);

        void onHide(AdInfo adInfo);

        void onLoaded(AdInfo adInfo);

        void onShow(AdInfo adInfo, NativeAdInfo nativeAdInfo);
    }

    public interface ViewListener {

        void onBind(AdInfo adInfo);

        void onLoadEnd();

        void onRender(AdInfo boostAdInfo, NativeAdInfo nativeAdInfo);
    }
}
