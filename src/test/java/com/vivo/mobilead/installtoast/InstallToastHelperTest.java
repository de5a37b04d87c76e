/*
 * Checks that InstallToastHelper, once registered on the application, follows the top activity
 * through pause and resume. It also checks that AppBackgroundManager's foreground flag moves in
 * step with the helper. Robolectric's ActivityController drives the lifecycle, so the state both
 * objects report can come only from the lifecycle callbacks they receive.
 */
package com.vivo.mobilead.installtoast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.mobilead.manager.AppBackgroundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InstallToastHelperTest {

    @Test
    public void theTopActivitysPauseAndResumeTellWhetherTheAppIsInFront() {
        InstallToastHelper helper = InstallToastHelper.from();
        // Registration comes before the activity is built so that the activity's create and resume
        // callbacks reach the helper.
        helper.registerActivity(RuntimeEnvironment.getApplication());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(helper.isTopActivity(controller.get()));
        assertTrue(helper.isFront());
        assertTrue(AppBackgroundManager.getInstance().isAppOnForeground());

        // Pausing the only activity is enough for both the helper and the manager to treat the
        // whole app as in the background.
        controller.pause();
        assertTrue(helper.isBackground());
        assertFalse(AppBackgroundManager.getInstance().isAppOnForeground());

        controller.resume();
        assertTrue(helper.isFront());
        assertTrue(AppBackgroundManager.getInstance().isAppOnForeground());
    }
}
