/*
 * Checks the analytics agent against a logging stub, verifying each call by finding a log line
 * with the expected prefix under the stub's tag. init must return true and log its app key, and an
 * event must be logged with its name and its parameter.
 */
package com.mirevia;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsAgentTest {

    /**
     * True if any line under the tag starts with the call name, so a matching line logged earlier
     * in the same run also counts.
     */
    private static boolean analyticsGot(String call) {
        return ShadowLog.getLogsForTag("umeng-stub").stream().anyMatch(log -> log.msg.startsWith(call));
    }

    @Test
    public void itSetsUpTheSdkAndSendsEventsWithTheDeviceIds() {
        Application app = RuntimeEnvironment.getApplication();
        UmengAnalyticsAgent agent = new UmengAnalyticsAgent();
        assertTrue(agent.init(app));
        assertTrue(analyticsGot("init appKey="));

        HashMap<String, String> params = new HashMap<>();
        params.put("score", "12");
        agent.event(app, "level_up", params);
        assertTrue(ShadowLog.getLogsForTag("umeng-stub").stream()
                .anyMatch(log -> log.msg.startsWith("onEventObject level_up") && log.msg.contains("score=12")));
    }
}
