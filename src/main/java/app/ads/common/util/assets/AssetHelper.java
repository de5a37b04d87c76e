/*
 * Looks up the framework's status bar dimension resource by name and converts it to pixels.
 */
package app.ads.common.util.assets;

import android.content.Context;

/** Screen sizes the ad views lay themselves out by. */
public final class AssetHelper {

    private AssetHelper() {
    }

    /** The status bar's height in pixels; 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 for a missing resource, hence the check that the id is above 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
