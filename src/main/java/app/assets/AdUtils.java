/*
 * Reads the screen's size for layout, either as the window manager's default display or as the
 * width and height in pixels from the resources' display metrics.
 */
package app.assets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/** Screen helpers for the app's dialogs and the ad layer. */
public final class AdUtils {

    private AdUtils() {
    }

    /** The default display, whose size the dialogs take their width from. */
    public static Display getScreenHelper(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /** The screen's width and height in pixels. */
    public static IntPair computePair(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width first, then height, as the resources see the screen at the moment of the call, so
        // the two swap after a rotation.
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    public static IntPair getScreenSize(Context context) {
        // Same as computePair; each call returns a new IntPair.
        return computePair(context);
    }
}
