/*
 * Routes ad requests from the shared ad framework to seven per-format agents, choosing the agent
 * by matching the ad's type string. init() must run first: it builds the agents, forwards the host
 * activity's resume, pause and destroy to them, and installs the SDK-ready callback. Until
 * AdInitializer reports success, loadAD queues requests by position id, and the openSplash
 * overloads park one splash request and start SDK initialisation. The ready callback then loads
 * the parked splash and drains the queue. openAD shows loaded ads, closeAD and clearTimeOutAd
 * release them, and checkAD reports status to AdController.
 */
package ad.floaticon;

import app.assets.LogUtil;
import app.boot.AdSdkManager;
import app.init.AdInitializer;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import ad.manager.AdAdapter;
import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ConfigStore;
import ad.manager.ViewBinder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide adapter that owns one instance of each format agent; every agent field stays null
 * until init() runs, so all dispatch methods except the second openSplash overload depend on it.
 */
public class VivoAdManager2 extends AdAdapter {
    /**
     * Serves both as the adapter name returned by getName and as the prefix of every log line
     * here.
     */
    public static String TAG = StringDecoder.decode(new byte[]{}, 56);
    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static VivoAdManager2 mInstance;
    private BannerManager mVivoAgent;
    private IconAdManager mVivoIconAgent;
    private NativeAdController mVivoNativeAgent;
    private SplashAdManager mVivoNativeMAgent;
    private VivoInterstitialManager mVivoPlaqueAgent;
    private VivoSplashAdHelper mVivoSplashAgent;
    private RewardVideoLoader mVivoVideoAgent;
    /**
     * Holds at most one splash request made before the SDK was ready; a second early call replaces
     * the first, and the ready callback clears it after loading.
     */
    private AdInfo splashParam;
    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    // Ads requested before the SDK finished initialising, loaded once it succeeds
    private Map<String, AdInfo> adParamMap = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /** Reports the ad's state, as its agent left it. */
    @Override
    public void checkAD(AdInfo adInfo) {
        AdController.obtain().notifyShowStatus(adInfo.getId(), adInfo.getStatus());
    }

    @Override
    public boolean init(Activity activity) {
        // The activity argument is not used; setup comes from the application held by
        // AdSdkManager.
        return init();
    }

    @Override
    public void loadAdSource(ConfigStore configStore) {
        // Loading the ad source only means starting SDK initialisation, which does nothing once it
        // has already succeeded.
        initSDK(configStore);
    }

    /**
     * Passes the timed-out ad to every agent regardless of its type, so each agent must ignore ads
     * it does not hold; all agent fields must already be set by init().
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        this.mVivoAgent.clearTimeOutAd(adInfo);
        this.mVivoSplashAgent.clearTimeOutAd(adInfo);
        this.mVivoNativeAgent.clearTimeOutAd(adInfo);
        this.mVivoNativeMAgent.clearTimeOutAd(adInfo);
        this.mVivoIconAgent.clearTimeOutAd(adInfo);
        // The interstitial and reward-video agents clear entries through removeAd rather than
        // clearTimeOutAd.
        this.mVivoPlaqueAgent.removeAd(adInfo);
        this.mVivoVideoAgent.removeAd(adInfo);
    }

    public void closeAD(AdInfo adInfo) {
        String adType = adInfo.getType();
        Log.i(Decrypter.decrypt2(new byte[]{}, 58), TAG + Decrypter.decrypt2(new byte[]{}, 66) + adType + StringDecoder.decode(new byte[]{}, 186) + adInfo.getAdName());
        int adKind;
        // Two-step match: the type's hashCode selects a case, then equals checks the full text
        // against that case's decoded constant. A hash match with different text, or any other
        // hash, gives -1. For example, a type whose hash is 3226745 and whose text equals its
        // constant becomes kind 4.
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 123))) {
                    adKind = 0;
                    break;
                }
                adKind = -1;
                break;
            case -985760068:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 46))) {
                    adKind = 1;
                    break;
                }
                adKind = -1;
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 204))) {
                    adKind = 4;
                    break;
                }
                adKind = -1;
                break;
            case 112202875:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 43))) {
                    adKind = 3;
                    break;
                }
                adKind = -1;
                break;
            case 433879839:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 178))) {
                    adKind = 2;
                    break;
                }
                adKind = -1;
                break;
            default:
                adKind = -1;
                break;
        }
        // Kinds 1 and 2 both go to the interstitial agent; kind -1 closes nothing. Splash and
        // native types have no case here, so closing them is a no-op.
        switch (adKind) {
            case 0:
                this.mVivoAgent.closeBanner(adInfo);
                break;
            case 1:
            case 2:
                this.mVivoPlaqueAgent.releaseAd(adInfo);
                break;
            case 3:
                this.mVivoVideoAgent.closeAd(adInfo);
                break;
            case 4:
                this.mVivoIconAgent.closeIconAd(adInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Always returns true. Each call creates fresh agents, which drops any state the old ones
     * held, and registers another lifecycle listener and init callback.
     */
    public boolean init() {
        this.mVivoAgent = new BannerManager();
        this.mVivoNativeAgent = new NativeAdController();
        this.mVivoNativeMAgent = new SplashAdManager();
        this.mVivoIconAgent = new IconAdManager();
        this.mVivoSplashAgent = new VivoSplashAdHelper();
        this.mVivoPlaqueAgent = new VivoInterstitialManager();
        this.mVivoVideoAgent = new RewardVideoLoader();
        // Listens to every activity in the application but acts only when the activity is the one
        // AdSdkManager currently holds, so other screens do not pause or resume the ad agents.
        AdSdkManager.getSdkInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(@NonNull Activity activity) {
                if (AdSdkManager.getSdkInstance().getActivity() == activity) {
                    VivoAdManager2.this.onResume();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(@NonNull Activity activity) {
                if (AdSdkManager.getSdkInstance().getActivity() == activity) {
                    VivoAdManager2.this.onPause();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (AdSdkManager.getSdkInstance().getActivity() == activity) {
                    VivoAdManager2.this.onDestroy();
                }
            }
        });
        // Runs once the SDK reports ready; it replays work that arrived too early, first the
        // parked splash, then the queued loadAD requests.
        AdInitializer.getInstance().setInitCallback(new AdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                if (VivoAdManager2.this.splashParam != null) {
                    // Uses the same type test as openSplash(AdInfo, String): a match goes to the
                    // splash helper with no view binder, and anything else goes to the native
                    // message agent.
                    if (TextUtils.equals(VivoAdManager2.this.splashParam.getType(), Decrypter.decrypt2(new byte[]{}, 20))) {
                        VivoAdManager2.this.mVivoSplashAgent.loadSplash(VivoAdManager2.this.splashParam.getPosId(), VivoAdManager2.this.splashParam, null);
                    } else {
                        VivoAdManager2.this.mVivoNativeMAgent.loadMsg(VivoAdManager2.this.splashParam);
                    }
                    // Cleared so a later success callback does not load the same splash twice.
                    VivoAdManager2.this.splashParam = null;
                }
                for (Map.Entry<String, AdInfo> entry : VivoAdManager2.this.adParamMap.entrySet()) {
                    AdInfo adInfo = entry.getValue();
                    // Null values are skipped; loadAD runs its normal type dispatch on each entry.
                    if (adInfo != null) {
                        VivoAdManager2.this.loadAD(adInfo);
                    }
                }
                // Emptied after the loop so the queued requests are not replayed if success is
                // reported again.
                VivoAdManager2.this.adParamMap.clear();
            }
        });
        return true;
    }

    public void initSDK(ConfigStore configStore) {
        // Returns early so an SDK that is already up is not initialised a second time.
        if (AdInitializer.getInstance().isInitSuccess()) {
            return;
        }
        // The config store's default value is the key handed to AdInitializer; openSplash instead
        // uses the ad's app id.
        String key = configStore.getDefaultValue();
        AdInitializer.getInstance().init(AdManager2.getInstance().getApplication(), key);
    }

    public void loadAD(AdInfo adInfo) {
        // A null ad is ignored, so it is neither queued nor dispatched.
        if (adInfo == null) {
            return;
        }
        if (!AdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder.decode(new byte[]{}, 202), TAG + Decrypter.decrypt2(new byte[]{}, 238) + adInfo.getType());
            // Keyed by position id, so a second early request for the same position replaces the
            // first and only the latest is loaded when the SDK is ready.
            this.adParamMap.put(adInfo.getPosId(), adInfo);
            return;
        }
        String adType = adInfo.getType();
        Log.i(StringDecoder.decode(new byte[]{}, 114), TAG + Decrypter.decrypt2(new byte[]{}, 185) + adType);
        // Starts at 5 because one case, hash 115328330, breaks on a match without assigning a
        // value, so that type keeps kind 5 and goes to the native message agent.
        int adKind = 5;
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 8))) {
                    adKind = 4;
                    break;
                }
                adKind = -1;
                break;
            case -1733298371:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 142))) {
                    adKind = 3;
                    break;
                }
                adKind = -1;
                break;
            case -1643404568:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 190))) {
                    adKind = 6;
                    break;
                }
                adKind = -1;
                break;
            case -1396342996:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 210))) {
                    adKind = 1;
                    break;
                }
                adKind = -1;
                break;
            case -985760068:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 49))) {
                    adKind = 7;
                    break;
                }
                adKind = -1;
                break;
            case -895866265:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 159))) {
                    adKind = 0;
                    break;
                }
                adKind = -1;
                break;
            case 108417:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 106))) {
                    adKind = 2;
                    break;
                }
                adKind = -1;
                break;
            case 112202875:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 40))) {
                    adKind = 9;
                    break;
                }
                adKind = -1;
                break;
            case 115328330:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 161))) {
                    break;
                }
                adKind = -1;
                break;
            case 433879839:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 122))) {
                    adKind = 8;
                    break;
                }
                adKind = -1;
                break;
            case 2027751386:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 34))) {
                    adKind = 10;
                    break;
                }
                adKind = -1;
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 221))) {
                    adKind = 11;
                    break;
                }
                adKind = -1;
                break;
            default:
                adKind = -1;
                break;
        }
        // Kinds 2 to 4, 5 and 6, and 7 and 8 share an agent. Kind 10 and -1 have no branch, so
        // those types load nothing.
        switch (adKind) {
            case 0:
                // Kind 0 makes no network request; the ad is marked and announced ready at once,
                // and the actual load happens later in openAD through the splash helper.
                adInfo.markReady();
                adInfo.notifyReady();
                break;
            case 1:
                this.mVivoAgent.loadBanner(adInfo);
                break;
            case 2:
            case 3:
            case 4:
                this.mVivoNativeAgent.loadAD(adInfo);
                break;
            case 5:
            case 6:
                this.mVivoNativeMAgent.loadMsg(adInfo);
                break;
            case 7:
            case 8:
                this.mVivoPlaqueAgent.loadInterstitialAd(adInfo);
                break;
            case 9:
                this.mVivoVideoAgent.loadAd(adInfo);
                break;
            case 11:
                this.mVivoIconAgent.loadIconAD(adInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the video agent's canReward result, so the answer depends only on the reward-video
     * state.
     */
    public boolean onBackPressed() {
        return this.mVivoVideoAgent.canReward();
    }

    /**
     * Only the native and icon agents receive destroy; the other agents are left as they are.
     */
    public void onDestroy() {
        this.mVivoNativeAgent.onDestroy();
        this.mVivoIconAgent.onDestroy();
    }

    public void onPause() {
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 128), TAG + StringDecoder.decode(new byte[]{}, 26));
        // On pause the video agent is reset, while onResume calls release on it; the splash and
        // both native agents get the matching pause and resume calls.
        this.mVivoVideoAgent.reset();
        this.mVivoSplashAgent.onPause();
        this.mVivoNativeAgent.onPause();
        this.mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 108), TAG + StringDecoder.decode(new byte[]{}, 11));
        this.mVivoVideoAgent.release();
        this.mVivoSplashAgent.onResume();
        this.mVivoNativeAgent.onResume();
        this.mVivoNativeMAgent.onResume();
    }

    public void openAD(AdInfo adInfo, ViewBinder viewBinder) {
        String adType = adInfo.getType();
        // As in loadAD, the default 5 survives only for the hash 112202875 match, which sends that
        // type to the reward-video agent's showAd.
        int adKind = 5;
        Log.i(StringDecoder.decode(new byte[]{}, 174), TAG + Decrypter.decrypt2(new byte[]{}, 38) + adType + StringDecoder.decode(new byte[]{}, 65) + adInfo.getAdName());
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 79))) {
                    adKind = 1;
                    break;
                }
                adKind = -1;
                break;
            case -1396342996:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 255))) {
                    adKind = 2;
                    break;
                }
                adKind = -1;
                break;
            case -985760068:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 36))) {
                    adKind = 3;
                    break;
                }
                adKind = -1;
                break;
            case -895866265:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 99))) {
                    adKind = 0;
                    break;
                }
                adKind = -1;
                break;
            case 112202875:
                if (adType.equals(Decrypter.decrypt2(new byte[]{}, 65))) {
                    break;
                }
                adKind = -1;
                break;
            case 433879839:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 63))) {
                    adKind = 4;
                    break;
                }
                adKind = -1;
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 104))) {
                    adKind = 6;
                    break;
                }
                adKind = -1;
                break;
            default:
                adKind = -1;
                break;
        }
        switch (adKind) {
            // Kind 0 loads and shows a splash with the caller's view binder in one step, matching
            // loadAD, which only marks this type ready.
            case 0:
                this.mVivoSplashAgent.loadSplash(adInfo.getPosId(), adInfo, viewBinder);
                break;
            case 1:
                this.mVivoNativeMAgent.openSplash(adInfo, viewBinder);
                break;
            case 2:
                this.mVivoAgent.openBanner(adInfo, viewBinder);
                break;
            // Kinds 3 and 4 both show through the interstitial agent; types with no case,
            // including native ones, produce -1 and show nothing.
            case 3:
            case 4:
                this.mVivoPlaqueAgent.showInterstitialAd(adInfo, viewBinder);
                break;
            case 5:
                this.mVivoVideoAgent.showAd(adInfo, viewBinder);
                break;
            case 6:
                this.mVivoIconAgent.openIconAd(adInfo, viewBinder);
                break;
            default:
                break;
        }
    }

    /**
     * The adCode argument is not read. The ad is tagged with a fixed parameter before any branch,
     * so a parked splash keeps the tag when the ready callback loads it.
     */
    public void openSplash(AdInfo adInfo, String adCode) {
        adInfo.putParam(Decrypter.decrypt2(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 208));
        if (!AdInitializer.getInstance().isInitSuccess()) {
            // Parks this ad and starts initialisation with the ad's own app id; the ready callback
            // loads it later, choosing the agent by the same type test.
            this.splashParam = adInfo;
            AdInitializer.getInstance().init(AdManager2.getInstance().getApplication(), adInfo.getAppId());
        } else if (TextUtils.equals(adInfo.getType(), Decrypter.decrypt2(new byte[]{}, 20))) {
            this.mVivoSplashAgent.loadSplash(adInfo.getPosId(), adInfo, null);
        } else {
            this.mVivoNativeMAgent.loadMsg(adInfo);
        }
    }

    /**
     * Builds an AdInfo from the four arguments plus two fixed entries, then follows the same
     * park-or-load rule as the other overload.
     */
    public void openSplash(String key, String platSdkAppId, String appId, String pkgName) {
        HashMap<String, String> adInfoParams = new HashMap<>();
        adInfoParams.put(StringDecoder.decode(new byte[]{}, 147), key);
        adInfoParams.put(StringDecoder.decode(new byte[]{}, 85), platSdkAppId);
        adInfoParams.put(StringDecoder.decode(new byte[]{}, 186), appId);
        adInfoParams.put(Decrypter.decrypt2(new byte[]{}, 102), pkgName);
        adInfoParams.put(Decrypter.decrypt2(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 231));
        adInfoParams.put(Decrypter.decrypt2(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 88));
        AdInfo adInfo = new AdInfo(adInfoParams);
        if (!AdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = adInfo;
            // Initialises with platSdkAppId; as in the other overload, any earlier parked splash
            // is replaced by this one.
            AdInitializer.getInstance().init(AdManager2.getInstance().getApplication(), platSdkAppId);
            return;
        }
        // Here the package name, not the ad type, chooses the agent, and key is passed as the
        // position id to the splash helper.
        if (pkgName.equals(Decrypter.decrypt2(new byte[]{}, 207))) {
            this.mVivoSplashAgent.loadSplash(key, adInfo, null);
        } else {
            // Creates the native message agent on demand, so this branch works even when init()
            // has not yet built the agents.
            if (this.mVivoNativeMAgent == null) {
                this.mVivoNativeMAgent = new SplashAdManager();
            }
            this.mVivoNativeMAgent.loadMsg(adInfo);
        }
    }
}
