/*
 * Registers a layout listener that widens the view to its parent's current width whenever a layout
 * leaves it narrower.
 */
package app.web.helper;

import android.view.View;
import android.view.ViewGroup;

/** Keeps an ad network's view as wide as the frame it is put in. */
public final class LayoutWidthHelper {

    private LayoutWidthHelper() {
    }

    public static void attachWidthListener(final View view) {
        // Each call adds another listener, so calling it twice on one view runs the check twice
        // per layout.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                View parent = (View) v.getParent();
                ViewGroup.LayoutParams params = v.getLayoutParams();
                // It only ever widens: a view at 300 px in a 1080 px parent is set to 1080, the
                // next layout finds them equal and stops, and a wider view is never shrunk.
                if (parent != null && params != null && v.getWidth() < parent.getWidth()) {
                    params.width = parent.getWidth();
                    v.setLayoutParams(params);
                }
            }
        });
    }
}
