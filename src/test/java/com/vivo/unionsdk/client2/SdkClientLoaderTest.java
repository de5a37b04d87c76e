/*
 * Checks that SdkClientLoader hands out one client even when its timeout expires while a loaded
 * client is being delivered on a background thread. The callback holds the background delivery on
 * a latch. The test then advances the main looper past the timeout of 0 and only afterwards
 * releases the latch. A second callback from the timeout path would raise the count above 1.
 */
package com.vivo.unionsdk.client2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vivo.unionsdk.config.ConfigStore;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkClientLoaderTest {

    @Test
    public void theTimeoutGivesNoSecondClientWhileTheLoadedOneIsBeingHandedOver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigStore.getInstance().init(app);
        AtomicInteger clients = new AtomicInteger();
        CountDownLatch handingOver = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);

        new SdkClientLoader().requestClient(app, (client, type) -> {
            clients.incrementAndGet();
            // Only the background delivery blocks; a callback on the main looper returns at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handingOver.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, 0);
        // Waits until the background delivery has entered the callback and is held.
        assertTrue(handingOver.await(5, TimeUnit.SECONDS));
        // Five seconds of main-looper time run any timeout callback while the background delivery
        // is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        release.countDown();

        assertEquals(1, clients.get());
    }
}
