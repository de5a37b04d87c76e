/*
 * Drives a banner ad load through three stages of SDK setup and checks the error code each failure
 * reports. Loading before AdInitializer has run fails at once with 402111. After init with a media
 * id, the same position fails later with 402127. Once StrategyManager holds a bidding position
 * whose only unit has sourceType 2, the load fails with 40212 on the main looper's thread. The
 * shared listener appends each failure code in order and remembers the thread of the latest
 * failure.
 */
package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.init.AdInitializer;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoBannerAdTest {

    /**
     * Failure codes in arrival order. The test reads index 0, 1 and 2 for the three stages, so an
     * extra failure from an earlier load would shift them.
     */
    private final List<Integer> failures = new ArrayList<>();
    private Thread failedOn;

    private final UnifiedVivoBannerAdListener listener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(View adView) {
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            failures.add(error.getCode());
            failedOn = Thread.currentThread();
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
        }
    };

    @Test
    public void aBannerFailsBeforeTheSdkStartsAndGoesThroughTheAggregationAfter() throws InterruptedException, JSONException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnifiedVivoBannerAd(activity, new AdParams.Builder("banner-1").build(), listener).loadAd();
        // Before init the failure is reported synchronously inside loadAd, so no looper idling is
        // needed.
        assertEquals(402111, (int) failures.get(0));

        AdInitializer.getInstance().init(activity.getApplication(), "media-1");
        new UnifiedVivoBannerAd(activity, new AdParams.Builder("banner-1").build(), listener).loadAd();
        // Polls for up to about five seconds until the second failure arrives, advancing the main
        // looper between real sleeps.
        for (int i = 0; i < 100 && failures.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the position's only source is vivo's own; its request fails where the cipher would encrypt it
        assertEquals(402127, (int) failures.get(1));

        // a bidding position without a vivo slot fails on the main thread, as the other failures do
        StrategyManager.getInstance().save(new JSONObject(
                "{positions:[{posId:'banner-bid',bidding:1,units:[{posId:'tt-1',sourceType:2}]}]}"));
        // Uses the strategy saved just above: position banner-bid has bidding set to 1 and a
        // single unit, tt-1, with sourceType 2.
        new UnifiedVivoBannerAd(activity, new AdParams.Builder("banner-bid").build(), listener).loadAd();
        for (int i = 0; i < 100 && failures.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(40212, (int) failures.get(2));
        // failedOn holds the thread of the latest failure, which here is the third.
        assertSame(Looper.getMainLooper().getThread(), failedOn);
    }
}
