package sdk.tracking;

import app.modules.lifecycle.LifecycleCallbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {
    @Override
    public void onAttach(Context context) {
        PayDialog.getInstance().init();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PayDialog.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PayDialog.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PayDialog.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PayDialog.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationAttach(Application application, Context context) {
        PayDialog.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onPreInit() {
        PayDialog.getInstance();
    }

    @Override
    public void onApplicationCreated(Application application) {
        PayDialog.getInstance().applicationOnCreate(application);
    }
}
