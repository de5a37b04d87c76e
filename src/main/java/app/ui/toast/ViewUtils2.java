package app.ui.toast;

import android.app.Activity;
import android.content.res.Configuration;

/** View helpers of the ad views. */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    /** Whether the activity shows in landscape; false without one. */
    public static boolean isLandscape(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
