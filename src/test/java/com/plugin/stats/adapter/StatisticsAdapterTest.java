/*
 * Verifies how StatisticsAdapter translates its calls for the analytics stub. Only the newest log
 * line under the stub's tag is read, so each assertion has to follow right after the call it
 * checks.
 */
package com.plugin.stats.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StatisticsAdapterTest {

    /**
     * Throws if nothing has been logged, since the index would then be -1.
     */
    private static String lastAnalyticsCall() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("umeng-stub");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payTypesAreMappedIntoTheSdksSources() {
        StatisticsAdapter adapter = new StatisticsAdapter();
        // The pay type is not passed through unchanged: 5 becomes source 25, 120 becomes 70, and
        // in the item overload 99 becomes 1.
        adapter.pay(6.0, 60.0, 5);
        assertEquals("pay cash=6.0 coin=60.0 source=25", lastAnalyticsCall());
        adapter.pay(6.0, 60.0, 120);
        assertEquals("pay cash=6.0 coin=60.0 source=70", lastAnalyticsCall());
        adapter.pay(6.0, "gem", 2, 3.0, 99);
        assertEquals("pay cash=6.0 item=gem number=2 price=3.0 source=1", lastAnalyticsCall());
    }

    @Test
    public void anEventWithoutParametersIsSentWithoutAMap() {
        StatisticsAdapter adapter = new StatisticsAdapter();
        adapter.event(RuntimeEnvironment.getApplication(), "open");
        // Without a map the stub receives null and prints "null"; with one it prints the map's
        // toString, here {from=menu}.
        assertEquals("onEventObject open null", lastAnalyticsCall());
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "menu");
        adapter.event(RuntimeEnvironment.getApplication(), "open", map);
        assertEquals("onEventObject open {from=menu}", lastAnalyticsCall());
    }
}
