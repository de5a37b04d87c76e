/*
 * Checks that AdAdapter defers a load by its configured delay. With a delay of 1, loadAD leaves
 * the ad new until one second of main-looper time has run. The dispatch then fails the ad because
 * no agent serves its type.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

    @Test
    public void aLoadWithADelayIsDispatchedOnceTheDelayIsOver() {
        AdAdapter adapter = new AdAdapter() {
            public String getName() { return "plain"; }
            public void checkAD(AdInfo info) { }
        };
        adapter.setDelayLoadAdTime(1);
        AdInfo ad = AdInfo.named("unknown-type");
        adapter.loadAD(ad);
        // The ad is still new right after loadAD: with a delay set, the dispatch is only scheduled
        // on the main looper.
        assertEquals(AdInfo.STATE_NEW, ad.getStatus());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // an ad of a type that no agent serves fails when it is dispatched
        assertEquals(AdInfo.STATE_FAILED, ad.getStatus());
    }
}
