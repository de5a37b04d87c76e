package app.ads.service;

import app.sdk.ads.manager.AdManager;
import app.sdk.core.common.service.ads.AdService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AdServiceImpl implements AdService {

    @Override
    public void onActivityDestroy(Activity activity) {
        AdManager.obtain().onActivityDestroy(activity);
    }

    @Override
    public void ensureInstance() {
        AdManager.obtain();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager.obtain().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        AdManager.obtain().init();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdManager.obtain().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.obtain().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.obtain().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.obtain().activityOnPause(activity);
    }
}
