/*
 * A process-wide singleton that stores an application Context and falls back to the SDK manager's
 * context until one is set.
 */
package lib.sdk.base.app.runtime;

import android.content.Context;

import app.boot.AdSdkManager;

/** The application's context for code that has none at hand: the one set, else the SDK's. */
public class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // Keeping the application context rather than the one passed in keeps an Activity from
        // being held. A null argument throws here.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context != null ? context : AdSdkManager.getSdkInstance().getContext();
    }
}
