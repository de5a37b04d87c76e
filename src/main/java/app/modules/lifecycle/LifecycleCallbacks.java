/*
 * Renames the ModuleLifecycle events for an implementation. onModulesAttached becomes onPreInit,
 * onAttachBaseContext becomes onApplicationAttach, onAppCreate becomes onApplicationCreated and
 * onStartup becomes onAttach. onCreate, onResume, onPause and onDestroy become the matching
 * onActivity methods. Each default only forwards its arguments, so the implementation sees events
 * in the order the host fires them.
 */
package app.modules.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import sdk.account.lifecycle.ModuleLifecycle;

/** The tracking service's lifecycle, in the module slot of SdkBootstrap under the slot's names. */
public interface LifecycleCallbacks extends ModuleLifecycle {

    void onPreInit();

    void onApplicationAttach(Application application, Context context);

    void onApplicationCreated(Application application);

    void onAttach(Context context);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);

    @Override
    default void onModulesAttached() {
        onPreInit();
    }

    @Override
    default void onAttachBaseContext(Application application, Context baseContext) {
        // The base context arrives as a second argument, separate from the Application.
        onApplicationAttach(application, baseContext);
    }

    @Override
    default void onAppCreate(Application application) {
        onApplicationCreated(application);
    }

    @Override
    default void onStartup(Context context) {
        onAttach(context);
    }

    @Override
    default void onCreate(Activity activity) {
        onActivityCreated(activity);
    }

    @Override
    default void onResume(Activity activity) {
        onActivityResumed(activity);
    }

    @Override
    default void onPause(Activity activity) {
        onActivityPaused(activity);
    }

    @Override
    default void onDestroy(Activity activity) {
        onActivityDestroyed(activity);
    }
}
