/*
 * Robolectric test of native and banner loads. An ad without the checked parameter is not loaded,
 * a native ad and a banner fail with 402111 before init, and a native ad after init fails with
 * 402127.
 */
package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.ViewBinder;
import app.boot.AdSdkManager;
import app.init.AdInitializer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {

    /** The key and value of the ad's parameter that the controller checks are hidden strings: both "". */
    private static final String HIDDEN = "";

    private static void waitFor(AdInfo ad) throws InterruptedException {
        // A bounded poll: at most 100 rounds of a 50 ms sleep and a 50 ms main-looper advance,
        // ending once the status leaves STATE_NEW.
        for (int i = 0; i < 100 && ad.getStatus() == AdInfo.STATE_NEW; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aNativeAdGoesThroughTheAggregationAndItsRequestFails() throws InterruptedException {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK manager gets the application as both application and base context, and
        // AdManager2 gets it too, all before any load.
        AdSdkManager.getSdkInstance().applicationAttachBaseContext(activity.getApplication(), activity.getApplication());
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        AdManager2.getInstance().setApplication(activity.getApplication());
        NativeAdController controller = new NativeAdController();

        // an ad whose parameter holds the checked value is not loaded
        AdInfo skipped = AdInfo.named("native-skipped");
        controller.loadNativeAD(skipped);
        // Read straight after the call, without waiting: the status is still STATE_NEW when
        // loadNativeAD returns.
        assertEquals(AdInfo.STATE_NEW, skipped.getStatus());

        AdInfo early = AdInfo.named("native-early");
        early.setProperty(HIDDEN, "1");
        controller.loadNativeAD(early);
        // Unlike the icon test, this failure is awaited, so the controller may record it on
        // another thread or a later looper turn.
        waitFor(early);
        assertEquals(402111, early.getErrorCode());

        // a banner fails the same way before the SDK starts
        AdInfo banner = AdInfo.named("banner");
        // The binder supplies the test activity and binds nothing, which is enough for the banner
        // to reach its failure.
        new BannerManager().openBanner(banner, new ViewBinder() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void bind(View hostView, String adKey) {
            }
        });
        waitFor(banner);
        // Only the error code is checked, so this passes whatever status goes with it.
        assertEquals(402111, banner.getErrorCode());

        // Only after this call does the same kind of ad, with the same parameter, get past the
        // not-started failure.
        AdInitializer.getInstance().init(activity.getApplication(), "media-1");
        AdInfo ad = AdInfo.named("native");
        ad.setProperty(HIDDEN, "1");
        controller.loadNativeAD(ad);
        // waitFor returns once the status changes or time runs out, and the two assertions below
        // tell the cases apart.
        waitFor(ad);
        // the position's only source is the SDK's own; its request fails where the cipher would encrypt it
        assertEquals(AdInfo.STATE_FAILED, ad.getStatus());
        assertEquals(402127, ad.getErrorCode());
    }
}
