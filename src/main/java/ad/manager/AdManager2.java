/*
 * Every ad call from the game arrives as text, which is parsed into AdInfo records reused under
 * the name's hash. The single agent is then asked to load, open, close, check or clear those
 * records. The class also owns one FrameLayout over the current activity, in which the ad views
 * show, the views kept by ad name, and the count of shown ads that dispatchResult reports.
 * setAdapter and setCurrentActivity must run before ads are loaded or shown, because agent() and
 * getContainer read those fields directly.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.assets.LogUtil;
import app.assets.MainThread;
import app.ads.view.NativeAdView;
import app.init.AdInitializer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The ad layer's core: the ads the game names, the activity and the container over the game in which they show, and
 * their state. It hands the game's ads to the ad agent that the ad module sets ({@link AdAdapter}); what the agents
 * and the ad SDK report reaches the game through {@link AdController}.
 */
public class AdManager2 {

    private static final String TAG = "AdManager2";

    /** The events that the layer reports, as the game Activity reads them (RecordData's rank). */
    public static final int EVENT_CLICKED = 0;
    public static final int EVENT_LOADED = 1;
    public static final int EVENT_SHOWN = 2;
    public static final int EVENT_RESULT = 3;

    private static AdManager2 instance;

    private Application application;
    private AdAdapter adapter;
    /**
     * A weak reference, so the layer does not keep a destroyed activity alive. It starts empty, so
     * getCurrentActivity returns null until an activity is set.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * One container at a time, built on the activity it shows over.
     */
    private FrameLayout container;
    /**
     * A linked map, so resetLayout walks the ads in the order they were first named.
     */
    private final Map<Integer, AdInfo> itemsById = new LinkedHashMap<>();
    /**
     * Keyed by ad name and filled only by the binder, once a view is in the container.
     */
    private final Map<String, View> views = new HashMap<>();
    private int shownCount;
    private boolean enabled;
    private int mode;

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /** The ad SDK behind the layer is started (app.init.AdInitializer): ads may load. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The way the layer's ads are served, as the SDK's starter sets it. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public Application getApplication() {
        return this.application;
    }

    /** The ad agent behind the layer, as the ad module sets it at the application's start. */
    public void setAdapter(AdAdapter adapter) {
        this.adapter = adapter;
    }

    public AdAdapter getAdapter() {
        return this.adapter;
    }

    public void setCurrentActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** The activity goes: so do the ads shown over it. */
    public void releaseActivity(Activity activity) {
        // An identity check: the container's context is the activity it was built with.
        if (this.container != null && this.container.getContext() == activity) {
            resetContainer();
        }
        // The current activity is cleared only when it is this one, so destroying an older
        // activity leaves a newer one in place.
        if (getCurrentActivity() == activity) {
            this.activityRef = new WeakReference<>(null);
        }
    }

    public Activity getCurrentActivity() {
        return this.activityRef.get();
    }

    /**
     * The layer over the current activity's content in which the ads show; null without an activity. An ad shown over
     * an earlier activity stays there until that activity goes.
     */
    public ViewGroup getContainer(String key) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // A container built on another activity is not reused. addContentView lays the new one
        // over the activity's content, filling it.
        if (this.container == null || this.container.getContext() != activity) {
            this.container = new FrameLayout(activity);
            activity.addContentView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this.container;
    }

    /** The ads of the game's text: a JSON array of ad names, or one name. Each is kept under its id. */
    public List<AdInfo> parseAdItems(String text) {
        List<AdInfo> items = new ArrayList<>();
        // Null or blank text gives an empty list, so every ...ByUrl call then does nothing.
        if (text == null || text.trim().isEmpty()) {
            return items;
        }
        List<String> names = new ArrayList<>();
        // For example, "[\"a\",\"b\"]" gives two records and "a" gives one, while "[a" logs and
        // gives none, with no partial list.
        if (text.trim().startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }
            } catch (JSONException e) {
                LogUtil.logDebug(TAG, "not an ad list: " + text);
                return items;
            }
        } else {
            names.add(text.trim());
        }
        for (String name : names) {
            // The lookup uses name.hashCode(), the id AdInfo.named gives, so the same name maps to
            // the same record and its state carries over between calls.
            AdInfo known = this.itemsById.get(name.hashCode());
            AdInfo item = known != null ? known : AdInfo.named(name);
            // Every parse records the ad, so even isAdReady or closeAdByUrl registers a name it
            // has not seen.
            this.itemsById.put(item.getAdId(), item);
            items.add(item);
        }
        return items;
    }

    public AdInfo getAdItemById(int adId) {
        return this.itemsById.get(adId);
    }

    public boolean isAdReady(String text) {
        for (AdInfo item : parseAdItems(text)) {
            // Every ad of the text must be LOADED; a single new, shown or failed ad makes the
            // answer false.
            if (item.getStatus() != AdInfo.STATE_LOADED) {
                return false;
            }
        }
        // The text is parsed again only to reject an empty list, which would otherwise pass the
        // loop as ready.
        return !parseAdItems(text).isEmpty();
    }

    /** Has the agent load each ad of the text. */
    public void loadAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            agent("loadAD", item).loadAD(item);
        }
    }

    /** Hands the game's ad config to the agent, which starts the ad SDK with it; false without an agent. */
    public boolean loadAd(ConfigStore configStore) {
        if (this.adapter == null) {
            return false;
        }
        this.adapter.loadAdSource(configStore);
        LogUtil.logDebug(TAG, "loadAdSource -> " + this.adapter.getClass().getName() + "; the ad SDK started: "
                + AdInitializer.getInstance().isInitSuccess());
        return true;
    }

    /** The agent that takes the game's call for the ad, as the log names it. */
    private AdAdapter agent(String call, AdInfo item) {
        LogUtil.logDebug(TAG, call + " " + item.getName() + " -> " + this.adapter.getClass().getName());
        return this.adapter;
    }

    /** Shows each ad of the text: the native ad dispatcher's views first, else the agent's. */
    public void showAdByUrl(String text) {
        for (final AdInfo item : parseAdItems(text)) {
            // An ad already on screen is skipped, so a repeat call neither adds a second view nor
            // counts a second show.
            if (item.getStatus() == AdInfo.STATE_SHOWN) {
                continue;
            }
            // Each path gets its own binder, and both count the show through createCallback.
            if (!NativeAdProxy.getInstance().dispatchNativeAd(item, createCallback(item))) {
                agent("openAD", item).openAD(item, createCallback(item));
            }
        }
    }

    public void closeAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            agent("closeAD", item).closeAD(item);
        }
    }

    public void checkAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            agent("checkAD", item).checkAD(item);
        }
    }

    public void destroyAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            // The agent drops its SDK objects first, then the layer drops the view, then the
            // record, so the same name later starts again from STATE_NEW.
            agent("clearTimeOutAd", item).clearTimeOutAd(item);
            removeView(item);
            this.itemsById.remove(item.getId());
        }
    }

    /** Shows or hides the views of the text's ads, after the delay in milliseconds. */
    public void setAdVisibility(String text, final boolean visible, int delay) {
        final List<AdInfo> items = parseAdItems(text);
        // The ads are parsed now, but their views are looked up when the delay ends, so a view
        // bound in the meantime is affected and one removed in the meantime is skipped.
        MainThread.postDelayed2(() -> {
            for (AdInfo item : items) {
                View view = this.views.get(item.getName());
                if (view != null) {
                    // GONE rather than INVISIBLE, so a hidden ad takes no room in the container.
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }, delay);
    }

    public void onAdError(String text, int code) {
        for (AdInfo item : parseAdItems(text)) {
            // The view goes first, then the ad is marked failed and the game gets a result with
            // the code.
            removeView(item);
            onAdError(item, code);
        }
    }

    private void onAdError(AdInfo item, int code) {
        item.setStatus(AdInfo.STATE_FAILED);
        item.setErrorCode(code);
        AdController.obtain().dispatchResult(EVENT_RESULT, item.getTrackInfo(), item);
    }

    /** A click on the ads of the text. */
    public void onAdEvent(String text) {
        for (AdInfo item : parseAdItems(text)) {
            AdController.obtain().dispatchResult(EVENT_CLICKED, item.getTrackInfo(), item);
        }
    }

    private void removeView(AdInfo item) {
        View view = this.views.remove(item.getName());
        // A view not attached to a ViewGroup is only forgotten.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Takes every ad view off the container. */
    public void resetLayout() {
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.views.clear();
        // Shown ads become CLOSED because their views are gone, and other ads keep their state. No
        // result is posted to the game.
        for (AdInfo item : this.itemsById.values()) {
            if (item.getStatus() == AdInfo.STATE_SHOWN) {
                item.setStatus(AdInfo.STATE_CLOSED);
            }
        }
    }

    /** Drops the container with its ads, as when its activity goes. */
    public void resetContainer() {
        resetLayout();
        // The container itself comes off the activity's content, and the next getContainer builds
        // a new one.
        if (this.container != null && this.container.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        this.container = null;
    }

    /** How many ads were shown. */
    public int getState() {
        // Only grows, once per view bound in createCallback, and dispatchResult sends it with
        // every record.
        return this.shownCount;
    }

    /** The state of an ad by its id; -1 for an ad the layer does not know. */
    public int getAdStatus(int adId) {
        AdInfo item = this.itemsById.get(adId);
        return item != null ? item.getStatus() : -1;
    }

    /** The agent's native ad of the ad that the key names; null when it has none. */
    public NativeAdView createAd(String adUnitKey) {
        List<AdInfo> items = parseAdItems(adUnitKey);
        // Only the first ad of the text is used, and an agent must be set.
        return items.isEmpty() ? null : this.adapter.getNativeAd(items.get(0));
    }

    /** The view data that the native ad loaders kept for the ad (AdInfo.bindView); null when they kept none. */
    public NativeAdView createAdSource(AdInfo item) {
        // The cast needs the kept object to be a NativeAdView, which is what AdInfo.bindView
        // stores.
        return (NativeAdView) NativeAdProxy.getInstance().getNativeDataById(item.getId());
    }

    /** Puts an ad's own view into the container (of the current activity). */
    public void showViewAd(View view, String key) {
        ViewGroup layout = getContainer(key);
        // A view that already has a parent stays where it is, and the binder then finds a parent
        // and counts the ad as shown.
        if (layout != null && view.getParent() == null) {
            layout.addView(view);
        }
    }

    /** The binder through which the ad's own view shows in the container: the ad counts as shown, and the game hears. */
    public ViewBinder createCallback(final AdInfo item) {
        return new ViewBinder() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void bind(View hostView, String adKey) {
                showViewAd(hostView, adKey);
                // No parent after showViewAd means there was no activity and so no container: the
                // ad fails with code -1 instead of counting as shown.
                if (hostView.getParent() == null) {
                    onAdError(item, -1);
                    return;
                }
                // Kept by name so that setAdVisibility and removeView can find it later.
                views.put(item.getName(), hostView);
                item.setStatus(AdInfo.STATE_SHOWN);
                // Counted once per bind; this is the number sent as each record's state.
                shownCount++;
                AdController.obtain().dispatchResult(EVENT_SHOWN, item.getTrackInfo(), item);
            }
        };
    }
}
