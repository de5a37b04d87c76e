/*
 * Checks how AdInitializer starts the ad SDK: a media id of 1 leaves it uninitialised, while a
 * usable id initialises the SDK once and calls the init callback. Later direct init calls on
 * VivoAdManager fail with error codes and leave the stored app id unchanged.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {

    @Test
    public void theAppsAdStarterInitialisesTheAdSdkOnceForItsMediaId() {
        Application app = RuntimeEnvironment.getApplication();
        AdInitializer starter = AdInitializer.getInstance();
        // With media id 1, neither the starter nor the SDK helper reports init.
        starter.init(app, "1");
        assertFalse(starter.isInitSuccess());
        assertFalse(VivoAdHelper.from().isInit());

        final int[] successes = {0};
        // The callback is set before the next init, and a successful init calls it exactly once.
        starter.setInitCallback(() -> successes[0]++);
        starter.init(app, "media-7");
        assertTrue(starter.isInitSuccess());
        assertEquals(1, successes[0]);
        assertEquals("media-7", VivoAdHelper.from().getAppId());

        final List<VivoAdError> errors = new ArrayList<>();
        VInitCallback callback = new VInitCallback() {
            @Override
            public void suceess() {
            }

            @Override
            public void failed(VivoAdError error) {
                errors.add(error);
            }
        };
        // A second init with another media id fails with 402133, and one with a null context fails
        // with 40211; both reach failed() in call order, and the app id stays media-7.
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().setMediaId("other").build(), callback);
        VivoAdManager.getInstance().init(null, new VAdConfig.Builder().setMediaId("other").build(), callback);
        assertEquals(402133, errors.get(0).getCode());
        assertEquals(40211, errors.get(1).getCode());
        assertEquals("media-7", VivoAdHelper.from().getAppId());
    }
}
