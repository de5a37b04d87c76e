/*
 * Maps two lifecycle events: module attachment calls ensureInstance, and activity destruction
 * passes the activity to onActivityDestroy.
 */
package app.sdk.core.common.service.ads;

import android.app.Activity;

import sdk.account.lifecycle.ServiceLifecycle;

/** The ad service's lifecycle, in the module slot of SdkBootstrap under the slot's names. */
public interface AdService extends ServiceLifecycle {

    void ensureInstance();

    void onActivityDestroy(Activity activity);

    @Override
    default void onModulesAttached() {
        ensureInstance();
    }

    @Override
    default void onDestroy(Activity activity) {
        onActivityDestroy(activity);
    }
}
