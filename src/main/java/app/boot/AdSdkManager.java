/*
 * Keeps the SDK's process-wide state in one eagerly created instance. The application hooks store
 * the application and its context and open the settings stores, and the activity hooks track which
 * activity is in front. setRunning releases the callbacks that addReadyCallback queued. getConfig
 * and getDeviceConfig build their objects lazily from the current context, while getActivity falls
 * back to the last activity seen once the front one has paused. The initialized flag only records
 * that init ran; readiness comes from setRunning alone.
 */
package app.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.assets.LogUtil;
import app.assets.PrefsStore;
import app.assets.SettingsStore;
import app.config.xml.ConfigDocument;
import app.config.xml.RemoteConfig;
import app.messaging.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared state: the application and its context, the activity in front and the last one seen, and
 * whether the SDK has been initialised and is running. Ready callbacks wait for it to run.
 */
public class AdSdkManager {

    private static final String TAG = "AdSdkManager";

    private static final AdSdkManager sdkInstance = new AdSdkManager();

    public interface ReadyCallback {
        void onResult(int code);
    }

    private Application application;
    /**
     * Holds the base context until applicationOnCreate swaps in the application context.
     */
    private Context context;
    private Activity activity;
    /**
     * Never cleared, so it survives while activity is null after a pause.
     */
    private Activity lastActivity;
    private RemoteConfig config;
    private ConfigDocument deviceConfig;
    private boolean initialized;
    private boolean running;
    private final List<ReadyCallback> readyCallbacks = new ArrayList<>();

    public static AdSdkManager getSdkInstance() {
        return sdkInstance;
    }

    /** Keeps the application and opens the settings stores before anything reads them. */
    public void applicationAttachBaseContext(Application application, Context baseContext) {
        this.application = application;
        this.context = baseContext;
        SettingsStore.init(application);
        PrefsStore.init(application);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
    }

    public void init() {
        initialized = true;
        LogUtil.logDebug(TAG, "init");
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
        this.lastActivity = activity;
    }

    public void activityOnCreate(Activity activity) {
        setCurrentActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setCurrentActivity(activity);
    }

    public void activityOnPause(Activity activity) {
        // Clears only when the pausing activity is the one in front, so a late pause of an older
        // activity doesn't drop a newer one that has resumed.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void setLogEnabled(boolean logEnabled) {
        Logger.getInstance().setLoggable(logEnabled);
    }

    public void setRunning(boolean running) {
        List<ReadyCallback> waiting;
        synchronized (readyCallbacks) {
            this.running = running;
            // The queue is copied and cleared under the lock, but the callbacks run outside it. A
            // callback may therefore call addReadyCallback without deadlock, and each queued
            // callback runs once with code 0.
            waiting = new ArrayList<>(readyCallbacks);
            // Setting running to false keeps waiting callbacks queued until the next true.
            if (running) {
                readyCallbacks.clear();
            }
        }
        if (running) {
            for (ReadyCallback callback : waiting) {
                callback.onResult(0);
            }
        }
    }

    /** Calls back once the SDK runs: at once if it does already. */
    public void addReadyCallback(ReadyCallback callback) {
        synchronized (readyCallbacks) {
            // The check and the add share setRunning's lock, so a callback can't be queued just
            // after the release and then wait forever.
            if (!running) {
                readyCallbacks.add(callback);
                return;
            }
        }
        // Runs on the caller's thread, outside the lock.
        callback.onResult(0);
    }

    public boolean isReady() {
        return running;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The SDK's config, loaded on first use. */
    public synchronized RemoteConfig getConfig() {
        // With no context yet this returns null and tries again on the next call.
        if (config == null && getContext() != null) {
            config = RemoteConfig.load(getContext());
        }
        return config;
    }

    /** The device's config (the game's settings), or null before the SDK has a context. */
    public synchronized ConfigDocument getDeviceConfig() {
        if (deviceConfig == null && getContext() != null) {
            deviceConfig = new ConfigDocument(getContext());
        }
        return deviceConfig;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // Between attachBaseContext and applicationOnCreate this is the base context; before
        // attachBaseContext both values are null.
        return context != null ? context : application;
    }

    public Activity getActivity() {
        // After a pause this falls back to the last activity created or resumed, which may no
        // longer be in front.
        return activity != null ? activity : lastActivity;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }
}
