/*
 * Robolectric test: a reward video load before init fails synchronously with 402111. One after
 * init, with AdManager2 holding the application, fails asynchronously with 402127.
 */
package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.init.AdInitializer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {

    private static void waitFor(AdInfo ad) throws InterruptedException {
        // The same bounded poll as the other tests: at most 100 rounds of a 50 ms sleep and a 50
        // ms looper advance, ending once the status changes.
        for (int i = 0; i < 100 && ad.getStatus() == AdInfo.STATE_NEW; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aRewardAdFailsBeforeTheSdkStartsAndAsksTheAdServerAfter() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // No activity is built here; only the application is handed to AdManager2 before the first
        // load.
        AdManager2.getInstance().setApplication(app);
        RewardVideoLoader loader = new RewardVideoLoader();

        AdInfo early = AdInfo.named("reward-early");
        loader.loadAd(early);
        // Asserted straight after loadAd, so this failure must be recorded before the call
        // returns.
        assertEquals(AdInfo.STATE_FAILED, early.getStatus());
        assertEquals(402111, early.getErrorCode());

        AdInitializer.getInstance().init(app, "media-1");
        AdInfo ad = AdInfo.named("reward");
        loader.loadAd(ad);
        // If the wait runs out, the status is still STATE_NEW and the next assertion fails.
        waitFor(ad);
        // the request is made and fails where the cipher's native library would encrypt it (402127)
        assertEquals(AdInfo.STATE_FAILED, ad.getStatus());
        assertEquals(402127, ad.getErrorCode());
    }
}
