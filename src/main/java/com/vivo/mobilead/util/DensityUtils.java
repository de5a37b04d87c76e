/*
 * Converts between dp and pixels and reads screen facts. Every call reads the given context's
 * current resources, so results follow the configuration in force at that moment.
 */
package com.vivo.mobilead.util;

import android.content.Context;

/** Converts dp to pixels with the screen's density. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** The factor from the server's dp sizes to this screen's pixels (the screen's density). */
    public static float getModules(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The screen's orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
