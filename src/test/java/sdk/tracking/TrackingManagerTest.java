/*
 * Checks TrackingManager after an app-style setup: each ad-shown event raises the count for its ad
 * type by the same step, and a resume then a pause of an activity give a registered tracker a
 * start time and a session length in seconds.
 */
package sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.boot.AdSdkManager;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {

    /** The hidden strings (event names, keys) read as "" in this build. */
    static final String HIDDEN = "";

    @Test
    public void countsEventsByTypeAndTimesSessionsAcrossResumeAndPause() {
        Application app = RuntimeEnvironment.getApplication();
        // Attached first, as Application.attachBaseContext comes before onCreate on a device.
        AdSdkManager.getSdkInstance().applicationAttachBaseContext(app, app);
        TrackingManager tracking = TrackingManager.getInstance();
        tracking.applicationOnCreate(app);

        HashMap<String, String> shown = new HashMap<>();
        shown.put(HIDDEN, "banner");
        int before = tracking.queryAdTypeDisPlayCount("banner");
        tracking.event(HIDDEN, shown);
        // The step per event is measured, not assumed; two events must then add twice that, so
        // from 0 with a step of 1 the count reaches 2.
        int perEvent = tracking.queryAdTypeDisPlayCount("banner") - before;
        assertTrue(perEvent > 0);
        tracking.event(HIDDEN, shown);
        assertEquals(before + 2 * perEvent, tracking.queryAdTypeDisPlayCount("banner"));

        EventTracker session = new EventTracker();
        // The tracker goes into the shared singleton's map under key 1 so resume and pause reach
        // it; the map is cleared at the end so it does not carry into later tests.
        TrackerManager.sharedInstance().trackers.put(1, session);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        tracking.activityOnResume(activity);
        assertTrue(session.startTime > 0);
        // Moves Robolectric's clock on exactly 3 s between resume and pause, which the session's
        // length of 3 reflects.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        tracking.activityOnPause(activity);
        assertEquals(3, session.sessionDuration);
        TrackerManager.sharedInstance().trackers.clear();
    }
}
