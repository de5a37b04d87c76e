package com.sylefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import com.game.unity.UnityGameActivity;

import java.time.Duration;
import java.util.ArrayList;

import host.GameMessages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game ad call that the ad layer can't show: the game gets a failed result. */
@RunWith(RobolectricTestRunner.class)
public class GameAdFailureTest {

    @Rule
    public final GameMessages received = new GameMessages();

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void withoutAnActivityForTheAdsTheGameGetsAFailedResult() {
        // no consent: the SDK stays off and the ad module has no activity to show in
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        runFor(600);
        int before = received.count();

        game.openAd("reward");
        runFor(200);
        assertNull(findAd(game.getWindow().getDecorView(), "reward"));
        assertEquals(before + 2, received.count());
        assertEquals(AdInfo.STATE_FAILED, AdManager2.getInstance4().getAdStatus("reward".hashCode()));
    }

    private static View findAd(View root, String name) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
