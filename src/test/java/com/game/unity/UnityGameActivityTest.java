/*
 * Exercises UnityGameActivity through a Robolectric ActivityController: lifecycle effects,
 * EventBus delivery of CodedMessage events, config and screen queries, ad display counting and
 * permission requests. The GameMessages rule counts the messages the activity sends to the game.
 * Tests compare the count before and after an action rather than an absolute value, so messages
 * sent during startup don't affect the result.
 */
package com.game.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import app.cdkey.CodedMessage;
import host.GameMessages;
import sdk.tracking.TrackingManager;

import java.time.Duration;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {

    @Rule
    public final GameMessages received = new GameMessages();
    /**
     * Set by startGame and dereferenced by endGame, so every test has to start its game through
     * that helper.
     */
    private ActivityController<UnityGameActivity> controller;

    @After
    public void endGame() {
        // Avoids running pause, stop and destroy a second time when the test has already destroyed
        // the activity itself, as the lifecycle test does.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private UnityGameActivity startGame() {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        return controller.get();
    }

    @Test
    public void itsLifecycleSetsOrientationEventsAndKeys() {
        UnityGameActivity game = startGame();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
        assertTrue(EventBus.getDefault().isRegistered(game));
        assertEquals(Lifecycle.State.RESUMED, game.getLifecycle().getCurrentState());
        // Keys start disabled and are enabled by a delayed task; 600 ms of main-looper time is
        // enough for it to run, and pausing disables them again.
        assertFalse(game.gameManager.getKeyEnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(game.gameManager.getKeyEnable());

        controller.pause();
        assertFalse(game.gameManager.getKeyEnable());
        controller.stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, game.getLifecycle().getCurrentState());
        assertFalse(EventBus.getDefault().isRegistered(game));
    }

    @Test
    public void codedMessagesReachTheGameOnceEach() {
        startGame();
        int before = received.count();

        // Two CodedMessage events with different codes and payload types each produce exactly one
        // message, so after idling the count is two higher.
        EventBus.getDefault().post(new CodedMessage(0, true));
        EventBus.getDefault().post(new CodedMessage(29, "5"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, received.count());

        // An empty check result is answered at once, on the code's own path.
        EventBus.getDefault().post(new CodedMessage(24, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 3, received.count());
    }

    @Test
    public void deviceConfigAndAnalyticsCallsReachTheirModules() throws Exception {
        UnityGameActivity game = startGame();

        // The orientation config value is "6", the value of SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // asserted in the lifecycle test.
        assertEquals("6", game.getConfigValue("screen_orientation"));
        // The safe rect comes back as four space-separated values; only their number is checked,
        // not what they hold.
        assertEquals(4, game.getScreenSafeRect().split(" ").length);
        assertFalse(game.checkHasCutout());

        HashMap<String, String> shown = new HashMap<>();
        // The entry's value "banner" is the ad type the TrackingManager counts. The count only has
        // to grow, so displays recorded earlier by that singleton don't matter.
        shown.put("", "banner");
        int before = TrackingManager.getInstance().queryAdTypeDisPlayCount("banner");
        game.TJCustomEvent("", shown);
        assertTrue(TrackingManager.getInstance().queryAdTypeDisPlayCount("banner") > before);
    }

    @Test
    public void permissionRequestsGoToAndroidAndTheirResultsToTheGame() {
        UnityGameActivity game = startGame();

        game.requestPermissions("android.permission.CAMERA");
        // requestPermissions hands the request to Android with request code 1 and the permission
        // string unchanged.
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.CAMERA", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        int before = received.count();
        // A result for request code 2 with empty arrays still yields one message to the game, so
        // the result is forwarded even when no permission is listed.
        game.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(before + 1, received.count());
    }
}
