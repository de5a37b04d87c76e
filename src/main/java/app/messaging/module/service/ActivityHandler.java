/*
 * Adapts the SDK lifecycle to two methods: module attachment runs initInstance, a new intent goes
 * to onActivityNewIntent, and activity destruction is ignored by default.
 */
package app.messaging.module.service;

import android.app.Activity;
import android.content.Intent;

import sdk.account.lifecycle.ServiceLifecycle;

/** The pay service's lifecycle, in the activity-handler slot of SdkBootstrap under the slot's names. */
public interface ActivityHandler extends sdk.account.lifecycle.ActivityHandler, ServiceLifecycle {

    void initInstance();

    void onActivityNewIntent(Intent intent);

    @Override
    default void onModulesAttached() {
        initInstance();
    }

    @Override
    default void onDestroy(Activity activity) {
    }

    @Override
    default void onNewIntent(Intent intent) {
        onActivityNewIntent(intent);
    }
}
