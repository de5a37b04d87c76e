package app.display.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchHelperTest {

    @Test
    public void displayWithoutCutoutHasTheWholeVisibleFrameAsSafeArea() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertFalse(NotchHelper.hasNotch(activity));
        assertEquals(frame, NotchHelper.getSafeInsets(activity));
    }

    @Test
    public void beforeTheWindowIsAttachedThereIsNoNotchAndNoInset() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        assertFalse(NotchHelper.hasNotch(activity));
        assertEquals(frame, NotchHelper.getSafeInsets(activity));
    }
}
