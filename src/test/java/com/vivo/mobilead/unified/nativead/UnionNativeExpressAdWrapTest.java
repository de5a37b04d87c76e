/*
 * Checks that UnionNativeExpressAdWrap, loaded without the SDK having been started, reports
 * failure code 40218 through onAdFailed once its only source fails. The wrap is built directly,
 * and the code expected here is 40218, not the 402111 that the unified ads give before init. Only
 * failure codes are recorded, and the other callbacks do nothing. The result arrives
 * asynchronously.
 */
package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionNativeExpressAdWrapTest {

    private final List<Integer> failures = new ArrayList<>();

    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView nativeExpressView) {
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            failures.add(error.getCode());
        }

        @Override
        public void onAdClick(VivoNativeExpressView nativeExpressView) {
        }

        @Override
        public void onAdClose(VivoNativeExpressView nativeExpressView) {
        }

        @Override
        public void onAdShow(VivoNativeExpressView nativeExpressView) {
        }
    };

    @Test
    public void theAggregationFailsWhenItsOnlySourceCannotLoadBeforeTheSdkStarts() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnionNativeExpressAdWrap(activity, new AdParams.Builder("express-1").build(), listener).loadAd();
        // The loop is bounded at 100 rounds, so a callback that never arrives ends in a failing
        // get(0) rather than a hang.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(40218, (int) failures.get(0));
    }
}
