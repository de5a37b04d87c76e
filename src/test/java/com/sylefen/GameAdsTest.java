package com.sylefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.consent.ConsentManager;
import com.game.unity.UnityGameActivity;

import java.time.Duration;
import java.util.ArrayList;

import host.GameMessages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's ad calls through AdBridge and the ad layer, and what the game receives. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    @Rule
    public final GameMessages received = new GameMessages();

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anOpenedAdShowsItsPlaceholderAndItsClickAndResultReachTheGame() {
        ConsentManager.getInstance(RuntimeEnvironment.getApplication()).grantConsent();
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        runFor(600);
        int before = received.count();

        AdBridge.cacheAd("reward");
        assertTrue(game.isAdReady("reward"));

        game.openAd("reward");
        runFor(200);
        View ad = findAd(game.getWindow().getDecorView(), "reward");
        assertNotNull(ad);
        assertFalse(game.isAdReady("reward"));

        ad.performClick();
        assertEquals(before + 1, received.count());

        game.closeAd("reward");
        runFor(100);
        assertEquals(before + 3, received.count());
        assertNull(findAd(game.getWindow().getDecorView(), "reward"));

        // closing it again sends nothing
        game.closeAd("reward");
        runFor(100);
        assertEquals(before + 3, received.count());
    }

    private static View findAd(View root, String name) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }
}
