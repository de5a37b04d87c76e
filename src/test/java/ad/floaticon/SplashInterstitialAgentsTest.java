/*
 * Checks how the splash and interstitial managers behave while the ad SDK is not started. The
 * first test wires the SDK manager and AdManager2 to a Robolectric activity and loads a splash and
 * an interstitial, each expected to fail with 402111. It also opens a splash that was never loaded
 * and expects no bind and a failed state. The second test loads a splash through the helper and
 * expects the splash container to be empty afterwards.
 */
package ad.floaticon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ViewBinder;
import app.boot.AdSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashInterstitialAgentsTest {

    @Test
    public void beforeTheSdkStartsTheirAdsFailAndAnAdNotLoadedOpensNothing() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getSdkInstance().applicationAttachBaseContext(activity.getApplication(), activity.getApplication());
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        AdManager2.getInstance().setApplication(activity.getApplication());

        SplashAdManager splashes = new SplashAdManager();
        AdInfo splash = AdInfo.named("splash");
        splashes.loadMsg(splash);
        // The state is read right after loadMsg without idling the looper, so the test requires
        // the failure to be recorded synchronously.
        assertEquals(AdInfo.STATE_FAILED, splash.getStatus());
        assertEquals(402111, splash.getErrorCode());

        // A one-element array lets the anonymous binder count its calls, since a captured local
        // must be effectively final.
        final int[] bound = {0};
        AdInfo unloaded = AdInfo.named("splash-unloaded");
        splashes.openSplash(unloaded, new ViewBinder() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void bind(View hostView, String adKey) {
                bound[0]++;
            }
        });
        // No bind happened: an ad that was never loaded gives the binder nothing to attach, and it
        // is marked failed.
        assertEquals(0, bound[0]);
        assertEquals(AdInfo.STATE_FAILED, unloaded.getStatus());

        VivoInterstitialManager interstitials = new VivoInterstitialManager();
        AdInfo interstitial = AdInfo.named("interstitial");
        interstitials.loadInterstitialAd(interstitial);
        assertEquals(402111, interstitial.getErrorCode());
        // the failed ad is dropped: the game's close finds nothing to close
        interstitials.releaseAd(interstitial);
        // The state stays failed after releaseAd, so releasing a dropped ad neither throws nor
        // resets it.
        assertEquals(AdInfo.STATE_FAILED, interstitial.getStatus());
    }

    @Test
    public void aSplashWithNoGameAdBehindItShowsTheDefaultSplashUntilItFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getSdkInstance().applicationAttachBaseContext(activity.getApplication(), activity.getApplication());
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        AdManager2.getInstance().setApplication(activity.getApplication());
        // Only this test gives AdManager2 the current activity as well.
        AdManager2.getInstance().setCurrentActivity(activity);

        // Only the key "splash" is given. The same key names the container read below.
        new VivoSplashAdHelper().loadSplash("splash", null, null);
        // the SDK isn't started: the load fails and takes the default splash away again
        assertEquals(0, AdManager2.getInstance().getContainer("splash").getChildCount());
    }
}
