/*
 * Drives a set of optional SDK modules through the application and activity lifecycle, all through
 * static methods and shared static state. The host's Application calls attachBaseContext and then
 * onCreate, and onCreate registers activity callbacks that forward to activityCreated,
 * activityResumed, activityPaused and activityDestroyed. Activity events are dropped until init2
 * has run. The first resume before that triggers a one-time consent request, and granting it calls
 * init2 with a default AppConfig. init2 starts the modules, either starting the SDK at once or
 * when the app callback signals it has finished, and then replays the held activity.
 */
package app.boot;

import app.assets.AssetTextReader;
import app.assets.LogUtil;
import app.assets.ProcessInfo;
import app.consent.ConsentCallback;
import app.consent.ConsentManager;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import ad.manager.AdConfig2;
import sdk.account.AdHolder;
import sdk.account.OrderStore;
import sdk.account.callback.FinishCallback;
import sdk.account.lifecycle.ActivityHandler;
import sdk.account.lifecycle.ActivityResultHandler;
import sdk.account.lifecycle.AppLifecycleCallback;
import sdk.account.lifecycle.ModuleLifecycle;
import app.messaging.log.Logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK Bootstrap lifecycle handler.
 */
public final class SdkBootstrap {

    /**
     * Guard that makes attachBaseContext do its work once per process; later calls return at once.
     */
    public static boolean multiDexInstalled = false;

    /**
     * Activity name keywords from the asset. It stays null until loadKeywords finds the array, and
     * while null every activity counts as trackable.
     */
    public static JSONArray keywordFilters = null;

    /**
     * Guard that makes onCreate do its work once per process.
     */
    public static boolean appCreated = false;

    /**
     * Activity held between the first resume and init2, so init2 can hand it to the manager and
     * replay its create and resume. It is cleared after the replay.
     */
    public static Activity currentActivity = null;

    /**
     * Set by init2 and read by startSdk to decide whether secondModule starts.
     */
    public static AppConfig config = null;

    /**
     * Gates every activity callback except newIntent and activityResult. Until it is true those
     * callbacks return early, and a resume instead holds the activity and asks for consent.
     */
    public static boolean sdkInitialized = false;

    /**
     * Makes the consent prompt appear at most once per process, whether it is granted or refused.
     */
    public static boolean consentRequested = false;

    private static final String TAG = "SdkBootstrap";

    public static void attachBaseContext(Application application, Context baseContext) {
        // The flag is set before any work, so a nested or repeated call cannot install or notify
        // twice.
        if (multiDexInstalled) return;
        multiDexInstalled = true;
        // MultiDex is installed first so that the classes used below can be loaded from secondary
        // dex files on platforms that need it.
        MultiDex.install(baseContext);
        AdSdkManager adSdkManager = AdSdkManager.getSdkInstance();
        adSdkManager.applicationAttachBaseContext(application, baseContext);

        OrderStore.instance.init(application);

        // All present modules get onModulesAttached before any of them gets onAttachBaseContext.
        notifyModulesAttached();

        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            firstModule.onAttachBaseContext(application, baseContext);
        }
        ModuleLifecycle secModule = AdHolder.secondModule;
        if (secModule != null) {
            secModule.onAttachBaseContext(application, baseContext);
        }
        ModuleLifecycle thirdModule = AdHolder.thirdModule;
        if (thirdModule != null) {
            thirdModule.onAttachBaseContext(application, baseContext);
        }

        // Only in the main process do resultHandler attach and the level-0 report happen; the
        // other modules attach in every process.
        if (ProcessInfo.isMainProcess(application)) {
            ModuleLifecycle fourthModule = AdHolder.resultHandler;
            if (fourthModule != null) {
                fourthModule.onAttachBaseContext(application, baseContext);
            }
            StatsReporter.reportLevel(0);
        }
        ModuleLifecycle fifthModule = AdHolder.activityHandler;
        if (fifthModule != null) {
            fifthModule.onAttachBaseContext(application, baseContext);
        }
        ModuleLifecycle sevenModule = AdHolder.sevenModule;
        if (sevenModule != null) {
            sevenModule.onAttachBaseContext(application, baseContext);
        }
    }

    public static void onCreate(Application application) {
        if (appCreated) return;
        appCreated = true;
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 150), Decrypter.decrypt2(new byte[]{}, 250) + application);

        AdSdkManager adSdkManager = AdSdkManager.getSdkInstance();
        adSdkManager.applicationOnCreate(application);

        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            firstModule.onAppCreate(application);
        }
        ModuleLifecycle secModule = AdHolder.secondModule;
        if (secModule != null) {
            secModule.onAppCreate(application);
        }
        ModuleLifecycle thirdModule = AdHolder.thirdModule;
        if (thirdModule != null) {
            thirdModule.onAppCreate(application);
        }

        // The level-1 report is limited to the main process, but unlike in attachBaseContext,
        // resultHandler gets onAppCreate in every process.
        if (ProcessInfo.isMainProcess(application)) {
            StatsReporter.reportLevel(1);
        }

        ModuleLifecycle fourthModule = AdHolder.resultHandler;
        if (fourthModule != null) {
            fourthModule.onAppCreate(application);
        }
        ModuleLifecycle fifthModule = AdHolder.activityHandler;
        if (fifthModule != null) {
            fifthModule.onAppCreate(application);
        }
        ModuleLifecycle sevenModule = AdHolder.sevenModule;
        if (sevenModule != null) {
            sevenModule.onAppCreate(application);
        }
        ModuleLifecycle appLifecycleCb = AdHolder.appCallback;
        if (appLifecycleCb != null) {
            appLifecycleCb.onAppCreate(application);
        }

        // The filters are loaded before the activity callbacks are registered, so any later
        // isTrackable check sees the keyword list if the asset supplied one.
        loadKeywords(application);

        // Only created, resumed, paused and destroyed are forwarded. The started, stopped and
        // save-state overrides have empty bodies and do not reach the matching static methods.
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity,
                            @Nullable Bundle bundle) {
                        SdkBootstrap.activityCreated(activity);
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        SdkBootstrap.activityResumed(activity);
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {
                        SdkBootstrap.activityPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity,
                            @NonNull Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        SdkBootstrap.activityDestroyed(activity);
                    }
                });
    }

    /**
     * Initializes the SDK modules once; an activity resumed before this call is replayed afterwards.
     */
    public static void init2(Context baseContext, @NonNull AppConfig appConfig) {
        // A second call returns here, so the config from the first call stays in effect.
        if (sdkInitialized) return;
        config = appConfig;
        // The flag is set before the work below so that the replay of activityCreated and
        // activityResumed at the end passes their sdkInitialized check.
        sdkInitialized = true;

        if (appConfig != null) {
            Logger.getInstance().setLoggable(appConfig.getTraceEnabled());
        }

        AdSdkManager sdkMgr = AdSdkManager.getSdkInstance();
        sdkMgr.setLogEnabled(appConfig.getTraceEnabled());

        // An activity held from before consent is given to the manager before its init runs.
        if (currentActivity != null) {
            sdkMgr.setCurrentActivity(currentActivity);
        }
        sdkMgr.init();
        LogUtil.logDebug(TAG, "init2: the SDK starts");

        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            LogUtil.logDebug(TAG, "starts " + firstModule.getClass().getName());
            firstModule.onStartup(baseContext);
        }

        // With an app callback present, startSdk waits until that callback calls onFinish. Without
        // one it runs here at once. In both cases the modules below start without waiting for it.
        AppLifecycleCallback appLifecycleCb = AdHolder.appCallback;
        if(appLifecycleCb != null){
            appLifecycleCb.setFinishCallback(new FinishCallback() {
                @Override
                public void onFinish() {
                    startSdkDeferred(baseContext);
                }
            });
            LogUtil.logDebug(TAG, "starts " + appLifecycleCb.getClass().getName());
            AdHolder.appCallback.onStartup(baseContext);
        } else {
            // Start SDK at once for others.
            startSdk(baseContext);
        }

        ModuleLifecycle fourthModule = AdHolder.resultHandler;
        if (fourthModule != null) {
            fourthModule.onStartup(baseContext);
        }

        ModuleLifecycle sixthModule = AdHolder.sixthModule;
        if (sixthModule != null) {
            sixthModule.onStartup(baseContext);
        }

        ModuleLifecycle sevenModule = AdHolder.sevenModule;
        if (sevenModule != null) {
            sevenModule.onStartup(baseContext);
        }

        ModuleLifecycle activityHandler = AdHolder.activityHandler;
        if(activityHandler != null){
            LogUtil.logDebug(TAG, "starts " + activityHandler.getClass().getName());
            activityHandler.onStartup(baseContext);
        }

        // The first activity's onActivityCreated arrived while sdkInitialized was false and was
        // dropped, so create and resume are replayed in order and the reference is then released.
        if (currentActivity != null) {
            activityCreated(currentActivity);
            activityResumed(currentActivity);
            currentActivity = null;
        }

    }

    /** At the first activity, asks once for the privacy consent; init2 runs when it is given. */
    public static void requestConsent(final Activity activity) {
        // After a denial, later resumes reach this check and return, so the SDK stays off until
        // the process restarts.
        if (consentRequested) return;
        consentRequested = true;
        ConsentManager.requestConsent(activity, 0, new ConsentCallback() {
            @Override
            public void onGranted() {
                // While uninitialized, each resume overwrites currentActivity. Setting it here
                // makes init2 replay the activity that showed the prompt, not whichever resumed
                // last.
                currentActivity = activity;
                init2(activity.getApplicationContext(), new AppConfig.Builder().build());
            }

            @Override
            public void onDenied() {
                LogUtil.logDebug(TAG, "consent refused: the SDK stays off");
            }
        });
    }

    /**
     * The manager is marked running and the startup report is sent before secondModule and
     * thirdModule start.
     */
    public static void startSdk(Context baseContext) {
        AdSdkManager.getSdkInstance().setRunning(true);

        startReporting(baseContext);

        // secondModule starts only when a config exists and reporting is enabled in it;
        // thirdModule starts whenever it is present.
        if(config != null) {
            if (config.getReportEnabled()) {
                ModuleLifecycle secModule = AdHolder.secondModule;
                if (secModule != null) {
                    LogUtil.logDebug(TAG, "starts " + secModule.getClass().getName());
                    secModule.onStartup(baseContext);
                }
            }
        }

        ModuleLifecycle thirdModule = AdHolder.thirdModule;
        if (thirdModule != null) {
            LogUtil.logDebug(TAG, "starts " + thirdModule.getClass().getName());
            thirdModule.onStartup(baseContext);
        }
    }

    /**
     * Same effect as startSdk; it is the target of the app callback's finish signal in init2.
     */
    public static void startSdkDeferred(Context baseContext) {
        startSdk(baseContext);
    }

    /**
     * An event passes three gates: the SDK is initialized, the activity is non-null, and its name
     * is trackable. The manager is then told first, followed by the modules in slot order, with
     * sixthModule after activityHandler.
     */
    public static void activityCreated(Activity activity) {
        if (!sdkInitialized) return;
        if (activity == null) return;
        String activityClass = activity.getLocalClassName();
        if (!isTrackable(activityClass)) return;

        AdSdkManager.getSdkInstance().activityOnCreate(activity);

        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            firstModule.onCreate(activity);
        }
        ModuleLifecycle secModule = AdHolder.secondModule;
        if (secModule != null) {
            secModule.onCreate(activity);
        }
        ModuleLifecycle thirdModule = AdHolder.thirdModule;
        if (thirdModule != null) {
            thirdModule.onCreate(activity);
        }
        ModuleLifecycle fourthModule = AdHolder.resultHandler;
        if (fourthModule != null) {
            fourthModule.onCreate(activity);
        }

        ModuleLifecycle activityHandler = AdHolder.activityHandler;
        if(activityHandler != null){
            activityHandler.onCreate(activity);
        }

        ModuleLifecycle resultCallback = AdHolder.sixthModule;
        if(resultCallback != null){
            resultCallback.onCreate(activity);
        }

        ModuleLifecycle sevenModule = AdHolder.sevenModule;
        if (sevenModule != null) {
            sevenModule.onCreate(activity);
        }
    }

    public static void activityStarted(Activity activity) {
    }

    public static void activityResumed(Activity activity) {
        // Before init the activity is held rather than dispatched, and the consent request is
        // made. Example: a first resume of activity A stores A, shows the prompt, and on grant
        // init2 replays A's create and resume.
        if (!sdkInitialized) {
            // Kept until init2 runs.
            currentActivity = activity;
            requestConsent(activity);
            return;
        }
        if (activity == null) return;
        String activityClass = activity.getLocalClassName();
        if (!isTrackable(activityClass)) return;

        AdSdkManager.getSdkInstance().activityOnResume(activity);

        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            firstModule.onResume(activity);
        }
        ModuleLifecycle secModule = AdHolder.secondModule;
        if (secModule != null) {
            secModule.onResume(activity);
        }
        ModuleLifecycle thirdModule = AdHolder.thirdModule;
        if (thirdModule != null) {
            thirdModule.onResume(activity);
        }
        ModuleLifecycle fourthModule = AdHolder.resultHandler;
        if (fourthModule != null) {
            fourthModule.onResume(activity);
        }

        ModuleLifecycle activityHandler = AdHolder.activityHandler;
        if(activityHandler != null){
            activityHandler.onResume(activity);
        }

        ModuleLifecycle resultCallback = AdHolder.sixthModule;
        if(resultCallback != null){
            resultCallback.onResume(activity);
        }

        ModuleLifecycle sevenModule = AdHolder.sevenModule;
        if (sevenModule != null) {
            sevenModule.onResume(activity);
        }
    }

    /**
     * Uses the same gates and module order as activityCreated, with the manager told first.
     */
    public static void activityPaused(Activity activity) {
        if (!sdkInitialized) return;
        if (activity == null) return;
        String activityClass = activity.getLocalClassName();
        if (!isTrackable(activityClass)) return;

        AdSdkManager.getSdkInstance().activityOnPause(activity);

        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            firstModule.onPause(activity);
        }
        ModuleLifecycle secModule = AdHolder.secondModule;
        if (secModule != null) {
            secModule.onPause(activity);
        }
        ModuleLifecycle thirdModule = AdHolder.thirdModule;
        if (thirdModule != null) {
            thirdModule.onPause(activity);
        }
        ModuleLifecycle fourthModule = AdHolder.resultHandler;
        if (fourthModule != null) {
            fourthModule.onPause(activity);
        }

        ModuleLifecycle activityHandler = AdHolder.activityHandler;
        if(activityHandler != null){
            activityHandler.onPause(activity);
        }

        ModuleLifecycle resultCallback = AdHolder.sixthModule;
        if(resultCallback != null){
            resultCallback.onPause(activity);
        }

        ModuleLifecycle sevenModule = AdHolder.sevenModule;
        if (sevenModule != null) {
            sevenModule.onPause(activity);
        }
    }

    public static void activityStopped(Activity activity) {
    }

    public static void activitySaveState(Activity activity) {
    }

    /**
     * Only firstModule and secondModule get onDestroy, and the manager is not told.
     */
    public static void activityDestroyed(Activity activity) {
        if (!sdkInitialized) return;
        if (activity == null) return;
        String activityClass = activity.getLocalClassName();
        if (!isTrackable(activityClass)) return;

        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            firstModule.onDestroy(activity);
        }
        ModuleLifecycle secModule = AdHolder.secondModule;
        if (secModule != null) {
            secModule.onDestroy(activity);
        }
    }

    /**
     * There is no sdkInitialized or isTrackable gate here. The new intent is forwarded whenever
     * activityHandler is set.
     */
    public static void newIntent(Activity activity, Intent newIntent) {
        ActivityHandler activityHandler = AdHolder.activityHandler;
        if(activityHandler != null){
            activityHandler.onNewIntent(newIntent);
        }
    }

    /**
     * This is also ungated. activityHandler sees the result before resultHandler, and each is
     * called only if set.
     */
    public static void activityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityHandler activityHandler = AdHolder.activityHandler;
        if(activityHandler != null){
            activityHandler.onActivityResult(activity, requestCode, resultCode, data);
        }

        ActivityResultHandler resultCallback = AdHolder.resultHandler;
        if(resultCallback != null){
            resultCallback.handleResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Loads the activity name filters from a JSON text.
     */
    public static void loadKeywords(Context context) {
        // If parsing throws, the stack trace is printed and keywordFilters keeps its previous
        // value, which is null on first load, so every activity stays trackable.
        String jsonStr = AssetTextReader.readAssetText(StringDecoder.decode(new byte[]{}, 183), context);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The array is assigned only when the key check passes; otherwise keywordFilters is
            // left unchanged.
            if (jsonObj.has(Decrypter.decrypt2(new byte[]{}, 54))) {
                keywordFilters = jsonObj.getJSONArray(StringDecoder.decode(new byte[]{}, 216));
            }
        } catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Use the loaded keywords to check the class name of the `Activity`.
     * An activity whose name matches a keyword is not tracked.
     */
    public static boolean isTrackable(String activityClass) {
        String activitySrc = activityClass;
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 130) + activityClass);
        // An empty or null name, or no loaded filters, skips the loop and returns true.
        if (!TextUtils.isEmpty(activityClass) && keywordFilters != null) {
            for (int nIdx = 0; nIdx < keywordFilters.length(); nIdx++) {
                try {
                    // The name is lowercased inside the loop, so the last log shows the lowercased
                    // name whenever a keyword was examined, and the original name otherwise.
                    activitySrc = activitySrc.toLowerCase();
                    String activityDst = keywordFilters.getString(nIdx).toLowerCase();
                    // Empty keywords are skipped because every string contains the empty string,
                    // so one would block every activity.
                    if (TextUtils.isEmpty(activityDst)) continue;
                    // Matching is case-insensitive and works both ways. Example: the name
                    // "ui.MainActivity" becomes "ui.mainactivity" and matches the keyword "Main"
                    // because it contains "main". It also matches the keyword
                    // "ui.mainactivity.full", which contains the name. Either way the result is
                    // false.
                    if (activitySrc.contains(activityDst) || activityDst.contains(activitySrc)) {
                        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 206), Decrypter.decrypt2(new byte[]{}, 142) + activitySrc);
                        return false;
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 103) + activitySrc);
        return true;
    }

    public static void startReporting(Context baseContext) {
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 78));
        AdConfig2.sharedInstance().reportStartup(baseContext);
    }

    /**
     * This covers all seven slots, including sixthModule, which gets no onAttachBaseContext or
     * onAppCreate call.
     */
    public static void notifyModulesAttached() {
        ModuleLifecycle firstModule = AdHolder.firstModule;
        if (firstModule != null) {
            firstModule.onModulesAttached();
        }
        ModuleLifecycle secondModule = AdHolder.secondModule;
        if (secondModule != null) {
            secondModule.onModulesAttached();
        }
        ModuleLifecycle thirdModule = AdHolder.thirdModule;
        if (thirdModule != null) {
            thirdModule.onModulesAttached();
        }
        ModuleLifecycle fourthModule = AdHolder.resultHandler;
        if (fourthModule != null) {
            fourthModule.onModulesAttached();
        }
        ModuleLifecycle fifthModule = AdHolder.activityHandler;
        if (fifthModule != null) {
            fifthModule.onModulesAttached();
        }
        ModuleLifecycle sixthModule = AdHolder.sixthModule;
        if (sixthModule != null) {
            sixthModule.onModulesAttached();
        }
        ModuleLifecycle sevenModule = AdHolder.sevenModule;
        if (sevenModule != null) {
            sevenModule.onModulesAttached();
        }
    }

}
