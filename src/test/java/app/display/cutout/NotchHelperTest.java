/*
 * Checks with Robolectric how NotchHelper reports a display cutout and the safe area of an
 * activity's window. Each test builds an activity, reads the decor view's visible display frame,
 * and compares NotchHelper's answers against that frame. The third test injects cutout insets and
 * forces the platform version to API 28 to reach the cutout path. The safe area is expected to be
 * the visible frame itself, with its top moved down by the cutout's top inset when there is one.
 */
package app.display.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotchHelperTest {

    @Test
    public void displayWithoutCutoutHasTheWholeVisibleFrameAsSafeArea() {
        // setup() runs create through resume, and visible() attaches the decor view to a window,
        // so a frame and insets exist.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertFalse(NotchHelper.hasNotch(activity));
        // With no cutout the safe area is the whole visible frame, not an empty Rect.
        assertEquals(frame, NotchHelper.getSafeInsets(activity));
    }

    @Test
    public void beforeTheWindowIsAttachedThereIsNoNotchAndNoInset() {
        // Only create() runs, so the decor view is not attached; the helper must still answer "no
        // notch" instead of throwing.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertFalse(NotchHelper.hasNotch(activity));
        assertEquals(frame, NotchHelper.getSafeInsets(activity));
    }

    @Test
    public void onAndroid9TheDisplayCutoutGivesTheNotchAndItsInset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // The safe inset top is 80, and the bounding rect is a notch 280 px wide and 80 px high at
        // the top edge.
        DisplayCutout cutout = new DisplayCutout(new Rect(0, 80, 0, 0), Collections.singletonList(new Rect(400, 0, 680, 80)));
        // Puts insets carrying this cutout into the view root's private last-insets field, so
        // insets read through the view root report it.
        ReflectionHelpers.setField(decor.getViewRootImpl(), "mLastWindowInsets",
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static shared by the whole test JVM, so the forced value for P is restored
        // in finally; otherwise later tests would run as API 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertTrue(NotchHelper.hasNotch(activity));
            // The top moves by the cutout's inset: a frame starting at 0 gives a safe top of 80.
            assertEquals(frame.top + 80, NotchHelper.getSafeInsets(activity).top);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
