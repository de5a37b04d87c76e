package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.assets.LogUtil;
import app.assets.MainThread;
import app.ads.view.NativeAdView;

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
 * their state. No ad network is behind it: a loaded ad's view is a plain placeholder; clicking it reports a click and
 * closing it reports the result to the game through {@link AdController}.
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
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private FrameLayout container;
    private final Map<Integer, AdInfo> itemsById = new LinkedHashMap<>();
    private final Map<String, View> views = new HashMap<>();
    private int shownCount;
    private boolean enabled;
    private int mode;

    public static synchronized AdManager2 getInstance4() {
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

    public void setCurrentActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** The activity goes: so do the ads shown over it. */
    public void releaseActivity(Activity activity) {
        if (this.container != null && this.container.getContext() == activity) {
            resetContainer();
        }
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
        if (this.container == null || this.container.getContext() != activity) {
            this.container = new FrameLayout(activity);
            activity.addContentView(this.container, new ViewGroup.LayoutParams(-1, -1));
        }
        return this.container;
    }

    /** The ads of the game's text: a JSON array of ad names, or one name. Each is kept under its id. */
    public List<AdInfo> parseAdItems(String text) {
        List<AdInfo> items = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return items;
        }
        List<String> names = new ArrayList<>();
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
            AdInfo known = this.itemsById.get(name.hashCode());
            AdInfo item = known != null ? known : AdInfo.named(name);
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
            if (item.getStatus() != AdInfo.STATE_LOADED) {
                return false;
            }
        }
        return !parseAdItems(text).isEmpty();
    }

    public void loadAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            load(item);
        }
    }

    private void load(AdInfo item) {
        if (item.getStatus() != AdInfo.STATE_SHOWN) {
            item.setStatus(AdInfo.STATE_LOADED);
            AdController.obtain().dispatchResult(EVENT_LOADED, item.getTrackInfo(), item);
        }
    }

    /** Loads the ad that the config names; false when nothing can show it. */
    public boolean loadAd(ConfigStore configStore) {
        String name = configStore.getDefaultValue();
        if (name.isEmpty() || getCurrentActivity() == null) {
            return false;
        }
        loadAdByUrl(name);
        return true;
    }

    /** Shows each ad of the text in the container, loading it first. */
    public void showAdByUrl(String text) {
        ViewGroup layout = getContainer(text);
        for (final AdInfo item : parseAdItems(text)) {
            if (layout == null) {
                onAdError(item, -1);
                continue;
            }
            if (item.getStatus() == AdInfo.STATE_SHOWN) {
                continue;
            }
            load(item);
            if (NativeAdProxy.getInstance().dispatchNativeAd(item, createCallback(item))) {
                continue;
            }
            View view = new View(layout.getContext());
            view.setContentDescription(item.getId());
            view.setOnClickListener(v -> onAdEvent(item.getId()));
            layout.addView(view, new FrameLayout.LayoutParams(-1, -1));
            this.views.put(item.getId(), view);
            item.setStatus(AdInfo.STATE_SHOWN);
            this.shownCount++;
            AdController.obtain().dispatchResult(EVENT_SHOWN, item.getTrackInfo(), item);
        }
    }

    /** Closes each shown ad of the text: the game gets its result. */
    public void closeAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            if (item.getStatus() == AdInfo.STATE_SHOWN) {
                removeView(item);
                item.setStatus(AdInfo.STATE_CLOSED);
                item.setErrorCode(0);
                AdController.obtain().dispatchResult(EVENT_RESULT, item.getTrackInfo(), item);
            }
        }
    }

    /** Reports whether each ad of the text is loaded. */
    public void checkAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            AdController.obtain().notifyShowStatus(item.getAdId(), item.getStatus());
        }
    }

    public void destroyAdByUrl(String text) {
        for (AdInfo item : parseAdItems(text)) {
            removeView(item);
            this.itemsById.remove(item.getAdId());
        }
    }

    /** Shows or hides the views of the text's ads, after the delay in milliseconds. */
    public void setAdVisibility(String text, final boolean visible, int delay) {
        final List<AdInfo> items = parseAdItems(text);
        MainThread.postDelayed2(() -> {
            for (AdInfo item : items) {
                View view = this.views.get(item.getId());
                if (view != null) {
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }, delay);
    }

    public void onAdError(String text, int code) {
        for (AdInfo item : parseAdItems(text)) {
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
        View view = this.views.remove(item.getId());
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
        for (AdInfo item : this.itemsById.values()) {
            if (item.getStatus() == AdInfo.STATE_SHOWN) {
                item.setStatus(AdInfo.STATE_CLOSED);
            }
        }
    }

    /** Drops the container with its ads, as when its activity goes. */
    public void resetContainer() {
        resetLayout();
        if (this.container != null && this.container.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        this.container = null;
    }

    /** How many ads were shown. */
    public int getState() {
        return this.shownCount;
    }

    /** The state of an ad by its id; -1 for an ad the layer does not know. */
    public int getAdStatus(int adId) {
        AdInfo item = this.itemsById.get(adId);
        return item != null ? item.getStatus() : -1;
    }

    /** The view data of the ad that the key names, with a placeholder for its view; null without an application. */
    public NativeAdView createAd(String adUnitKey) {
        if (this.application == null) {
            return null;
        }
        List<AdInfo> items = parseAdItems(adUnitKey);
        if (items.isEmpty()) {
            return null;
        }
        NativeAdView ad = new NativeAdView(this.application, items.get(0));
        ad.adView = new View(this.application);
        ad.adView.setContentDescription(items.get(0).getId());
        return ad;
    }

    /** The view data of the ad, with a placeholder for its view, kept for the native ad dispatcher. */
    public NativeAdView createAdSource(AdInfo item) {
        if (this.application == null) {
            return null;
        }
        NativeAdView ad = new NativeAdView(this.application, item);
        ad.adView = new View(this.application);
        ad.adView.setContentDescription(item.getId());
        NativeAdProxy.getInstance().putNativeData(item.getAdId(), ad);
        return ad;
    }

    /** Puts an ad's own view into the container (of the current activity). */
    public void showViewAd(View view, String key) {
        ViewGroup layout = getContainer(key);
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
                if (hostView.getParent() == null) {
                    onAdError(item, -1);
                    return;
                }
                views.put(item.getId(), hostView);
                item.setStatus(AdInfo.STATE_SHOWN);
                shownCount++;
                AdController.obtain().dispatchResult(EVENT_SHOWN, item.getTrackInfo(), item);
            }
        };
    }
}
