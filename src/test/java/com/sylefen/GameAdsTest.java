/*
 * Drives the game's ad calls through AdBridge into the ad layer after starting the game with
 * consent granted. One test submits an ad config and checks that the ad SDK starts with the media
 * id it was given. The other runs every ad call for one ad type and checks that no message reaches
 * the game and that the ad item stays new. Message counts are compared with the count taken after
 * startup.
 */
package com.sylefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.floaticon.VivoAdManager2;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.consent.ConsentManager;
import app.init.AdInitializer;
import com.game.unity.UnityGameActivity;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.time.Duration;

import host.GameMessages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's ad calls through AdBridge and the ad layer to the app's ad agent and the ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    @Rule
    public final GameMessages received = new GameMessages();

    /**
     * Advances the main looper's clock by the given time, running every delayed task that falls
     * due within it.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static UnityGameActivity startGame() {
        // Consent is granted before setup, and 600 ms of main-looper time lets delayed startup
        // tasks run before the test goes on.
        ConsentManager.getInstance(RuntimeEnvironment.getApplication()).grantConsent();
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        runFor(600);
        return game;
    }

    @Test
    public void theGamesAdConfigStartsTheAdSdkThroughTheAgent() {
        startGame();
        // Startup must already have installed the VivoAdManager2 singleton as the ad manager's
        // adapter before any config is submitted.
        assertSame(VivoAdManager2.getInstance(), AdManager2.getInstance().getAdapter());

        // the config's keys are hidden strings: both the key it must hold and the media id's are ""
        assertEquals(1, AdBridge.submitAdRequest("{\"\":\"media-7\"}"));
        assertTrue(AdInitializer.getInstance().isInitSuccess());
        assertEquals("media-7", VivoAdHelper.from().getAppId());
    }

    @Test
    public void anAdThatNoAgentServesSendsTheGameNothing() {
        UnityGameActivity game = startGame();
        int before = received.count();

        AdBridge.cacheAd("reward");
        game.openAd("reward");
        runFor(300);
        // Nothing loaded the ad, so it is still not ready after 300 ms.
        assertFalse(game.isAdReady("reward"));
        game.closeAd("reward");
        AdBridge.checkAdByUrl("reward");
        AdBridge.cancelAd("reward");
        runFor(100);

        // the agent's type switches match no name (hidden strings): no agent loads, shows or closes the ad
        assertEquals(before, received.count());
        // The first parsed item for the type is still STATE_NEW, so no load, show or close moved
        // it on.
        assertEquals(AdInfo.STATE_NEW, AdManager2.getInstance().parseAdItems("reward").get(0).getStatus());
    }
}
