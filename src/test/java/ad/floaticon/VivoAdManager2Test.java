/*
 * Checks that a splash opened after the ad SDK has been initialised reaches the SDK and fails
 * there. The test wires the SDK manager and AdManager2 to a Robolectric activity, then initialises
 * the manager and the ad initializer with a media id. It opens a splash and waits for its state to
 * leave new.
 */
package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.boot.AdSdkManager;
import app.init.AdInitializer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoAdManager2Test {

    @Test
    public void aSplashOpenedAfterTheSdkStartedIsLoaded() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getSdkInstance().applicationAttachBaseContext(activity.getApplication(), activity.getApplication());
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        AdManager2.getInstance().setApplication(activity.getApplication());
        VivoAdManager2 manager = VivoAdManager2.getInstance();
        manager.init();
        AdInitializer.getInstance().init(activity.getApplication(), "media-1");

        AdInfo splash = AdInfo.named("splash");
        manager.openSplash(splash, "");
        // Up to 100 rounds, each sleeping 50 ms of real time and then running 50 ms of main-looper
        // time. Answers from other threads and from looper posts can both land. The loop stops as
        // soon as the state changes.
        for (int i = 0; i < 100 && splash.getStatus() == AdInfo.STATE_NEW; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the splash is asked of the SDK, whose request fails where it would be encrypted
        assertEquals(AdInfo.STATE_FAILED, splash.getStatus());
        // 402127, unlike the 402111 of the not-started case, separates a failed SDK request from
        // an SDK that never started.
        assertEquals(402127, splash.getErrorCode());
    }
}
