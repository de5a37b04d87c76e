/*
 * Checks that EventReporter forwards events to the third-party analytics stub, whose calls are
 * read back from Robolectric's captured log under the stub's tag.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /**
     * Returns the newest message under that tag. It throws if nothing was logged, so each test
     * must trigger a call first.
     */
    private static String lastAnalyticsCall() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("umeng-stub");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void anEventAlsoReachesTheThirdPartyAnalytics() {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        EventReporter.getInstance().reportEvent("level_up", params);

        assertEquals("onEventObject level_up {level=3}", lastAnalyticsCall());
    }

    @Test
    public void tenQuickEventsAreReported() {
        EventReporter reporter = new EventReporter();
        // Ten onEvent calls on one instance produce a separate quick-taps event, which is logged
        // with an empty parameter map.
        for (int i = 0; i < 10; i++) {
            reporter.onEvent("tap");
        }
        // The quick-taps event's name is a hidden string, "" in this build.
        assertEquals("onEventObject  {}", lastAnalyticsCall());
    }
}
