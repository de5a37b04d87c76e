/*
 * Checks that a video interstitial, loaded after AdInitializer starts the SDK, goes through the
 * aggregation. It should report a single failure with code 402127 when the request of its only
 * source fails. The load finishes asynchronously, so the test alternates real sleeps with
 * advancing the main looper's clock until an event is logged.
 */
package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.init.AdInitializer;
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
public class UnifiedVivoInterstitialAdTest {

    /**
     * Every callback is logged, so comparing the whole list shows that the failure was the only
     * event and that no ready came before it.
     */
    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoInterstitialAdListener listener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            events.add("failed " + error.getCode());
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    };

    @Test
    public void aVideoInterstitialLoadsThroughTheAggregationAndFailsWithItsOnlySourcesRequest()
            throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInitializer.getInstance().init(activity.getApplication(), "media-1");
        new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("interstitial-1").build(), listener).loadVideoAd();
        // Stops at the first event or after 100 rounds, about 5 seconds of real time. Each round
        // also runs the main-looper tasks due within the next 50 ms.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the SDK's own position is the only source; its request fails where the cipher would encrypt it
        assertEquals("[failed 402127]", events.toString());
    }
}
