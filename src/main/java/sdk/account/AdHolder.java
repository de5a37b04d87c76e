/*
 * Public static slots filled when the class is initialized. resultHandler, sixthModule and
 * sevenModule are never assigned here and stay null unless set elsewhere, so readers must allow
 * for null slots.
 */
package sdk.account;

import app.ads.service.AdServiceImpl;
import app.api.client.ActivityLifecycleDelegate;
import app.module.AppStartupModule;
import sdk.account.lifecycle.ActivityHandler;
import sdk.account.lifecycle.ActivityResultHandler;
import sdk.account.lifecycle.AppLifecycleCallback;
import sdk.account.lifecycle.ModuleLifecycle;
import sdk.plugin.impl.PluginServiceImpl;
import sdk.tracking.LifecycleServiceImpl;

/**
 * The module slots that SdkBootstrap runs, filled with the project's service classes: the analytics plugin hub
 * (first: it loads its plugins at attach and starts them in init2, before the SDK runs, and follows every activity
 * to its destroy), the tracking hub reports (second), the ad module starts after the consent (third), the pay
 * manager takes the activity's lifecycle and results (activityHandler), the start-up module finishes before the SDK
 * starts (appCallback). A slot whose module is not in the build stays empty.
 */
public final class AdHolder {

    /**
     * Java runs static initializers in field order, so each service's constructor runs, in this
     * order, when AdHolder is first used.
     */
    public static ModuleLifecycle firstModule = new PluginServiceImpl();
    public static ModuleLifecycle secondModule = new LifecycleServiceImpl();
    public static ModuleLifecycle thirdModule = new AdServiceImpl();
    public static ActivityResultHandler resultHandler;
    /**
     * As an ActivityHandler, this slot also receives new intents and activity results on top of
     * the common lifecycle.
     */
    public static ActivityHandler activityHandler = new ActivityLifecycleDelegate();
    public static ModuleLifecycle sixthModule;
    public static ModuleLifecycle sevenModule;
    /**
     * This slot's type adds a FinishCallback setter to the module lifecycle.
     */
    public static AppLifecycleCallback appCallback = new AppStartupModule();

    private AdHolder() {
    }
}
