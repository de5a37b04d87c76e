/*
 * Runs PayPlatform.onCreate with the Robolectric application, which the test treats as outside the
 * main process. The plugin still reports pay type 107, but its init never finishes.
 */
package com.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayPlatformTest {

    @Test
    public void outsideTheMainProcessTheStoresPayPluginDoesNotStart() {
        PayPlatform plugin = new PayPlatform();

        plugin.onCreate(RuntimeEnvironment.getApplication());

        assertEquals(107, plugin.getPayType());
        assertFalse(plugin.isInitFinished());
    }
}
