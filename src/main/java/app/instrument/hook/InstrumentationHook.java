/*
 * Keeps a static reference to the foreground activity. install seeds it with the given activity
 * and registers lifecycle callbacks on that activity's Application; after that, each resume
 * replaces it and destroying it clears it. Only the first non-null install registers, and later
 * calls return at once. A null activity leaves installed false, so a later call can still install.
 */
package app.instrument.hook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the app's activities from the activity it is installed with on (once): which one is in front, which the
 * pay channel's pages are shown over.
 */
public final class InstrumentationHook {
    private static Activity current;
    private static boolean installed;

    private InstrumentationHook() {
    }

    /**
     * Synchronized with getCurrentActivity, so a reader never sees installed set before current is
     * seeded.
     */
    public static synchronized void install(Activity activity) {
        if (activity == null || installed) {
            return;
        }
        installed = true;
        current = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                current = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Destroying a background activity leaves the foreground one in place; only the
                // tracked activity clears it, after which getCurrentActivity returns null until
                // the next resume.
                if (current == a) {
                    current = null;
                }
            }
        });
    }

    public static synchronized Activity getCurrentActivity() {
        return current;
    }
}
