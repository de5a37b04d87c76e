/*
 * Shows a ForceExitDialog with an empty parameter map and checks that a back press leaves it
 * showing.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.sdkplugin.dialog.ForceExitDialog;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForceExitDialogTest {

    @Test
    public void theForcedExitMessageCantBeLeftByBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ForceExitDialog(activity, new HashMap<>()).showDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Called directly on the dialog, the path a back key press would reach.
        shown.onBackPressed();

        assertTrue(shown.isShowing());
    }
}
