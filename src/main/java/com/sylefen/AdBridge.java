/*
 * Exposes static entry points that forward ad operations to the AdManager2 and AdController
 * singletons and to AdSdkManager's context and last activity, keeping no state of its own. Most
 * methods pass their string or id straight through. reportEvent cleans its JSON argument, resolves
 * the matching ad and hands the result to AdController. Boolean outcomes are returned as 1 or 0
 * ints, and some calls are deferred through MainThread.
 */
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
    public static void trackEvent(String text) {
        AdManager2.getInstance().closeAdByUrl(text);
    }

    /**
     * Same as showAdWithDelay with a delay of 0.
     */
    public static void showAd(String text, boolean visible) {
        AdManager2.getInstance().setAdVisibility(text, visible, 0);
    }

    public static int getAdStatus(int adId) {
        return AdManager2.getInstance().getAdItemById(adId).getStatus(adId);
    }

    public static void checkAdByUrl(String text) {
        AdManager2.getInstance().checkAdByUrl(text);
    }

    /**
     * True only when called on the thread that owns the main looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void initSdk() {
        AdController.obtain().init();
    }

    public static void updateProgress(int adId, int status) {
        AdController.obtain().notifyShowStatus(adId, status);
    }

    public static void cacheAd(String text) {
        AdManager2.getInstance().loadAdByUrl(text);
    }

    public static void clearAds() {
        AdManager2.getInstance().resetLayout();
    }

    public static void cancelAd(String text) {
        AdManager2.getInstance().destroyAdByUrl(text);
    }

    public static void releaseAds() {
        AdManager2.getInstance().resetContainer();
    }

    public static void showAdWithDelay(String text, boolean visible, int delay) {
        AdManager2.getInstance().setAdVisibility(text, visible, delay);
    }

    /**
     * Strips two patterns from rawInfo, logs the event with the cleaned text, then parses that
     * text as JSON. When the checked key is present, an id read from the JSON selects an ad item
     * and its track info replaces the cleaned text. On a parse error or a missing key the ad is
     * null and the cleaned text is dispatched unchanged.
     */
    public static void reportEvent(int event, String rawInfo) {
        AdInfo ad;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 244));
        sb.append(event);
        sb.append(StringDecoder.decode(new byte[]{}, 80));
        sb.append(rawInfo.replaceAll(Decrypter.decrypt2(new byte[]{}, 97), "").replaceAll(StringDecoder.decode(new byte[]{}, 191), ""));
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 18), sb.toString());
        // Repeats the same stripping as the log line to get the value that is parsed and
        // dispatched.
        String info = rawInfo.replaceAll(Decrypter.decrypt2(new byte[]{}, 97), "").replaceAll(StringDecoder.decode(new byte[]{}, 191), "");
        try {
            JSONObject jSONObject = new JSONObject(info);
            if (jSONObject.has(Decrypter.decrypt2(new byte[]{}, 135))) {
                ad = AdManager2.getInstance().getAdItemById(Integer.valueOf(jSONObject.getString(Decrypter.decrypt2(new byte[]{}, 115))));
            } else {
                ad = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ad = null;
        }
        // info switches to the ad's track info only when the lookup produced an ad.
        if (ad != null) {
            info = ad.getTrackInfo();
        }
        AdController.obtain().dispatchResult(event, info, ad);
    }

    public static void openActivity(String text) {
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 224) + text);
        // Builds the intent against the SDK context but starts it from the last recorded activity,
        // passing text as the single extra and adding FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(AdSdkManager.getSdkInstance().getContext(), TransparentDialogActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 209), text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdSdkManager.getSdkInstance().getLastActivity().startActivity(intent);
    }

    public static void preloadAd(final String name) {
        // The request is handed to MainThread.post rather than run on the calling thread.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdController.obtain().requestDefaultAd(name);
            }
        });
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 87) + name);
    }

    public static void setAdLevel(String text, int code) {
        AdManager2.getInstance().onAdError(text, code);
    }

    /**
     * Returns 1 when a click listener is registered and its handleClick, given whether the channel
     * is allowed, returns true. It returns 0 otherwise, including when no listener is set.
     */
    public static int getAdChannelFlag(String channel, String info) {
        AdClickListener adClickListener = AdHolder.clickListener;
        if (adClickListener != null) {
            boolean isAllowed = adClickListener.isAllowed(channel);
            return AdHolder.clickListener.handleClick(isAllowed, channel, info) ? 1 : 0;
        }
        return 0;
    }

    public static void handleAdClick(String text) {
        AdManager2.getInstance().onAdEvent(text);
    }

    /**
     * Returns a two-entry map holding the first and second values computed from the SDK context,
     * each converted to a string.
     */
    public static HashMap<String, String> getDeviceInfo() {
        IntPair computePair = AdUtils.computePair(AdSdkManager.getSdkInstance().getContext());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 96), String.valueOf(computePair.getFirst()));
        hashMap.put(StringDecoder.decode(new byte[]{}, 160), String.valueOf(computePair.getSecond()));
        return hashMap;
    }

    /**
     * Parses rawJson into a fresh ConfigStore; returns 1 only if that load succeeds and the
     * manager accepts the config, else 0.
     */
    public static int submitAdRequest(String rawJson) {
        ConfigStore configStore = new ConfigStore();
        if (configStore.load(rawJson)) {
            return AdManager2.getInstance().loadAd(configStore) ? 1 : 0;
        }
        return 0;
    }

    public static void reportAdAvailability(final String text) {
        // Shows the ad after 100 ms when text contains a certain marker, otherwise with no delay.
        int delay = text.contains(StringDecoder.decode(new byte[]{}, 2)) ? 100 : 0;
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                List<AdInfo> adItems = AdManager2.getInstance().parseAdItems(text);
                // Reports availability with the first item's name only when parsing yielded at
                // least one item; the ad is shown whether or not any items were found.
                if (adItems != null && adItems.size() > 0) {
                    AdEventReporter.reportIsHasAdEvent(AdSdkManager.getSdkInstance().getContext(), adItems.get(0).getName());
                }
                AdManager2.getInstance().showAdByUrl(text);
            }
        }, delay);
    }

    public static int getAdTotal() {
        return AdManager2.getInstance().getState();
    }

    public static void reserved(int i) {
    }

    public static void reservedStrings(String str, String str2) {
    }

    public static int getAdCount(int adId) {
        return AdManager2.getInstance().getAdStatus(adId);
    }
}
