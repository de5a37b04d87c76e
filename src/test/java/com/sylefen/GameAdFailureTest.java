/*
 * Checks ad configs that submitAdRequest handles without starting the ad SDK: the first gives 0,
 * the second gives 1 yet leaves AdInitializer not initialised. The game activity is set up first,
 * as in the other ad tests.
 */
package com.sylefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.init.AdInitializer;
import com.game.unity.UnityGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game's ad config that can't start the ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameAdFailureTest {

    @Test
    public void aConfigWithoutItsKeyOrWithoutAMediaIdStartsNoSdk() {
        Robolectric.buildActivity(UnityGameActivity.class).setup();

        assertEquals(0, AdBridge.submitAdRequest("{\"media\":\"media-7\"}"));
        // taken, but its media id is too short for the starter
        assertEquals(1, AdBridge.submitAdRequest("{\"\":\"7\"}"));
        assertFalse(AdInitializer.getInstance().isInitSuccess());
    }
}
