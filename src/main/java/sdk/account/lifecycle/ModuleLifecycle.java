/*
 * Eight callbacks: one after the modules are attached, three for the application's attach, create
 * and startup, and four for an activity's create, resume, pause and destroy.
 */
package sdk.account.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** What SdkBootstrap tells each module of the application and its activities. */
public interface ModuleLifecycle {

    void onModulesAttached();

    void onAttachBaseContext(Application application, Context baseContext);

    void onAppCreate(Application application);

    void onStartup(Context context);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
