/*
 * Drives AppStoreNotifyUtil, the shared instance that hands app-store broadcasts to callbacks
 * registered per callback id. observeAppStoreNotify registers a callback for an id and
 * bindAppStoreNotify starts listening for that id. storeNotice then sends the broadcast and idles
 * the main looper so the receiver runs before the assertions. Both tests use getInstance, so they
 * share its registrations.
 */
package com.vivo.mobilead.util.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStoreNotifyUtilTest {

    // the notice's action and extra keys are hidden strings, which read as "" in this build
    private void storeNotice(String callbackId) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", callbackId));
        // Broadcast receivers run on the main looper, which Robolectric keeps paused until idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStoreNoticeReachesTheCallbacksThatObserveItsId() {
        List<String> heard = new ArrayList<>();
        List<String> other = new ArrayList<>();
        AppStoreNotifyUtil util = AppStoreNotifyUtil.getInstance();
        util.observeAppStoreNotify("ad-1", data -> heard.add(data.getStatusCallbackID()));
        util.observeAppStoreNotify("ad-2", data -> other.add(data.getStatusCallbackID()));
        // Only ad-1 is bound, while ad-2 is observed too.
        util.bindAppStoreNotify("ad-1");
        assertTrue(util.isHaveObserved("ad-1"));

        storeNotice("ad-1");

        // The notice for ad-1 reaches only the ad-1 callback, which gets that id back in its data.
        assertEquals(List.of("ad-1"), heard);
        assertTrue(other.isEmpty());
    }

    @Test
    public void unbindingTheLastIdStopsListening() {
        List<String> heard = new ArrayList<>();
        AppStoreNotifyUtil util = AppStoreNotifyUtil.getInstance();
        util.observeAppStoreNotify("ad-1", data -> heard.add(data.getStatusCallbackID()));
        util.bindAppStoreNotify("ad-1");
        // Unbinding right after binding leaves no id bound, so the broadcast below reaches no one.
        util.unBindAppStoreNotify("ad-1");

        storeNotice("ad-1");

        assertTrue(heard.isEmpty());
        // Unbinding also removes the id from the observed set.
        assertTrue(!AppStoreNotifyUtil.getInstance().isHaveObserved("ad-1"));
    }
}
