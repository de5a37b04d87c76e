/*
 * Bridges the slot callbacks to service-named methods through default methods. An implementer
 * writes the six service methods plus onModulesAttached and onDestroy, which stay abstract here.
 */
package sdk.account.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A service's lifecycle under its own names, in a module slot under the slot's names. */
public interface ServiceLifecycle extends ModuleLifecycle {

    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    @Override
    default void onAttachBaseContext(Application application, Context baseContext) {
        // Each default passes its arguments on unchanged, so the implementer sees exactly what the
        // slot caller passed.
        onApplicationAttachBaseContext(application, baseContext);
    }

    @Override
    default void onAppCreate(Application application) {
        onApplicationCreate(application);
    }

    @Override
    default void onStartup(Context context) {
        // The slot's startup step lands in init, so init(context) is what runs when onStartup is
        // called.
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
}
