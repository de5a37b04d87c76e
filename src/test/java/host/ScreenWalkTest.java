/*
 * Walks the screens that the game's calls open right after the start, drawn natively on a 360 x
 * 740 dp screen. Each step makes a call, starts what it opened, finds the new window's root
 * through WindowManagerGlobal, then checks controls with reachable and taps them with touch.
 * reachable checks size and on-screen bounds and hit-tests the control's centre as a touch is
 * routed, so a view drawn over it fails the test.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yh.xszc.vivo.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start on a phone of 360 x 740 dp, drawn as the device would: each screen that the game's
 * calls open from the first screen shows its controls with room, on the screen, and each takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @Test
    public void eachScreenFromTheStartShowsItsControlsAndTakesTheirTouches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = AppStart.launch(app);
        AppStart.launchStarted(app);
        // The consent screen is answered first, as a user would, before the game's calls.
        AppStart.press("agree");

        AppStart.call(game, "openActivity hello");
        AppStart.launchStarted(app);
        // The notice may be its own window, so the control is looked up across windows, topmost
        // first.
        View notice = windowWith(R.id.close_button);
        reachable(notice, R.id.message_text);
        touch(notice, R.id.close_button);
        // The close button's context is the notice activity, so its finishing shows the tap
        // reached the button.
        assertTrue("the notice's close button closes it", ((Activity) notice.findViewById(R.id.close_button).getContext()).isFinishing());

        AppStart.call(game, "showYXDebugDialog");
        AppStart.launchStarted(app);
        View unlock = windowWith(R.id.lzo);
        EditText code = unlock.findViewById(R.id.lzo);
        assertNotNull("the debug settings ask for their unlock code", code);
        float tenDigits = code.getPaint().measureText("0000000000");
        assertTrue("the unlock code's field has room for ten digits: " + code.getWidth(), code.getWidth() >= tenDigits);
        touch(unlock, R.id.lzo);
        assertTrue("a touch puts the cursor in the unlock code's field", code.hasFocus());

        AppStart.call(game, "openUrl file:///android_asset/none.html");
        AppStart.launchStarted(app);
        View page = windowWith(R.id.lix);
        reachable(page, R.id.lix);
        assertEquals("file:///android_asset/none.html", ((android.widget.TextView) page.findViewById(R.id.lix)).getText().toString());
    }

    /** The root view of the topmost window that holds the view, or of the window on top when none does. */
    @SuppressWarnings("unchecked")
    static View windowWith(int id) throws Exception {
        // WindowManagerGlobal is hidden, so its list of window roots is read by reflection; roots
        // are appended as windows are added, so the last is the top window.
        Class<?> type = Class.forName("android.view.WindowManagerGlobal");
        Field views = type.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(type.getMethod("getInstance").invoke(null));
        for (int i = roots.size() - 1; i > 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i);
            }
        }
        return roots.get(roots.size() - 1);
    }

    /**
     * Fails unless the view is shown, with room (a control at least 24 dp each way), wholly on the screen, and the deepest view that a touch
     * at its centre meets is the view itself or lies inside it.
     */
    static View reachable(View root, int id) {
        View view = root.findViewById(id);
        String name = root.getResources().getResourceEntryName(id);
        assertNotNull(name + " is on the screen", view);
        assertTrue(name + " is shown", view.isShown());
        // A clickable control must be 24 dp each way, which at density 2 is 48 px; any other view
        // need only have a size of at least 1 px.
        float least = view.isClickable() ? 24 * root.getResources().getDisplayMetrics().density : 1;
        assertTrue(name + " is " + view.getWidth() + " x " + view.getHeight() + " px",
                view.getWidth() >= least && view.getHeight() >= least);
        Rect shown = new Rect();
        // The visible rect is clipped by every parent, so the equal width and height below mean
        // that no part is clipped away.
        view.getGlobalVisibleRect(shown);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        Rect screen = new Rect(0, 0, root.getResources().getDisplayMetrics().widthPixels,
                root.getResources().getDisplayMetrics().heightPixels);
        assertTrue(name + " lies on the screen: " + shown, screen.contains(shown) && shown.width() == view.getWidth()
                && shown.height() == view.getHeight());
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        // The view's centre in the root's coordinates: a 200 x 80 view at (100, 300) on the
        // screen, under a root at (0, 50), gives (200, 290).
        View hit = hit(root, at[0] - origin[0] + view.getWidth() / 2, at[1] - origin[1] + view.getHeight() / 2);
        // Climbs from the hit view; reaching view means the touch lands in it, while reaching the
        // root, whose parent is no View, means something else is on top.
        for (View up = hit; up != view; up = (View) up.getParent()) {
            assertTrue(name + " is covered by " + hit, up.getParent() instanceof View);
        }
        return view;
    }

    /** The deepest shown view under a point of the root, the last drawn first, as a touch finds it. */
    static View hit(View view, int x, int y) {
        // Children are tried last to first, since later children draw on top; the point moves into
        // the child by the parent's scroll and the child's left and top, so x 50 gives 30 in a
        // child at left 20.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return hit(child, cx, cy);
                }
            }
        }
        return view;
    }

    /** Checks that the control is reachable, then touches its centre as a finger would. */
    static void touch(View root, int id) {
        View view = reachable(root, id);
        int[] at = new int[2];
        // Window coordinates, since the events go to the window's root.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and, 50 ms later, an up at the same point: a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click on the up, so the looper must run before the click's effects can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
