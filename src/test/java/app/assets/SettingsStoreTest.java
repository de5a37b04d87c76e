package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void keepsWhatItIsGivenAndTheFirstLaunchTime() throws Exception {
        SettingsStore.init(RuntimeEnvironment.getApplication());
        SettingsStore.putString("name", "player");
        SettingsStore.putInt("level", 7);

        assertEquals("player", SettingsStore.getString("name", ""));
        assertEquals(7, SettingsStore.getInt("level", 0));
        assertTrue(SettingsStore.contains("level"));

        long firstLaunch = SessionTimer.getShared().firstLaunchMillis;
        Thread.sleep(5);
        SessionTimer.getShared().init();
        assertEquals(firstLaunch, SessionTimer.getShared().firstLaunchMillis);
    }
}
