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
        PayManager2.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PayManager2.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        PayManager2.getInstance().init(context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void initInstance() {
        PayManager2.getInstance();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        PayManager2.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        PayManager2.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayManager2.getInstance().activityOnCreate(activity);
    }
}
