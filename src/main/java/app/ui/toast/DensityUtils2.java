/*
 * dpToPx does the work and the other three names call it, so all four always give the same pixel
 * count.
 */
package app.ui.toast;

import android.content.Context;

/** Converts the ad views' sizes from dp to pixels (its callers name the one conversion five ways). */
public final class DensityUtils2 {

    private DensityUtils2() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before the int cast to round: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
