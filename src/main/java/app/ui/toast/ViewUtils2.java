/*
 * Two helpers that tolerate null: one reads the activity's current orientation, the other detaches
 * a view from its parent group.
 */
package app.ui.toast;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad views. */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    /** Whether the activity shows in landscape; false without one. */
    public static boolean isLandscape(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Takes the view off its parent, if it has one. */
    public static void removeView(View view) {
        // A detached view, or one whose parent is not a ViewGroup, such as the window's root, is
        // left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
