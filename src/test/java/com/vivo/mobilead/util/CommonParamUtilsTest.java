/*
 * Checks that CommonParamUtils reports package, version name and system release from the app and
 * OS, and brightness and battery from device state set up first.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonParamUtilsTest {

    @Test
    public void theCommonRequestParametersComeFromTheAppAndTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Brightness and battery are set before getInstance so they are present whenever the
        // singleton reads them.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));

        CommonParamUtils params = CommonParamUtils.getInstance(app);

        assertEquals(app.getPackageName(), params.getAppPackageName());
        // The expected versionName is read from the package manager the same way, so the check
        // holds for any manifest version.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, params.getAppVersionName());
        assertEquals(Build.VERSION.RELEASE, params.getSysVersion());
        assertEquals(120, params.getScreenBrightness());
        assertEquals("50", params.getBatteryLevel());
        // the app store's package is a hidden string: no version
        assertEquals(-1, params.getAppstoreVersion());
    }
}
