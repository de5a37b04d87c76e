package app.assets;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size for the ad layer. */
public final class AdUtils {

    private AdUtils() {
    }

    /** The screen's width and height in pixels. */
    public static IntPair computePair(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    public static IntPair getScreenSize(Context context) {
        return computePair(context);
    }
}
