/*
 * Holds one ad's identity, its config values in a string map, its state and the events it has yet
 * to report. The loaders' callbacks take one of two paths. onLoaded, onShown, onClicked, closeAd,
 * reportSuccess and reportFail post to the game through AdController.dispatchResult. onReady,
 * reportShow and the event and error helpers only keep view events until flushEvents sends them
 * through AdEventReporter. Most other methods forward to one of these. The state moves from NEW
 * through LOADED and SHOWN to CLOSED or FAILED.
 */
package ad.manager;

import android.content.Context;

import app.ads.view.NativeAdView;
import app.assets.AdEventReporter;
import app.assets.LogUtil;
import app.util.codec.StringDecoder;
import sdk.account.callback.CallbackTag;

import java.util.HashMap;
import java.util.Map;

/** One ad and its placement: what the game asked for, its state in the ad layer and what it reports back. */
public class AdInfo {

    /** The image mode in which an ad record shows its alternative text. */
    public static final int ALT_TEXT_MODE = 1;

    /** States of an ad in the ad layer. */
    public static final int STATE_NEW = 0;
    /**
     * AdManager2.getAdStatus returns these numbers, and -1 there means an ad the layer does not
     * know.
     */
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_FAILED = 4;

    private final String name;
    private final int adId;
    private String adKey;
    private final String type;
    private final String trackInfo;
    private int status = STATE_NEW;
    /**
     * 0 after a close or success. reportFail stores the SDK code parsed to an int, and -1 when it
     * is not a number.
     */
    private int errorCode;
    private int reportId = -1;
    private boolean expressAd;
    /**
     * Keyed by event name, so a second event of the same name before a flush replaces the first
     * one's value.
     */
    private final HashMap<String, String> pendingEvents = new HashMap<>();
    /**
     * Keyed by the setting's value, so the last call for a value wins.
     */
    private final HashMap<String, Boolean> settings = new HashMap<>();
    private final HashMap<Integer, CallbackTag> callbacks = new HashMap<>();
    private String appId;
    /**
     * The one map behind every setter and getter below: a value set through one of them is read
     * through all of them.
     */
    private final HashMap<String, String> properties = new HashMap<>();
    private int bindState;
    /**
     * Counts every onShown, repeats included. markShown is the path that does not count a shown ad
     * twice.
     */
    private int reportCount;
    private ExpressCloseCallback closeCallback;

    /** Told when an express ad's own view is closed. */
    public interface ExpressCloseCallback {
        void onClosed();
    }

    /** The actions of an ad that its trackers are told of. */
    public enum AdActionType {
        SHOW, CLICK, FAIL, ERROR, show, failed, ready, dismiss, close, click, cancel
    }

    public AdInfo(String name, int adId, String adKey, String type, String trackInfo) {
        this.name = name;
        this.adId = adId;
        this.adKey = adKey;
        this.type = type;
        this.trackInfo = trackInfo;
    }

    /** The ad the game names: its name is its id, key and type. */
    public static AdInfo named(String name) {
        // The id is name.hashCode(), so the same name always gives the same id, which AdManager2
        // uses to find the same record again.
        return new AdInfo(name, name.hashCode(), name, name, name);
    }

    /**
     * An ad that the app asks for itself, with no ad of the game behind it (the splash at the start): its values are
     * the given ones, its id -1; its position id and media id are read under the keys that its maker puts them.
     */
    public AdInfo(HashMap<String, String> params) {
        // Starts with an empty name, type and track info and id -1, which SplashAdManager treats
        // as an ad to open as soon as it is ready.
        this("", -1, "", "", "");
        // Copied in before the two lookups below, which read from these params; a missing key
        // leaves "".
        this.properties.putAll(params);
        this.adKey = getExtra(StringDecoder.decode(new byte[]{}, 147));
        this.appId = getExtra(StringDecoder.decode(new byte[]{}, 85));
    }

    /** The ad's id in the ad layer; -1 for an ad that the game didn't name. */
    public int getId() {
        return this.adId;
    }

    public int getAdId() {
        return this.adId;
    }

    public String getAdKey() {
        return this.adKey;
    }

    public String getType() {
        return this.type;
    }

    public String getTrackInfo() {
        return this.trackInfo;
    }

    /** The state of the ad looked up by this id. */
    public int getStatus(int adId) {
        return this.status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The id under which the ad's view events are reported; -1 while it reports none. */
    public int getReportId() {
        return this.reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    /** Whether the ad draws its own view (an express ad) rather than one the app lays out. */
    public boolean isExpressAd() {
        return this.expressAd;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    /** Keeps a view event of the ad until {@link #flushEvents()}. */
    public void trackEvent(String name, String value) {
        this.pendingEvents.put(name, value);
    }

    /** Reports the kept view events of the ad at once. */
    public void flushEvents() {
        // With nothing kept or no application yet, the events stay kept for a later flush.
        if (this.pendingEvents.isEmpty() || AdManager2.getInstance().getApplication() == null) {
            return;
        }
        // The copy is what gets reported, so clearing the kept map right after does not empty the
        // report.
        HashMap<String, String> events = new HashMap<>(this.pendingEvents);
        this.pendingEvents.clear();
        AdEventReporter.reportX2Data(AdManager2.getInstance().getApplication(), this.name, events);
    }

    /** The ad's view is gone: a shown ad counts as closed, and its close callback learns it. */
    public void onViewRelease() {
        // Only a shown ad moves to CLOSED; a loaded, new or failed ad keeps its state.
        if (this.status == STATE_SHOWN) {
            this.status = STATE_CLOSED;
        }
        // The callback runs on every release, whether or not the ad was shown, and stays set for
        // later releases.
        if (this.closeCallback != null) {
            this.closeCallback.onClosed();
        }
    }

    /** Told when the ad's own view is gone (the native ad loaders free what they kept for it). */
    public void setCloseCallback(ExpressCloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /** Binds the ad to the app that its SDK starts for (the account slot of app.cdkey.SdkManager). */
    public void initialize(Context context, String appId) {
        this.appId = appId;
    }

    /** Turns a setting of the ad's SDK on or off. */
    public void applySetting(boolean enabled, String value) {
        this.settings.put(value, enabled);
    }

    /** Keeps the callback that answers under this id. */
    public void registerCallback(int id, CallbackTag callback) {
        this.callbacks.put(id, callback);
    }

    /** Drops what the ad still kept to report. */
    public void release() {
        this.pendingEvents.clear();
    }

    // ---- The ad's values: what its config and the ad layer put under their keys ----

    public void setProperty(String key, String value) {
        this.properties.put(key, value);
    }

    public void putParam(String key, String value) {
        this.properties.put(key, value);
    }

    public void setExtra(String key, String value) {
        this.properties.put(key, value);
    }

    public void putValue(String key, String value) {
        this.properties.put(key, value);
    }

    /** The value under the key; "" when there is none. */
    public String getExtra(String key) {
        String value = this.properties.get(key);
        return value == null ? "" : value;
    }

    public String resolveText(String key) {
        return getExtra(key);
    }

    public String normalize(String key) {
        // Trimmed so that a number with surrounding spaces still parses in getIntValue.
        return getExtra(key).trim();
    }

    public String getTrackUrls(String key) {
        return getExtra(key);
    }

    public Map<String, String> getTrackParams() {
        return new HashMap<>(this.properties);
    }

    /** The number under the key; -1 when there is none. */
    public int getIntValue(String key) {
        try {
            // Examples: " 7 " gives 7, while "" or "abc" throws NumberFormatException and gives
            // -1.
            return Integer.parseInt(normalize(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private int intOf(String key) {
        int value = getIntValue(key);
        // Negative values, including the -1 for a missing or unreadable value, become 0, so "-5"
        // also gives 0.
        return value < 0 ? 0 : value;
    }

    /** How the ad opens (its view kind), its sub type, the network it comes from and its layout: from its config. */
    public String getOpenType() {
        return getExtra("open_type");
    }

    public int getSubType() {
        return intOf("sub_type");
    }

    public String getSource() {
        return getExtra("source");
    }

    public String getPlatformName() {
        return getExtra("platform");
    }

    public int getLayoutType() {
        return intOf("layout_type");
    }

    public int getDeviceType() {
        // The same value as getLayoutType, read from the same key.
        return getLayoutType();
    }

    public int getStyleType() {
        return intOf("style_type");
    }

    public void setPlacementId(String placementId) {
        this.properties.put("placement_id", placementId);
    }

    public void setRawPlacementId(String placementId) {
        this.properties.put("raw_placement_id", placementId);
    }

    /** Whether a native ad slot holds the ad (1) or not (0). */
    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    /** Takes the state and values of the same ad as another record has them. */
    public void update(AdInfo other) {
        // The properties are merged, not replaced: keys only this record has stay, and keys both
        // have take the other's value. Name, id and key do not change.
        this.status = other.status;
        this.errorCode = other.errorCode;
        this.properties.putAll(other.properties);
    }

    // ---- Names ----

    public String getName() {
        return this.name;
    }

    public String getAdName() {
        return this.name;
    }

    /** The media id of the ad SDK that the ad is for. */
    public String getAppId() {
        return this.appId;
    }

    public String getAdUnitId() {
        return this.adKey;
    }

    public String getSuffix() {
        return this.name;
    }

    public String getLogPrefix() {
        return this.name + " ";
    }

    public int getCode() {
        return this.errorCode;
    }

    /** The id under which the ad's events are reported; -1 while it reports none. */
    public int getTrackIndex() {
        return this.reportId;
    }

    public Context getContext() {
        // Null until the ad module sets the application on AdManager2.
        return AdManager2.getInstance().getApplication();
    }

    // ---- What the ad's views report ----

    /** Its seen view counts: the kept view events are reported. */
    public void recordImpression() {
        flushEvents();
    }

    /** Loads the ad again for its next showing. */
    public void reloadAd() {
        // The load goes through the layer by name, which finds this same record again by the
        // name's hash.
        AdManager2.getInstance().loadAdByUrl(this.name);
    }

    /** The ad failed: it keeps the message as a view event to report. */
    public void setError(String code, String message) {
        // Unlike reportFail, this posts no result to the game and leaves the error code as it was.
        this.status = STATE_FAILED;
        trackEvent(code, message);
    }

    public void reportError(String event, String message) {
        trackEvent(event, message);
    }

    public void showMessage(String event, String message, String first, String second) {
        // Message, first and second are joined with nothing between them.
        trackEvent(event, message + first + second);
    }

    public void reportEvent(String event, String message) {
        trackEvent(event, message);
    }

    /** Tells the ad's trackers of an action; no ad network is behind them here, so it is logged. */
    public static void track(String url, AdActionType type, Context context) {
        LogUtil.logDebug("AdInfo", type + " " + url);
    }

    /** Tells the trackers of an action of the ad at the position; nothing is behind them here, so it is logged. */
    public static void track(String url, AdActionType type, String posId) {
        LogUtil.logDebug("AdInfo", type + " " + url + " " + posId);
    }

    public static void sendTrack(String urls, AdActionType type, Map<String, String> params) {
        LogUtil.logDebug("AdInfo", type + " " + urls + " " + params);
    }

    // ---- The ad SDK's events, as the loaders of ad.floaticon report them ----

    /** The SDK's position id of the ad: its key. */
    public String getPosId() {
        // The key and the position id are one value, so the key read by the params constructor is
        // also what the loaders pass to the SDK.
        return this.adKey;
    }

    public String getCodeId() {
        return getPosId();
    }

    /** A placement parameter of the ad (width, height, margins...); "" when the ad has none. */
    public String getParam(String key) {
        String value = this.properties.get(key);
        return value != null ? value : "";
    }

    /** How many times the ad has been shown. */
    public int getReportCount() {
        return this.reportCount;
    }

    /** The SDK has the ad ready to show: kept as a view event. */
    public void onReady() {
        trackEvent("ready", getPosId());
    }

    public void reportReady() {
        onReady();
    }

    public void markReady() {
        onReady();
    }

    public void prepare2() {
        onReady();
    }

    /** The ad is loaded: the game learns it. */
    public void onLoaded() {
        // A shown ad keeps STATE_SHOWN, and the game is not told of a load that arrives after the
        // ad showed.
        if (this.status != STATE_SHOWN) {
            this.status = STATE_LOADED;
            AdController.obtain().dispatchResult(AdManager2.EVENT_LOADED, this.trackInfo, this);
        }
    }

    public void markLoaded() {
        onLoaded();
    }

    public void notifyReady() {
        onLoaded();
    }

    public void load() {
        onLoaded();
    }

    /** The ad shows: the game learns it. */
    public void onShown() {
        // Runs on every SDK show, so each repeat counts and posts again.
        this.status = STATE_SHOWN;
        this.reportCount++;
        AdController.obtain().dispatchResult(AdManager2.EVENT_SHOWN, this.trackInfo, this);
    }

    public void onShow() {
        onShown();
    }

    public void notifyShow() {
        onShown();
    }

    /** The ad's view was seen: the game learns it once. */
    public void markShown() {
        if (this.status != STATE_SHOWN) {
            onShown();
        }
    }

    /** The SDK reports the ad shown: kept as a view event. */
    public void reportShow() {
        trackEvent("show", getPosId());
    }

    public void reportShow2() {
        reportShow();
    }

    /** The ad was clicked: the game learns it. */
    public void onClicked() {
        AdController.obtain().dispatchResult(AdManager2.EVENT_CLICKED, this.trackInfo, this);
    }

    public void reportClick() {
        onClicked();
    }

    public void onClick() {
        onClicked();
    }

    public void notifyClick() {
        onClicked();
    }

    /** The ad was seen to its end (a rewarded ad earned its reward): the game gets its result. */
    public void reportSuccess() {
        // The same record as closeAd, so the game cannot tell a finished ad from a closed one by
        // its status.
        this.status = STATE_CLOSED;
        this.errorCode = 0;
        AdController.obtain().dispatchResult(AdManager2.EVENT_RESULT, this.trackInfo, this);
    }

    /** The ad failed (code and message of the SDK): the game gets its result with the code. */
    public void reportFail(String event, String extra, String code, String msg) {
        trackEvent(event, msg);
        this.status = STATE_FAILED;
        // For example, " 12 " gives 12, while "" (as openSplash passes it) gives -1.
        this.errorCode = parseCode(code);
        AdController.obtain().dispatchResult(AdManager2.EVENT_RESULT, this.trackInfo, this);
    }

    public void reportError(String event, String extra, String code, String msg) {
        reportFail(event, extra, code, msg);
    }

    public void reportFailure(String event, String extra, String code, String msg) {
        reportFail(event, extra, code, msg);
    }

    /**
     * The loaders pass the SDK's int code as a string, so it parses back to the same number.
     */
    public void reportFailed(String code, String msg) {
        reportFail("failed", "", code, msg);
    }

    public void reportLoadFailed(String code, String msg) {
        reportFail("load_failed", "", code, msg);
    }

    public void reportLoadError(String code, String msg) {
        reportLoadFailed(code, msg);
    }

    /** An event of the ad that is no result (closed early, a video error): kept as a view event. */
    public void reportEvent(String event, String extra, String code, String msg) {
        // Kept as "code msg"; the ad's state and error code do not change, and the game is not
        // told.
        trackEvent(event, code + " " + msg);
    }

    /** The user closed the ad: the game gets its result. */
    public void closeAd() {
        this.status = STATE_CLOSED;
        this.errorCode = 0;
        AdController.obtain().dispatchResult(AdManager2.EVENT_RESULT, this.trackInfo, this);
    }

    public void onSkip() {
        closeAd();
    }

    public void onClosed() {
        closeAd();
    }

    /** The ad is done with: a shown ad counts as closed, and its kept view events are reported. */
    public void finish() {
        // The state change and the close callback come first, so any event the callback keeps is
        // reported in the same flush.
        onViewRelease();
        flushEvents();
    }

    public void recycle() {
        finish();
    }

    /** The native ad's view data, kept for the native ad dispatcher under the ad's id. */
    public void bindView(NativeAdView adView) {
        // Kept under the ad's id, which AdManager2.createAdSource reads back.
        NativeAdProxy.getInstance().putNativeData(getId(), adView);
    }

    private static int parseCode(String code) {
        try {
            // Catches any runtime exception, so a null code also gives -1.
            return Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
