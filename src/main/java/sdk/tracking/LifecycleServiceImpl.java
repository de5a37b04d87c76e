/*
 * Forwards each application and activity lifecycle callback to the TrackingManager singleton,
 * passing the activity, application or context straight through.
 */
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
        // The attach context is not passed on; init takes no arguments.
        TrackingManager.getInstance().init();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        TrackingManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        TrackingManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TrackingManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TrackingManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationAttach(Application application, Context context) {
        TrackingManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onPreInit() {
        // Only obtains the instance; no method is called on it.
        TrackingManager.getInstance();
    }

    @Override
    public void onApplicationCreated(Application application) {
        TrackingManager.getInstance().applicationOnCreate(application);
    }
}
