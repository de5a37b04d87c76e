/*
 * A singleton that keeps a weak reference to one Activity and, when asked, starts a fixed named
 * Activity from it.
 */
package sdk.lifecycle.hook;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** Holds the game Activity and opens the debug settings from it. */
public final class ActivityHook {

    private static final ActivityHook instance = new ActivityHook();
    private static final String DEBUG_SETTINGS = "com.quatetia.settings.DebugSettingsActivity";

    /**
     * Starting with an empty reference makes invokeActivityMethod do nothing before setActivity.
     * The weak reference lets the Activity be garbage-collected.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHook getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void invokeActivityMethod() {
        Activity current = activity.get();
        if (current != null) {
            // setClassName takes the package from the current Activity. If no such Activity is
            // declared, startActivity throws ActivityNotFoundException.
            current.startActivity(new Intent().setClassName(current, DEBUG_SETTINGS));
        }
    }
}
