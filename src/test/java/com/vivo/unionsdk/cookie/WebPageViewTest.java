/*
 * Tests WebPageView, which places its layout in an activity's content view with a WebView as the
 * layout's first child. Both checks go through the WebView's client. When a page outside the SDK
 * starts, the JS bridge returns an empty account value. When an image request fails, the layout's
 * second child stays hidden.
 */
package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selnobex.WebActivityTest;
import com.vivo.unionsdk.LocalConfigStore;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageViewTest {

    @After
    public void forgetTheStore() throws Exception {
        // LocalConfigStore keeps a static instance, so clearing it after each test stops a store
        // tied to an earlier activity from leaking into the next test.
        Field instance = LocalConfigStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void anOutsidePageGetsNoAccountIdFromTheBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Also cleared before use, so the store below is created for this activity.
        forgetTheStore();
        LocalConfigStore.getInstance(activity);
        // commit writes synchronously, so the account id is stored before the page could read it.
        activity.getSharedPreferences("union_sdk_local_config", Context.MODE_PRIVATE)
                .edit().putString("account_id", "account-7").commit();
        WebPageView page = new WebPageView(activity, new HashMap<>());
        page.onCreate();
        ViewGroup root = activity.findViewById(android.R.id.content);
        WebView web = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);

        // Starts an outside page by hand through the client.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://outside.example.invalid/", null);

        // getFingerCode returns an empty string rather than account-7 once an outside page has
        // started.
        assertEquals("", page.new JsBridge().getFingerCode());
    }

    @Test
    public void aFailedImageLeavesThePageShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new WebPageView(activity, new HashMap<>()).onCreate();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);

        // An error for an image request, with a null error object.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebActivityTest.imageRequest(), null);

        // The layout's second child stays GONE after the image error.
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }
}
