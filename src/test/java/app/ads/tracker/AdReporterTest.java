/*
 * Checks that AdReporter.report sends an event to the analytics callback only once the stored
 * config enables reporting. The test installs a callback on AdHolder that copies the parameters
 * and counts down a latch. The after-method clears that static callback so it does not outlive the
 * test.
 */
package app.ads.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sdk.core.util.analytics.AdHolder;
import app.assets.SettingsStore;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    private final HashMap<String, String> sent = new HashMap<>();
    private final CountDownLatch arrived = new CountDownLatch(1);

    private void listen() {
        AdHolder.analyticsCallback = (context, eventId, params) -> {
            sent.putAll(params);
            arrived.countDown();
        };
    }

    @After
    public void unlisten() {
        AdHolder.analyticsCallback = null;
    }

    @Test
    public void aReportGoesOutOnlyWhenTheConfigTurnsItOn() throws Exception {
        listen();
        HashMap<String, String> event = new HashMap<>();
        event.put("slot", "reward");

        // With no config stored, the report is dropped, so the latch stays at 1.
        AdReporter.report(event);
        assertEquals(1, arrived.getCount());

        // The config's key and its switch are hidden strings, "" in this build.
        SettingsStore.putString("", "{\"\":1}");
        AdReporter.report(event);
        // The enabled report can arrive off the test thread, so the test waits up to five seconds
        // on the latch before reading the copied parameters.
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        assertEquals("reward", sent.get("slot"));
    }
}
