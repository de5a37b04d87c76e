package ad.manager;

import android.content.Context;

import app.assets.AdEventReporter;
import sdk.account.callback.CallbackTag;

import java.util.HashMap;

/** One ad and its placement: what the game asked for, its state in the ad layer and what it reports back. */
public class AdInfo {

    /** The image mode in which an ad record shows its alternative text. */
    public static final int ALT_TEXT_MODE = 1;

    /** States of an ad in the ad layer. */
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_FAILED = 4;

    private final String id;
    private final int adId;
    private final String adKey;
    private final String type;
    private final String trackInfo;
    private int status = STATE_NEW;
    private int errorCode;
    private int reportId = -1;
    private boolean expressAd;
    private final HashMap<String, String> pendingEvents = new HashMap<>();
    private final HashMap<String, Boolean> settings = new HashMap<>();
    private final HashMap<Integer, CallbackTag> callbacks = new HashMap<>();
    private String appId;

    public AdInfo(String id, int adId, String adKey, String type, String trackInfo) {
        this.id = id;
        this.adId = adId;
        this.adKey = adKey;
        this.type = type;
        this.trackInfo = trackInfo;
    }

    /** The ad the game names: its name is its id, key and type. */
    public static AdInfo named(String name) {
        return new AdInfo(name, name.hashCode(), name, name, name);
    }

    public String getId() {
        return this.id;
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
        if (this.pendingEvents.isEmpty() || AdManager2.getInstance4().getApplication() == null) {
            return;
        }
        HashMap<String, String> events = new HashMap<>(this.pendingEvents);
        this.pendingEvents.clear();
        AdEventReporter.reportX2Data(AdManager2.getInstance4().getApplication(), this.id, events);
    }

    /** The ad's view is gone: a shown ad counts as closed. */
    public void onViewRelease() {
        if (this.status == STATE_SHOWN) {
            this.status = STATE_CLOSED;
        }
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
}
