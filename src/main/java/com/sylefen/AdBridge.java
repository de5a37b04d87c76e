package com.sylefen;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.boot.AdSdkManager;
import app.assets.AdUtils;
import app.assets.AdEventReporter;
import app.assets.IntPair;
import app.assets.LogUtil;
import app.assets.MainThread;
import adsdk.core.ads.support.click.AdHolder;
import adsdk.core.ads.support.click.listener.AdClickListener;
import ad.manager.AdController;
import ad.manager.ConfigStore;
import ad.manager.AdManager2;
import ad.manager.AdInfo;

import android.content.Intent;
import android.os.Looper;

import com.selnedor.TransparentDialogActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdBridge {
    public static void trackEvent(String str) {
        AdManager2.getInstance4().closeAdByUrl(str);
    }

    public static void showAd(String str, boolean z) {
        AdManager2.getInstance4().setAdVisibility(str, z, 0);
    }

    public static int getAdStatus(int i) {
        return AdManager2.getInstance4().getAdItemById(i).getStatus(i);
    }

    public static void checkAdByUrl(String str) {
        AdManager2.getInstance4().checkAdByUrl(str);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void initSdk() {
        AdController.obtain().init();
    }

    public static void updateProgress(int i, int i2) {
        AdController.obtain().notifyShowStatus(i, i2);
    }

    public static void cacheAd(String str) {
        AdManager2.getInstance4().loadAdByUrl(str);
    }

    public static void clearAds() {
        AdManager2.getInstance4().resetLayout();
    }

    public static void cancelAd(String str) {
        AdManager2.getInstance4().destroyAdByUrl(str);
    }

    public static void releaseAds() {
        AdManager2.getInstance4().resetContainer();
    }

    public static void showAdWithDelay(String str, boolean z, int i) {
        AdManager2.getInstance4().setAdVisibility(str, z, i);
    }

    public static void reportEvent(int i, String str) {
        AdInfo adItemById;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 244));
        sb.append(i);
        sb.append(StringDecoder.decode(new byte[]{}, 80));
        sb.append(str.replaceAll(Decrypter.decrypt2(new byte[]{}, 97), "").replaceAll(StringDecoder.decode(new byte[]{}, 191), ""));
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 18), sb.toString());
        String replaceAll = str.replaceAll(Decrypter.decrypt2(new byte[]{}, 97), "").replaceAll(StringDecoder.decode(new byte[]{}, 191), "");
        try {
            JSONObject jSONObject = new JSONObject(replaceAll);
            if (jSONObject.has(Decrypter.decrypt2(new byte[]{}, 135))) {
                adItemById = AdManager2.getInstance4().getAdItemById(Integer.valueOf(jSONObject.getString(Decrypter.decrypt2(new byte[]{}, 115))));
            } else {
                adItemById = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            adItemById = null;
        }
        if (adItemById != null) {
            replaceAll = adItemById.getTrackInfo();
        }
        AdController.obtain().dispatchResult(i, replaceAll, adItemById);
    }

    public static void openActivity(String str) {
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 224) + str);
        Intent intent = new Intent(AdSdkManager.getSdkInstance().getContext(), TransparentDialogActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 209), str);
        intent.addFlags(268435456);
        AdSdkManager.getSdkInstance().getLastActivity().startActivity(intent);
    }

    public static void preloadAd(final String str) {
        MainThread.post3(new Runnable() {
            @Override
            public void run() {
                AdController.obtain().requestDefaultAd(str);
            }
        });
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 87) + str);
    }

    public static void setAdLevel(String str, int i) {
        AdManager2.getInstance4().onAdError(str, i);
    }

    public static int getAdChannelFlag(String str, String str2) {
        AdClickListener adClickListener = AdHolder.clickListener;
        if (adClickListener != null) {
            boolean isAllowed = adClickListener.isAllowed(str);
            return AdHolder.clickListener.handleClick(isAllowed, str, str2) ? 1 : 0;
        }
        return 0;
    }

    public static void handleAdClick(String str) {
        AdManager2.getInstance4().onAdEvent(str);
    }

    public static HashMap<String, String> getDeviceInfo() {
        IntPair computePair = AdUtils.computePair(AdSdkManager.getSdkInstance().getContext());
        HashMap<String, String> hashMap = new HashMap<>();
        String valueOf = String.valueOf(computePair.getFirst());
        hashMap.put(StringDecoder.decode(new byte[]{}, 96), valueOf);
        String valueOf2 = String.valueOf(computePair.getSecond());
        hashMap.put(StringDecoder.decode(new byte[]{}, 160), valueOf2);
        return hashMap;
    }

    public static int submitAdRequest(String str) {
        ConfigStore configStore = new ConfigStore();
        if (configStore.load(str)) {
            return AdManager2.getInstance4().loadAd(configStore) ? 1 : 0;
        }
        return 0;
    }

    public static void reportAdAvailability(final String str) {
        int i = str.contains(StringDecoder.decode(new byte[]{}, 2)) ? 100 : 0;
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                List<AdInfo> parseAdItems = AdManager2.getInstance4().parseAdItems(str);
                if (parseAdItems != null && parseAdItems.size() > 0) {
                    AdEventReporter.reportIsHasAdEvent(AdSdkManager.getSdkInstance().getContext(), parseAdItems.get(0).getName());
                }
                AdManager2.getInstance4().showAdByUrl(str);
            }
        }, i);
    }

    public static int getAdTotal() {
        return AdManager2.getInstance4().getState();
    }

    public static void reserved(int i) {
    }

    public static void reservedStrings(String str, String str2) {
    }

    public static int getAdCount(int i) {
        return AdManager2.getInstance4().getAdStatus(i);
    }
}
