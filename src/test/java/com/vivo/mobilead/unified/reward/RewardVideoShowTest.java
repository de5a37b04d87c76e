package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoShowTest {

    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError e) { events.add("failed " + e.getCode()); }
        public void onAdClick() { events.add("click"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClose() { events.add("close"); }
        public void onRewardVerify() { events.add("reward"); }
    };

    private RewardVideoAdWrap wrapWith(String adJson) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAdWrap wrap = new RewardVideoAdWrap(activity, new AdParams.Builder("pos-1").build(), listener);
        wrap.adItemData = new ADItemData(new JSONObject(adJson));
        return wrap;
    }

    /** The play pages that the activity started (the app's consent page may start too). */
    private static int playPagesStarted(Activity activity) {
        int count = 0;
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (RewardVideoActivity.class.getName().equals(intent.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRealPriceBidAdIsNotShownWithoutTheMediasWinningPrice() throws Exception {
        RequestLimit.from().setPlaying(false);
        RewardVideoAdWrap wrap = wrapWith("{\"adId\":\"a1\",\"bidMode\":2,\"price\":500}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        wrap.showAd(activity);
        wrap.sendWinNotification(600);
        wrap.showAd(activity);

        assertEquals(List.of("failed 402136", "failed 402136"), events);
        assertEquals(0, playPagesStarted(activity));
        assertFalse(RequestLimit.from().isPlaying());
    }

    @Test
    public void thePlayPageFailsWhenItsExtrasDoNotHoldTheAd() throws Exception {
        RequestLimit.from().setPlaying(false);
        RewardVideoAdWrap wrap = wrapWith("{\"adId\":\"a3\",\"video\":{\"videoUrl\":\"file:///v.mp4\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrap.showAd(activity);
        Intent intent = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (RewardVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }

        // the extras' keys are hidden strings (all ""): the last extra, the request id, is all the page finds
        Robolectric.buildActivity(RewardVideoActivity.class, intent).create().destroy();

        assertEquals(List.of("failed 402129"), events);
        assertFalse(RequestLimit.from().isPlaying());
    }

    @Test
    public void showingStartsThePlayPageOnceWhilePlaying() throws Exception {
        RequestLimit.from().setPlaying(false);
        RewardVideoAdWrap wrap = wrapWith("{\"adId\":\"a2\",\"bidMode\":2,\"price\":500}");
        wrap.sendWinNotification(400);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        wrap.showAd(activity);
        wrap.showAd(activity);

        assertEquals(1, playPagesStarted(activity));
        assertTrue(RequestLimit.from().isPlaying());
        assertTrue(events.isEmpty());
    }
}
