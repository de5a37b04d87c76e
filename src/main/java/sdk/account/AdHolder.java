package sdk.account;

import app.ads.service.AdServiceImpl;
import app.module.AppStartupModule;
import sdk.account.lifecycle.ActivityHandler;
import sdk.account.lifecycle.ActivityResultHandler;
import sdk.account.lifecycle.AppLifecycleCallback;
import sdk.account.lifecycle.ModuleLifecycle;
import sdk.tracking.LifecycleServiceImpl;

/**
 * The module slots that SdkBootstrap runs, filled with the project's service classes: the tracking hub reports
 * (second), the start-up module finishes before the SDK starts (appCallback). A slot whose module is not in the
 * build stays empty.
 */
public final class AdHolder {

    public static ModuleLifecycle firstModule;
    public static ModuleLifecycle secondModule = new LifecycleServiceImpl();
    public static ModuleLifecycle thirdModule = new AdServiceImpl();
    public static ActivityResultHandler resultHandler;
    public static ActivityHandler activityHandler;
    public static ModuleLifecycle sixthModule;
    public static ModuleLifecycle sevenModule;
    public static AppLifecycleCallback appCallback = new AppStartupModule();

    private AdHolder() {
    }
}
