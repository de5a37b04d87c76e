/*
 * Checks that the RootDetector singleton finds no hook framework, no native root traces and no
 * debugger in the plain Robolectric environment, so all three probes must return false.
 */
package app.sdk.env;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {

    @Test
    public void aPlainDeviceShowsNoHookFrameworkEmulatorOrDebugger() {
        assertFalse(RootDetector.INSTANCE.hasHookFramework());
        assertFalse(RootDetector.INSTANCE.hasNativeRootTraces());
        assertFalse(RootDetector.INSTANCE.isDebuggerDetected(RuntimeEnvironment.getApplication()));
    }
}
