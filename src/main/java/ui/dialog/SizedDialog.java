/*
 * Dialog that inflates the given layout with the given theme and centers its window. The width and
 * height are given in dp and converted to pixels through ConsentManager.dpToPx.
 */
package ui.dialog;

import app.consent.ConsentManager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutRes, int dialogThemeRes) {
        super(context, dialogThemeRes);
        setContentView(layoutRes);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is always converted, so it has no pass-through for negative values.
        params.width = ConsentManager.dpToPx(context, widthDp);
        // negative heights (e.g. MATCH_PARENT / WRAP_CONTENT) are used as-is
        if (heightDp < 0) {
            params.height = (int) heightDp;
        } else {
            params.height = ConsentManager.dpToPx(context, heightDp);
        }
        params.gravity = Gravity.CENTER;
        // Changes to params take effect only once they are written back here.
        window.setAttributes(params);
    }
}
