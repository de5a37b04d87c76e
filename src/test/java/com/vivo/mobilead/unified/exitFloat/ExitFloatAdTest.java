/*
 * Checks two ways an exit float ad fails, with a listener that logs every callback as a string so
 * the exact sequence can be compared. Loading before the SDK starts fails with 402111. Handing
 * VivoExitFloatAdWrap five ads fails with 40218, because the float accepts only six or nine.
 */
package com.vivo.mobilead.unified.exitFloat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitFloatAdTest {

    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoExitAdListener listener = new UnifiedVivoExitAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdClick(int index) { events.add("click " + index); }
        public void onAdShow() { events.add("show"); }
        public void onAdClose() { events.add("close"); }
        public void onAdFailed(VivoAdError e) { events.add("failed " + e.getCode()); }
    };

    @Test
    public void anExitFloatAdFailsBeforeTheSdkStarts() {
        UnifiedVivoExitFloatAd ad = new UnifiedVivoExitFloatAd(RuntimeEnvironment.getApplication());
        ad.setAdListener(listener);
        ad.loadAd();
        // The looper is never idled, so the failure must be reported during loadAd itself, and the
        // list must hold nothing else.
        assertEquals(List.of("failed 402111"), events);
    }

    @Test
    public void theFloatTakesOnlySixOrNineAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoExitFloatAdWrap wrap = new VivoExitFloatAdWrap(app, new AdParams.Builder("").build(), listener);
        List<ADItemData> ads = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five minimal ads, each with only an adId, so the count alone decides the outcome.
            ads.add(new ADItemData(new JSONObject("{\"adId\":\"e" + i + "\"}")));
        }
        // The failure comes straight out of onSuccess, with no ready event before it.
        wrap.onSuccess(ads, 3000);
        assertEquals(List.of("failed 40218"), events);
    }
}
