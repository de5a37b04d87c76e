/*
 * Tests two pieces of the reward end screen: RewardEndManager's close control, and the download
 * call a RewardWebView page makes through its JS interface. The first test shows and then hides
 * the close button, and checks both the manager's flag and the native view's visibility. The
 * second feeds an app ad with an empty appInfo and reads the private click response by reflection.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardWebTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void hideCloseHidesTheEndScreensCloseButton() {
        RewardEndManager manager = new RewardEndManager(activity);
        // The close text view is assigned directly, so showClose and hideClose have a native view
        // to act on.
        manager.mClose2NText = new NativeText(new VafContext(activity), null);
        manager.showClose();
        manager.hideClose();
        assertFalse(manager.isCloseShown());
        assertEquals(View.GONE, manager.mClose2NText.getNativeView().getVisibility());
    }

    @Test
    public void thePagesDownloadCallKeepsTheStoreResponseOfAnAppAd() throws Exception {
        RewardWebView webView = new RewardWebView(activity);
        // An ad item with id a1 and an empty appInfo object.
        webView.setData(new ADItemData(new JSONObject("{\"adId\":\"a1\",\"appInfo\":{}}")), "", null, 1, 1);
        webView.new JSInterface(webView, 0).streamDownloadApp();
        // mClickResponse is private, so it is read through reflection after the download call.
        Field response = RewardWebView.class.getDeclaredField("mClickResponse");
        response.setAccessible(true);
        // the app is not installed: the store is opened
        assertEquals(2, response.getInt(webView));
    }
}
