/*
 * Checks IdSdk's order of use: getOuid before init throws a RuntimeException; after init the SDK
 * says it is supported, gives a null id because no provider answers, and leaves
 * IdManager.idObserver set to wait for one.
 */
package ids.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.ids.IdSdk;

@RunWith(RobolectricTestRunner.class)
public class IdManagerTest {

    @Test
    public void theIdSdkAsksTheProviderOnlyOnceInitialisedAndWatchesForTheId() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            IdSdk.getOuid(app);
            fail("the SDK answers only after init");
        } catch (RuntimeException expected) {
        }

        IdSdk.init(app);
        assertTrue(IdSdk.isSupported());
        // The provider's address is a hidden string ("" in this build), so no provider answers: no id yet,
        // and an observer waits for one.
        assertNull(IdSdk.getOuid(app));
        assertNotNull(IdManager.idObserver);
    }
}
