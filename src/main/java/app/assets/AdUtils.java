package app.assets;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/** Screen helpers for the app's dialogs. */
public final class AdUtils {

    private AdUtils() {
    }

    /** The default display, whose size the dialogs take their width from. */
    public static Display getScreenHelper(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}
