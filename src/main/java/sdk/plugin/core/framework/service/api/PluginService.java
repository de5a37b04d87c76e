/*
 * Completes the ServiceLifecycle bridge by mapping onModulesAttached to ensureInstance and
 * onDestroy to onActivityDestroy, leaving implementers only service-named methods.
 */
package sdk.plugin.core.framework.service.api;

import android.app.Activity;

import sdk.account.lifecycle.ServiceLifecycle;

/** The analytics plugin service's lifecycle, in the module slot of SdkBootstrap under the slot's names. */
public interface PluginService extends ServiceLifecycle {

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
