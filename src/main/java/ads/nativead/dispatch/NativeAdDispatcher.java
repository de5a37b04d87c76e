/*
 * Turns ad records into on-screen ad views and keeps two pools keyed by ad id: one of ad data
 * registered through putNativeData, and one of views registered when show runs. dispatchNativeAd
 * picks a view class from the ad's type string, and for some types from its open type and
 * sub-type, then posts show to the main thread 200 ms later. show attaches a close listener,
 * stores the view under the ad id and binds it to the given binder or to a callback from
 * AdManager2. Closing a view through its listener removes both of its pool entries, except for an
 * id of -1, which only clears the single splash view held in a field. The close methods look a
 * view up by id or by ad unit id and call show on it.
 */
package ads.nativead.dispatch;

import app.boot.AdSdkManager;
import app.assets.LogUtil;
import app.assets.MainThread;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ViewBinder;
import app.ads.view.AdViewData;
import app.ads.view.NativeAdView;
import ads.banner.view.callback.AdInteractionListener;
import ads.banner.view.callback.OnCloseListener;
import ad.splash.view.AdOverlayView;
import ad.splash.view.BannerView;
import ad.splash.view.CoverBannerView;
import ad.splash.view.GifNativeAdView;
import ad.splash.view.JsonTemplateView;
import ad.splash.view.NativeBannerAdView;
import ad.splash.view.NativeAdCardView;
import ad.splash.view.OverlayAdView;
import ad.splash.view.SplashAdView2;
import ad.splash.view.SplashAdView3;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.ynszkf.RedirectActivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

public class NativeAdDispatcher {
    public String TAG = StringDecoder.decode(new byte[]{}, 13);
    /**
     * Ad data keyed by ad id. putNativeData fills it only for ids of zero or more and never
     * overwrites an existing entry.
     */
    private SparseArray<AdViewData> nativeDataArray = new SparseArray<>();         // 保存所有原生广告数据
    /**
     * Views keyed by ad id, filled by show through putBaseNativeView. A later view for the same id
     * replaces the earlier one.
     */
    private SparseArray<AdInteractionListener> nativeViewArray = new SparseArray<>();// 保存所有原生广告视图
    /**
     * The one splash view made by showNatSplash. Its close listener sets this back to null when
     * the ad id is -1.
     */
    private SplashAdView2 nativeSplashView;

    /**
     * Only event 1 does anything: it forwards a click to the view stored under the id. Other
     * events and the value are ignored.
     */
    public void eventCallBack(int id, int event, Object value) {
        AdInteractionListener nativeView = nativeViewArray.get(id);
        if (event == 1) {
            nativeView.onClick();
        }
    }

    //对view进行显示并保持数据池
    private void show(final AdInfo adInfo, final ViewBinder binder, final AdInteractionListener msgView) {
        // On close, an ad with a real id leaves both pools. An id of -1 never has a pool entry,
        // because putBaseNativeView skips negative ids, so in that case only the splash field is
        // cleared.
        msgView.setCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                if (adInfo.getId() != -1) {
                    removeBaseNativeView(adInfo.getId());
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });

        putBaseNativeView(adInfo.getId(), msgView);

        // A binder supplied by the caller wins. Otherwise AdManager2 builds a callback from the ad
        // record.
        if(binder!=null){
            msgView.bindView(binder);
        }else {
            msgView.bindView(AdManager2.getInstance().createCallback(adInfo));
        }
    }

    /**
     * 返回原生广告数据
     */
    public Object getNativeDataById(int id) {
        // Negative ids never have entries, so they return null without a lookup. An id that is
        // missing also gives null.
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    //私有方法获取View
    private AdInteractionListener getMsgViewByOpentype(Context context, AdInfo adInfo, NativeAdView nativeView) {
        String openType = adInfo.getOpenType();
        int typeIndex = -1;
        // 按打开方式字符串的哈希值匹配类型
        switch (openType.hashCode()) {
            case 3226745:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 161))) {
                    typeIndex = 0;
                }
                break;
            case 108417:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 117))) {
                    typeIndex = 1;
                }
                break;
            case -1396342996:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 124))) {
                    typeIndex = 2;
                }
                break;
            case -985760068:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 245))) {
                    typeIndex = 3;
                }
                break;
            case -895866265:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 148))) {
                    typeIndex = 4;
                }
                break;
            case 112202875:
                if (openType.equals(StringDecoder.decode(new byte[]{}, 226))) {
                    typeIndex = 5;
                }
                break;
        }
        AdInteractionListener msgView = null;
        switch (typeIndex) {
            case 0:
                msgView = new NativeAdCardView(context, nativeView);
                break;
            case 1:
                msgView = new app.ad.sdk.view.nativead.NativeAdView(context, nativeView);
                break;
            case 2:
                // Sub-type 5 gets a CoverBannerView, sub-types 6 to 8 a GifNativeAdView, and any
                // other sub-type a NativeBannerAdView.
                switch (adInfo.getSubType()) {
                    case 5:
                        msgView = new CoverBannerView(context, nativeView);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        msgView = new GifNativeAdView(context, nativeView);
                        break;
                    default:
                        msgView = new NativeBannerAdView(context, nativeView);
                }
                break;
            case 3:
                switch (adInfo.getSubType()) {
                    case 16:
                    case 17:
                    case 18:
                        msgView = new SplashAdView3(context, nativeView);
                        break;
                    case 27:
                        // Sub-type 27 reads a list of ad items from the record's extras. Exactly
                        // two items with a non-empty string give an AdOverlayView built from that
                        // string, and fewer than two give an OverlayAdView. Three or more, or two
                        // with an empty string, leave the view null, so the caller reports
                        // failure.
                        String extraList = adInfo.getExtra(Decrypter.decrypt2(new byte[]{}, 147));
                        List<AdInfo> adItemList = AdManager2.getInstance().parseAdItems(extraList);

                        if (!TextUtils.isEmpty(extraList) && adItemList.size() == 2) {
                            msgView = new AdOverlayView(context, extraList);
                        } else if (adItemList != null && adItemList.size() < 2) {
                            msgView = new OverlayAdView(context, nativeView);
                        }
                        break;
                    default:
                        msgView = new OverlayAdView(context, nativeView);
                        break;
                }
                break;
            case 4:
                msgView = new SplashAdView2(context, nativeView);
                break;
            case 5:
                // Index 5 builds no view: it starts RedirectActivity with the ad id and returns
                // null. The new-task flag is required because dispatchNativeAd passes the
                // Application as the context, not an Activity.
                Intent intent = new Intent(context, RedirectActivity.class);//调用跳转Activity
                intent.putExtra(StringDecoder.decode(new byte[]{}, 219), adInfo.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
        return msgView;
    }

    //根据广告数据创建视图并延迟显示
    public boolean dispatchNativeAd(AdInfo adInfo, ViewBinder binder) {
        // Returns false when no ad source can be made, when the type is unknown, or when no view
        // results. True means a view was queued for display. Under type index 2 it can also mean
        // that no view was made but the open type equals one fixed string.
        LogUtil.logDebugEvent(TAG, StringDecoder.decode(new byte[]{}, 9) + adInfo.getId());
        String adType = adInfo.getType();
        NativeAdView nativeView = AdManager2.getInstance().createAdSource(adInfo);
        Application mApplication = AdSdkManager.getSdkInstance().getApplication();
        String sourceNetwork = adInfo.getSource();
        AdInteractionListener msgView = null;
        // Checked before the type switch, so a missing source returns false without touching the
        // data pool.
        if (nativeView == null) {
            LogUtil.logDebugEvent(TAG, Decrypter.decrypt2(new byte[]{}, 208));
            return false;
        }
        int typeIndex = -1;
        // 按广告类型字符串的哈希值匹配类型
        switch (adType.hashCode()) {
            case 115328330:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 116))) {
                    typeIndex = 0;
                }
                break;
            case -1643404568:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 216))) {
                    typeIndex = 1;
                }
                break;
            case 108417:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 104))) {
                    typeIndex = 2;
                }
                break;
        }
        switch (typeIndex) {
            case 0:
                // For type index 0, every open type except one fixed string gets a BannerView,
                // after one extra is copied into a property and a second property is set. That one
                // string goes through getMsgViewByOpentype instead.
                if (!adInfo.getOpenType().equals(Decrypter.decrypt2(new byte[]{}, 107))) {
                    adInfo.setProperty(Decrypter.decrypt2(new byte[]{}, 198), adInfo.getExtra(StringDecoder.decode(new byte[]{}, 6)));
                    msgView = new BannerView(mApplication, nativeView);
                    adInfo.setProperty(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 72));
                } else {
                    msgView = getMsgViewByOpentype(mApplication, adInfo, nativeView);
                }
                break;
            case 1:
                msgView = new SplashAdView2(mApplication, nativeView);
                break;
            case 2:
                msgView = getMsgViewByOpentype(mApplication, adInfo, nativeView);
                if (msgView == null) {
                    if (Decrypter.decrypt2(new byte[]{}, 222).equals(adInfo.getOpenType())) {
                        return true;
                    }
                }
                break;
            default:
                // An unknown type records the source network in the extras, logs it and drops any
                // stored data for the id.
                adInfo.setExtra(StringDecoder.decode(new byte[]{}, 157), Decrypter.decrypt2(new byte[]{}, 60) + sourceNetwork);
                LogUtil.logDebugEvent(TAG, Decrypter.decrypt2(new byte[]{}, 97) + sourceNetwork);
                removeNativeData(adInfo.getId());
                return false;
        }
        // Reached when the open-type lookup made no view, for instance when the open type is
        // unmatched. The stored data for the id is dropped.
        if (msgView == null) {
            adInfo.setExtra(Decrypter.decrypt2(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 103));
            LogUtil.logDebugEvent(TAG, Decrypter.decrypt2(new byte[]{}, 163));
            removeNativeData(adInfo.getId());
            return false;
        }

        final AdInteractionListener msgView2 = msgView;
        // show runs 200 ms later on the main thread, so the view is stored and bound only after
        // this method has returned true. A close by id before then finds no view and does nothing.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                show(adInfo, binder, msgView2);
            }
        }, 200);
        return true;
    }

    /**
     * 保存原生广告对象引用
     */
    public void putNativeData(int id, Object extData) {
        // The first data stored for an id is kept, and later calls for that id are ignored. The
        // cast throws ClassCastException if extData is not an AdViewData.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdViewData) extData);
        }
    }

    /**
     * 移除原生广告
     */
    public void removeNativeData(int id) {
        LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 234));
        // Removing an id with no entry only logs. For a real removal, the pool size is logged
        // before and after.
        if (nativeDataArray.get(id) != null) {
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 162) + id + StringDecoder.decode(new byte[]{}, 0) + nativeDataArray.size());
            nativeDataArray.remove(id);
            LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 241) + nativeDataArray.size());
        } else {
            LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 180) + id);
        }
    }

    public void putBaseNativeView(int id, AdInteractionListener msgView) {
        // Negative ids, such as -1, are never stored, so lookups for them always miss.
        if (id >= 0) {
            nativeViewArray.put(id, msgView);
        }
    }

    public AdInteractionListener getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    public void showNatSplash(AdViewData nativeViewData) {
        // An existing splash view has show called on it before a new view replaces the field. The
        // new view is bound to a fresh AdManager2 callback through show, so the same close
        // listener applies to it.
        if (nativeSplashView != null) {
            nativeSplashView.show();
        }
        AdInfo adInfo = nativeViewData.getController();

        // The data object is cast to NativeAdView, so it must be one.
        nativeSplashView = new SplashAdView2(AdSdkManager.getSdkInstance().getApplication(), (NativeAdView) nativeViewData);

        show(adInfo, AdManager2.getInstance().createCallback(adInfo), nativeSplashView);
    }

    public void closeNativeAdById(int id) {
        AdInteractionListener adView = getBaseNativeViewById(id);
        if (adView != null) {
            adView.show();
        }
    }

    public void closeNativeAD(String adId) {
        try {
            // Scans the data pool in ascending key order. It stops at the first entry whose ad
            // unit id matches and that also has a stored view. TextUtils.equals treats two nulls
            // as equal. Any exception is logged and ends the scan.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdViewData nativeData = nativeDataArray.valueAt(i);
                AdInfo adInfo = nativeData.getController();
                LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 211), Decrypter.decrypt2(new byte[]{}, 56) + adInfo.getAdUnitId());
                if (TextUtils.equals(adInfo.getAdUnitId(), adId)) {
                    AdInteractionListener baseNativeViewById = nativeViewArray.get(adInfo.getId());
                    if (baseNativeViewById != null) {
                        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 166), Decrypter.decrypt2(new byte[]{}, 191) + adInfo.getId());
                        closeNativeAdById(adInfo.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logDebugException(Decrypter.decrypt2(new byte[]{}, 90), Decrypter.decrypt2(new byte[]{}, 37), e);
        }

    }

    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // The record that AdManager2 keeps for this id is updated from the given one, and then its
        // stored view gets show. The result is false on every path.
        AdInfo adInfoById = AdManager2.getInstance().getAdItemById(adInfo.getId());
        if (adInfoById != null) {
            adInfoById.update(adInfo);

            AdInteractionListener adView = nativeViewArray.get(adInfo.getId());
            if (adView != null) {
                adView.show();
            }
        }
        return false;
    }

    public boolean openEmbeddedAd(AdViewData nativeData, ViewBinder binder) {
        try {
            // The data object must be a NativeAdView. Any failure in the cast, the view's
            // constructor or show is printed and gives false.
            JsonTemplateView nativeAdView = new JsonTemplateView(AdSdkManager.getSdkInstance().getApplication(), (NativeAdView) nativeData);
            AdInteractionListener msgView2 = nativeAdView;
            show(nativeData.getController(), binder, msgView2);

            return true;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    private AdInteractionListener getMsgViewByOpentype(Context context, List<AdInfo> adInfo, List<NativeAdView> nativeView) {
        for (int i = 0; i < adInfo.size(); i++) {
            if (!adInfo.get(i).getOpenType().equals(StringDecoder.decode(new byte[]{}, 97))) {
                return null;
            }
        }
        return null;
    }

}
