/*
 * Exercises NativeAdHolder's single-ad rule: after the first load, later load and setAd calls
 * leave the held ad unchanged, and close clears it. A listener records each callback in order.
 * This lets the test check that one load reports loaded and then a successful result, and that
 * close adds exactly one close.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A native ad slot: it asks for its ad once, holds the first one it gets, and lets it go when destroyed. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdHolderTest {

    @Test
    public void theSlotLoadsOnceKeepsItsFirstAdAndLetsItGo() {
        final List<String> heard = new ArrayList<>();
        NativeAdHolder slot = new NativeAdHolder();
        slot.adListener = new NativeAdHolder.AdListener() {
            public void onLoadResult(boolean success) { heard.add("result " + success); }
            public void onShow() { }
            public void onClose() { heard.add("close"); }
            public void onLoaded() { heard.add("loaded"); }
            public void onInfoChanged(NativeAdInfo adInfo) { }
            public void onDataReady(NativeAdInfo adInfo) { }
            public void onClick() { }
            public void onExposure() { }
        };
        AdInfo first = AdInfo.named("first");

        // Only this first load fires callbacks. The second load and the setAd below add nothing to
        // the recorded list.
        slot.load(first);
        slot.load(AdInfo.named("second"));
        slot.setAd(AdInfo.named("third"));
        assertSame(first, slot.getAd());
        assertEquals("[loaded, result true]", heard.toString());

        // close drops the held ad and reports close once, so getAd returns null afterwards.
        slot.close();
        assertNull(slot.getAd());
        assertEquals("[loaded, result true, close]", heard.toString());
    }
}
