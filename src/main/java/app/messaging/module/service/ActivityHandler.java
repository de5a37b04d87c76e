package app.messaging.module.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** The pay service's lifecycle, in the activity-handler slot of SdkBootstrap under the slot's names. */
public interface ActivityHandler extends sdk.account.lifecycle.ActivityHandler {

    void initInstance();

    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityNewIntent(Intent intent);

    @Override
    default void onModulesAttached() {
        initInstance();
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
    }

    @Override
    default void onNewIntent(Intent intent) {
        onActivityNewIntent(intent);
    }
}
