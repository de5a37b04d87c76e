/*
 * Thin wrappers: exitApp finishes only the given Activity, and isOnline asks AndroidUtils for the
 * network state of the SDK's context.
 */
package app.util2;

import android.app.Activity;

import app.assets.AndroidUtils;
import app.boot.AdSdkManager;

/** The app's own exit and its network check. */
public final class AppUtil {

    private AppUtil() {
    }

    /** Ends the game: its Activity finishes. */
    public static void exitApp(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Whether the device is on a network. */
    public static boolean isOnline() {
        // Needs AdSdkManager's instance to hold a context; any state other than 0 counts as
        // online.
        return AndroidUtils.getNetState(AdSdkManager.getSdkInstance().getContext()) != 0;
    }
}
