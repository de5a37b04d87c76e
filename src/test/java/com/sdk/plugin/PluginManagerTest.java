/*
 * Follows game calls from UnityGameActivity through the plugin hub to its plugins. Consent is
 * granted and a RecordingPlugin is added before the activity is set up, so the start that setup
 * triggers reaches both. Analytics effects are checked in the stub's log lines, and common
 * parameters in what RecordingPlugin recorded.
 */
package com.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.consent.ConsentManager;
import com.game.unity.UnityGameActivity;
import sdk.account.AdHolder;
import sdk.plugin.impl.PluginServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private static boolean analyticsGot(String call) {
        return ShadowLog.getLogsForTag("umeng-stub").stream().anyMatch(log -> log.msg.startsWith(call));
    }

    @Test
    public void gameAnalyticsCallsReachThePluginsThroughTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Guards the precondition that AdHolder.firstModule is a PluginServiceImpl; the rest of
        // the test relies on that wiring.
        assertTrue(AdHolder.firstModule instanceof PluginServiceImpl);
        RecordingPlugin plugin = RecordingPlugin.install();
        // Granted before setup so that the start sequence setup runs already sees consent.
        ConsentManager.getInstance(app).grantConsent();

        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        UnityGameActivity game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // init2 started the plugin hub: the analytics SDK is set up and follows the activity.
        assertTrue(analyticsGot("init appKey="));
        assertTrue(analyticsGot("onResume"));

        // An idle follows startLevel so any work it posted runs; the sign-in and custom event are
        // asserted without one.
        game.startLevel("3");
        shadowOf(Looper.getMainLooper()).idle();
        game.TJProfileSignIn("u1", "wx");
        game.TJCustomEvent("level_up");
        assertTrue(analyticsGot("startLevel 3"));
        assertTrue(analyticsGot("onProfileSignIn wx u1"));
        assertTrue(analyticsGot("onEventObject level_up"));

        game.setCommonParameter("{\"vip\":2}");
        game.setCommonParameter("not json");
        // Valid JSON becomes one recorded map whose vip is the integer 2; the text that isn't JSON
        // adds nothing, so the list holds a single entry.
        assertEquals(1, plugin.commonParameters.size());
        assertEquals(2, plugin.commonParameters.get(0).get("vip"));

        // Destroying the activity ends the analytics session, which the stub logs as
        // onKillProcess.
        controller.pause().stop().destroy();
        assertTrue(analyticsGot("onKillProcess"));
    }
}
