/*
 * A process-wide controller that the app's lifecycle hooks call in order. applicationOnCreate sets
 * the agent, init starts it once, and activity create, resume and destroy keep AdManager2's
 * current activity and container in step. dispatchResult is where every ad event ends: AdInfo and
 * AdManager2 call it, and it posts one record per event for the game to read.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.floaticon.VivoAdManager2;
import app.assets.LogUtil;
import app.cdkey.RecordData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad module: sets the app's ad agent ({@link VivoAdManager2}) behind the ad layer ({@link AdManager2}) and starts
 * it, follows the application and its activities for the layer, and hands each ad event to the game Activity as a
 * {@link RecordData} on the EventBus.
 */
public class AdController {

    private static final String TAG = "AdController";

    private static AdController instance;

    /**
     * Set before adapter.init runs, so every later call returns at once, even one that comes while
     * the first is still running.
     */
    private boolean initialized;

    private final List<NativeAdHolder> slots = new ArrayList<>();

    /**
     * Synchronized so that two threads never build two controllers.
     */
    public static synchronized AdController obtain() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /**
     * Setting the application this early lets AdInfo and AdManager2 reach it before onCreate runs.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager2.getInstance().setApplication(application);
    }

    public void applicationOnCreate(Application application) {
        AdManager2.getInstance().setApplication(application);
        // Must run before init, which reads the adapter back and calls it.
        AdManager2.getInstance().setAdapter(VivoAdManager2.getInstance());
    }

    /** Starts the ad agent, once: when the SDK starts, or when the game asks first. */
    public void init() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        AdAdapter adapter = AdManager2.getInstance().getAdapter();
        // The activity is null when no activity has been created or resumed yet.
        adapter.init(AdManager2.getInstance().getCurrentActivity());
        LogUtil.logDebug(TAG, "init: the ad agent " + adapter.getClass().getName() + " starts");
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void activityOnCreate(Activity activity) {
        AdManager2.getInstance().setCurrentActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        // Resume sets the activity too, so returning to an earlier activity makes it current
        // again, and getContainer then builds a container on it.
        AdManager2.getInstance().setCurrentActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
        // The layer drops its container only if the container was built on this activity.
        AdManager2.getInstance().releaseActivity(activity);
    }

    /** The show state of an ad, as the ad layer reports it. */
    public void notifyShowStatus(int adId, int status) {
        LogUtil.logDebug(TAG, "ad " + adId + " state " + status);
    }

    /** Loads the ad that the game names, to be shown later. */
    public void requestDefaultAd(String name) {
        AdManager2.getInstance().loadAdByUrl(name);
    }

    /**
     * Hands an ad event to the game: the event is the record's rank (0 clicked, 3 result), the ad's error code its
     * status (0 when the ad was seen).
     */
    public void dispatchResult(int event, String info, AdInfo ad) {
        // Without an AdInfo, the info text stands in as the key, the kind is empty, and status and
        // id are 0. For example, dispatchResult(3, "x", null) posts key "x", id "0" and status 0.
        String key = ad != null ? ad.getAdKey() : info;
        String kind = ad != null ? ad.getType() : "";
        int status = ad != null ? ad.getErrorCode() : 0;
        int adId = ad != null ? ad.getAdId() : 0;
        // The second argument is the layer's count of shown ads, not this ad's state.
        RecordData record = new RecordData(key, AdManager2.getInstance().getState(), String.valueOf(adId), info,
                key, kind, status, event, 0, info, false);
        EventBus.getDefault().post(record);
    }

    /** The native ad slot goes: the module holds it no more. */
    public void removeSlot(NativeAdHolder slot) {
        this.slots.remove(slot);
    }
}
