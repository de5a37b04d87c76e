/*
 * Checks that getConnectType follows whichever network the shadow ConnectivityManager reports as
 * active, reading it again on every call. activeNetwork replaces the active NetworkInfo with a
 * connected one of the given type and subtype, so each assertion sees only the latest setting.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SensitiveParamsHelperTest {

    private void activeNetwork(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theConnectTypeOfTheRequestFollowsTheActiveNetwork() {
        // One helper is reused across three network changes, which shows the type is not fixed
        // when from() returns.
        SensitiveParamsHelper params = SensitiveParamsHelper.from();
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // Wi-Fi maps to 1.
        assertEquals(1, params.getConnectType());
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // Mobile with subtype LTE maps to 4, while EDGE below maps to 2, so for mobile the subtype
        // decides the code.
        assertEquals(4, params.getConnectType());
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(2, params.getConnectType());
    }

    @Test
    public void withoutANetworkTheConnectTypeIsNone() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; the type then reads 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, SensitiveParamsHelper.from().getConnectType());
    }
}
