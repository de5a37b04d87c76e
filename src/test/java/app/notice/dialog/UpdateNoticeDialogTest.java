/*
 * Drives UpdateNoticeDialog on the game activity with updates of type "0", "1" and "2", and
 * watches the resulting dialogs through Robolectric's ShadowDialog. The tests expect show to put
 * the notice up only after about two seconds of main-looper time, so they advance the looper clock
 * to just before and just after that mark. The type decides whether a notice appears at all and
 * what its right-hand button does: with "2" the button closes the dialog, and with "1" it finishes
 * the activity. showDialog is also called directly with a given layout, and the dialog is then
 * there without any waiting.
 */
package app.notice.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.config.xml.SplashConfig;
import com.game.unity.UnityGameActivity;
import com.yh.xszc.vivo.R;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeDialogTest {

    // The update's keys are hidden strings, "" in this build: every field reads the one value.
    private static UpdateInfo updateOfType(String type) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("", type);
        return new UpdateInfo(fields);
    }

    @Test
    public void anOptionalUpdateShowsAfterTwoSecondsAndCanBeClosed() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // Type "2" is the optional update: its right button dismisses the notice.
        new UpdateNoticeDialog().show(game, updateOfType("2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // At 1.9 s either no dialog exists or the latest one has no tv_bar view. Checking for that
        // view lets an earlier, unrelated dialog pass.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_bar) != null);

        // Another 200 ms brings the clock to 2.1 s, past the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // The shared SplashConfig instance is expected to have testMode set once the optional
        // notice is closed.
        assertTrue(SplashConfig.getInstance().testMode);
    }

    @Test
    public void aForcedUpdatesOtherButtonEndsTheGame() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // Type "1" is the forced update: the same right button ends the game instead of closing
        // the dialog.
        new UpdateNoticeDialog().show(game, updateOfType("1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();

        assertTrue(game.isFinishing());
    }

    @Test
    public void typeNoneShowsNothing() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        new UpdateNoticeDialog().show(game, updateOfType("0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertTrue(SplashConfig.getInstance().testMode);
        Dialog last = ShadowDialog.getLatestDialog();
        // With type "0", no dialog holding tv_bar exists even after 2.1 s.
        assertNull(last == null ? null : last.findViewById(R.id.tv_bar));
    }

    @Test
    public void theGamesOwnLayoutForAForcedUpdateCanEndTheGame() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // No looper time passes before the click, so this call shows the dialog immediately with
        // the game's own layout.
        UpdateNoticeDialog.showDialog(new UpdateNoticeDialog(), game, R.layout.hmb, updateOfType("1"), 1);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();

        assertTrue(game.isFinishing());
    }
}
