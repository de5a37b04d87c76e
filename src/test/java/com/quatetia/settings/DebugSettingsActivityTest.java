/*
 * Opens DebugSettingsActivity the way the game does, by calling showYXDebugDialog and building the
 * activity from the Intent the game started. The static DebugGate.enabled flag decides what the
 * activity shows first, so each test sets it before building: enabled goes straight to the
 * settings form, disabled to a code dialog. Saving stores the typed text and the spinner position
 * in DeviceInfo2.
 */
package com.quatetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.state.debug.DebugGate;
import com.deviceinfo.DeviceInfo2;
import com.game.unity.UnityGameActivity;
import com.yh.xszc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {

    private Intent openFromGame() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        game.showYXDebugDialog();
        // Robolectric records started activities without launching them, so the Intent is taken
        // from the shadow and replayed to build the settings activity.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theGameOpensItAndSaveKeepsTheSettings() {
        DebugGate.enabled = true;
        DebugSettingsActivity settings =
                Robolectric.buildActivity(DebugSettingsActivity.class, openFromGame()).setup().get();

        ((EditText) settings.findViewById(R.id.pl_)).setText("user-1");
        // Position 1 is what DeviceInfo2.getStoredInt returns afterwards, so the spinner index
        // itself is what gets stored.
        settings.featureSpinner.setSelection(1);
        settings.findViewById(R.id.cs8).performClick();

        assertEquals("user-1", DeviceInfo2.getStoredOaidA());
        assertEquals(1, DeviceInfo2.getStoredInt());
    }

    @Test
    public void aWrongCodeKeepsTheSettingsHidden() {
        DebugGate.enabled = false;
        DebugSettingsActivity settings =
                Robolectric.buildActivity(DebugSettingsActivity.class, openFromGame()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lzo)).setText("wrong");

        // A wrong code on the positive button leaves the dialog showing and the overlay invisible,
        // and leaves the gate off.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(View.INVISIBLE, settings.overlayView.getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals(false, DebugGate.enabled);
    }
}
