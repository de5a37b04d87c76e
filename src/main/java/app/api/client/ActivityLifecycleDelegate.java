/*
 * Registers as a service implementation of ActivityHandler and forwards each application and
 * activity lifecycle callback, with its arguments unchanged, to the matching method of the
 * AdTracker singleton. It holds no state of its own, so the order of calls, such as attaching the
 * base context before create, is whatever order the host uses. initInstance only calls getInstance
 * and discards the result, which forces the singleton into existence without any other setup.
 */
package app.api.client;

import app.messaging.module.service.ActivityHandler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ActivityLifecycleDelegate implements ActivityHandler {


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdTracker.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdTracker.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        AdTracker.getInstance().init(context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdTracker.getInstance().activityOnPause(activity);
    }

    @Override
    public void initInstance() {
        AdTracker.getInstance();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdTracker.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        AdTracker.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdTracker.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdTracker.getInstance().activityOnCreate(activity);
    }
}
