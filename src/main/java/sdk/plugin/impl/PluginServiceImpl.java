/*
 * Forwards each service callback to the PluginManager singleton, fetched again on every call. The
 * slot callbacks reach these methods through the defaults in ServiceLifecycle and PluginService,
 * so one slot call becomes one manager call.
 */
package sdk.plugin.impl;

import sdk.plugin.core.framework.service.api.PluginService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.sdk.plugin.PluginManager;

@ServiceImpl
public class PluginServiceImpl implements PluginService {

    @Override
    public void ensureInstance() {
        // The return value is dropped. The call only makes getInstance create the manager at
        // module attach, ahead of the other callbacks.
        PluginManager.getInstance();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        // The application and base context are passed on unchanged.
        PluginManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        // This is the target of the slot's onStartup, through ServiceLifecycle's default.
        PluginManager.getInstance().init(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // This is reached from the slot's onDestroy, through PluginService's default.
        PluginManager.getInstance().activityOnDestroy(activity);
    }
}
