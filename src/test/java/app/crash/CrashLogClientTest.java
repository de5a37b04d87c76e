/*
 * Checks that CrashLogClient passes the type of each generated crash log to the installed
 * analytics plugins.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.plugin.RecordingPlugin;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashLogClientTest {

    @Test
    public void aCrashLogReachesTheAnalyticsPlugins() throws Exception {
        // The recording plugin is installed before the client is made, and records the type of
        // each crash it hears of.
        RecordingPlugin plugin = RecordingPlugin.install();
        CrashLogClient client = new CrashLogClient();

        // The log file need not exist; the type java reaches the plugin once.
        client.onLogGenerated(new File("crash.log"), "java");
        assertEquals(Collections.singletonList("java"), plugin.crashes);

        // The crash SDK's class, named by a hidden string, is not found: no extra information.
        assertNull(client.onGetCallbackInfo("", false));
    }
}
