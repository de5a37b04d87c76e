/*
 * Narrows the AppLifecycleCallback events to two. Attaching the base context calls
 * attachApplication with the Application, and startup calls init with its context. Every other
 * event is a no-op by default, so implementations override only what they need.
 */
package app.sdk.base.core.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import sdk.account.lifecycle.AppLifecycleCallback;

/** The start-up service, in the module slot of SdkBootstrap under the slot's names. */
public interface StartupService extends AppLifecycleCallback {

    void attachApplication(Application application);

    void init(Context context);

    @Override
    default void onAttachBaseContext(Application application, Context baseContext) {
        // The base context argument is dropped here; only the Application reaches
        // attachApplication.
        attachApplication(application);
    }

    @Override
    default void onStartup(Context context) {
        init(context);
    }

    @Override
    default void onModulesAttached() {
    }

    @Override
    default void onAppCreate(Application application) {
    }

    @Override
    default void onCreate(Activity activity) {
    }

    @Override
    default void onResume(Activity activity) {
    }

    @Override
    default void onPause(Activity activity) {
    }

    @Override
    default void onDestroy(Activity activity) {
    }
}
