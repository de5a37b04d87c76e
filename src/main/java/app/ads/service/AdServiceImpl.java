/*
 * Implements AdService by forwarding each application and activity lifecycle call to the
 * controller returned by ad.manager's AdController.obtain(), which is a different class from the
 * listener-package AdController. Every method fetches that controller afresh, so this class keeps
 * no state of its own. The order of calls is set by whatever drives AdService.
 */
package app.ads.service;

import ad.manager.AdController;
import app.sdk.core.common.service.ads.AdService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AdServiceImpl implements AdService {

    @Override
    public void onActivityDestroy(Activity activity) {
        AdController.obtain().onActivityDestroy(activity);
    }

    @Override
    public void ensureInstance() {
        // Calls obtain() only for its effect; the returned controller is discarded.
        AdController.obtain();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdController.obtain().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        // The Context argument is not passed on, since init() takes none.
        AdController.obtain().init();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdController.obtain().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdController.obtain().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdController.obtain().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdController.obtain().activityOnPause(activity);
    }
}
