/*
 * Checks that SettingsStore keeps strings and ints by key, and that PrefsStore keeps strings under
 * a pair of keys; each value reads back and is reported by contains.
 */
package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void theStartOpensTheStoresThatKeepWhatTheyAreGiven() {
        SettingsStore.putString("name", "player");
        SettingsStore.putInt("level", 7);
        assertEquals("player", SettingsStore.getString("name", ""));
        assertEquals(7, SettingsStore.getInt("level", 0));
        assertTrue(SettingsStore.contains("level"));

        // PrefsStore takes two keys, here order and 42, before the value, and both are needed
        // again to read it.
        PrefsStore.putString("order", "42", "paid");
        assertEquals("paid", PrefsStore.getString("order", "42", ""));
        assertTrue(PrefsStore.contains("order", "42"));
    }
}
