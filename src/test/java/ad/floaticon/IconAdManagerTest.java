/*
 * Robolectric test: a float icon ad loaded before AdInitializer.init fails at once with code
 * 402111. One loaded after init goes to the ad server asynchronously and ends failed with 402127.
 */
package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import ad.manager.AdInfo;
import app.boot.AdSdkManager;
import app.init.AdInitializer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconAdManagerTest {

    private static void waitFor(AdInfo ad) throws InterruptedException {
        // Polls at most 100 times, each a 50 ms real sleep plus 50 ms of main-looper time, so
        // about five seconds of real time. It stops as soon as the status leaves STATE_NEW.
        for (int i = 0; i < 100 && ad.getStatus() == AdInfo.STATE_NEW; i++) {
            Thread.sleep(50);
            // Advancing the paused main looper runs tasks posted to the UI thread, which a plain
            // sleep would not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aFloatIconAdFailsBeforeTheSdkStartsAndAsksTheAdServerAfter() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        IconAdManager manager = new IconAdManager();

        AdInfo early = AdInfo.named("icon-early");
        manager.loadIconAD(early);
        // This is checked without waiting, so the failure must be set inside loadIconAD before it
        // returns.
        assertEquals(AdInfo.STATE_FAILED, early.getStatus());
        assertEquals(402111, early.getErrorCode());

        AdInitializer.getInstance().init(app, "media-1");
        AdInfo ad = AdInfo.named("icon");
        manager.loadIconAD(ad);
        // If the wait runs out, the status is still STATE_NEW and the next assertion fails.
        waitFor(ad);
        // the float icon wrap asks the ad server; the request fails where it would be encrypted (402127)
        assertEquals(AdInfo.STATE_FAILED, ad.getStatus());
        assertEquals(402127, ad.getErrorCode());
    }
}
