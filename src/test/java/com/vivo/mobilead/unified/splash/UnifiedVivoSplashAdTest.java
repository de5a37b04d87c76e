/*
 * Loads one splash ad through the full SDK path after initializing the app with a media id, then
 * moves real time and the main looper forward until the listener reports something. The listener
 * records each callback by name, with failures carrying their code, so the final check covers both
 * the single outcome and its code.
 */
package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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
public class UnifiedVivoSplashAdTest {

    /**
     * Filled by the listener from whatever thread calls it; the loop below only reads whether it
     * is empty.
     */
    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoSplashAdListener listener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdReady(View adView) {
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
        public void onAdSkip() {
            events.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            events.add("timeOver");
        }
    };

    @Test
    public void aSplashLoadsThroughTheAggregationAndFailsWithItsOnlySourcesRequest() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialization runs before loadAd so the load finds the SDK set up with this media id.
        AdInitializer.getInstance().init(activity.getApplication(), "media-1");
        // A 3000 ms fetch timeout bounds the wait, well inside the roughly 5 seconds the polling
        // loop allows.
        AdParams params = new AdParams.Builder("splash-1").setFetchTimeout(3000).setSplashOrientation(1).build();
        new UnifiedVivoSplashAd(activity, listener, params).loadAd();
        // Each round lets 50 ms of real time pass for any other threads, then advances the paused
        // main looper by 50 ms for posted tasks; the loop stops at the first event or after 100
        // rounds.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the SDK's own position is the only source; its request fails where the cipher would encrypt it
        assertEquals("[failed 402127]", events.toString());
    }
}
