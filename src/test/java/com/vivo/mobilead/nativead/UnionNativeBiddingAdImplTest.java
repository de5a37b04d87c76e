/*
 * Checks that a native bidding ad load with an empty position id reports no ad through onNoAD, and
 * that this callback runs on the main looper's thread. The listener writes into a shared array,
 * and the test polls that array while it advances the Robolectric main looper.
 */
package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionNativeBiddingAdImplTest {

    /**
     * Slot 0 holds the error code and slot 1 the thread that ran onNoAD. Both stay null until the
     * callback fires, so slot 0 also tells the polling loop when to stop.
     */
    private final Object[] noAd = new Object[2];

    @Test
    public void withoutAVivoSlotTheNoAdCallbackRunsOnTheMainThread() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnionNativeBiddingAdImpl(activity, new NativeAdParams.Builder("").build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
            }

            @Override
            public void onNoAD(AdError error) {
                noAd[1] = Thread.currentThread();
                noAd[0] = error.getErrorCode();
            }

            @Override
            public void onAdShow(NativeResponse response) {
            }

            @Override
            public void onClick(NativeResponse response) {
            }
        }).loadAd();
        // Up to 100 rounds of a real 50 ms sleep plus 50 ms of looper time, about five seconds in
        // all, let background work post the callback. The loop exits as soon as a code arrives.
        for (int i = 0; i < 100 && noAd[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The error code itself must be 40212.
        assertEquals(40212, noAd[0]);
        assertSame(Looper.getMainLooper().getThread(), noAd[1]);
    }
}
