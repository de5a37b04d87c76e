/*
 * Checks that RpkManager.getHybridPlatformInfo builds its info from the quick app platform's
 * installed package. The package version code and name come from PackageInfo, and both platform
 * version fields come from a single meta-data string. The package is installed through
 * Robolectric's shadow PackageManager, so no real platform is needed.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RpkManagerTest {

    @Test
    public void theQuickAppPlatformsVersionsAreReadFromItsPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // the platform's package name and meta-data keys are hidden strings, which read as "" in this build
        PackageInfo platform = new PackageInfo();
        platform.packageName = "";
        // The version code and name differ from the meta-data value, so each assertion shows which
        // source a field was read from.
        platform.versionCode = 1080;
        platform.versionName = "10.8";
        platform.applicationInfo = new ApplicationInfo();
        platform.applicationInfo.packageName = "";
        platform.applicationInfo.metaData = new Bundle();
        // This one value feeds both platform fields: parsed as a number it gives the version code
        // 1090, and kept as text it is the version name.
        platform.applicationInfo.metaData.putString("", "1090");
        shadowOf(app.getPackageManager()).installPackage(platform);

        HybridPlatformInfo info = RpkManager.getInstance().getHybridPlatformInfo(app);

        assertEquals(1080, info.getPkgVersionCode());
        assertEquals("10.8", info.getPkgVersionName());
        assertEquals(1090, info.getPlatformVersionCode());
        assertEquals("1090", info.getPlatformVersionName());
    }

    @Test
    public void withoutTheAppNoInfoIsMade() {
        // A null context yields null rather than an info object with default values.
        assertNull(RpkManager.getInstance().getHybridPlatformInfo(null));
    }
}
