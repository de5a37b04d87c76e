/*
 * Drives the update dialogs on a Robolectric-built game activity and tells the dialogs apart by
 * their title string resources. One test sets the forced-update flag on the ProbeHandler singleton
 * and expects a dialog titled fsb to be showing with no further call, so setting that flag must
 * itself show the dialog. The other opens the prompt titled n9i and checks both buttons: negative
 * dismisses it, and positive leads to the fsb dialog.
 */
package app.request.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.core.cdkey.ProbeHandler;

import com.game.unity.UnityGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Reads the title from the Robolectric shadow, which records what the dialog was given;
     * toString makes the CharSequence comparable with the resource String.
     */
    private String titleOf(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialogOverTheGame() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();

        ProbeHandler.getInstance().setForceUpdate(true);

        // The latest alert dialog is the one most recently created, and no looper idle happens
        // first, so setForceUpdate must have built and shown it directly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(com.yh.xszc.vivo.R.string.fsb), titleOf(dialog));
    }

    @Test
    public void thePromptLeadsToTheForcedUpdateOrGoesAway() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();

        UpdateDialog.showUpdatePrompt(game);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(com.yh.xszc.vivo.R.string.n9i), titleOf(prompt));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal and any work the click posted before the
        // showing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        UpdateDialog.showUpdatePrompt(game);
        // The latest dialog is fetched again because the second prompt is now the newest one;
        // after its positive click the newest dialog must be the forced-update one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getString(com.yh.xszc.vivo.R.string.fsb), titleOf(ShadowAlertDialog.getLatestAlertDialog()));
    }
}
