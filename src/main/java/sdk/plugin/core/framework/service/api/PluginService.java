package sdk.plugin.core.framework.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import sdk.account.lifecycle.ModuleLifecycle;

/** The analytics plugin service's lifecycle, in the module slot of SdkBootstrap under the slot's names. */
public interface PluginService extends ModuleLifecycle {

    void ensureInstance();

    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    @Override
    default void onModulesAttached() {
        ensureInstance();
    }

    @Override
    default void onAttachBaseContext(Application application, Context baseContext) {
        onApplicationAttachBaseContext(application, baseContext);
    }

    @Override
    default void onAppCreate(Application application) {
        onApplicationCreate(application);
    }

    @Override
    default void onStartup(Context context) {
        init(context);
    }

    @Override
    default void onCreate(Activity activity) {
        onActivityCreate(activity);
    }

    @Override
    default void onResume(Activity activity) {
        onActivityResume(activity);
    }

    @Override
    default void onPause(Activity activity) {
        onActivityPause(activity);
    }

    @Override
    default void onDestroy(Activity activity) {
        onActivityDestroy(activity);
    }
}
