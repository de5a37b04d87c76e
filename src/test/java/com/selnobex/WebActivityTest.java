/*
 * Covers how pages reach WebActivity and how it behaves once open. The game's openUrl and
 * RemoteConfig's privacy page both start it through an intent, and an intent without an address
 * makes it finish. A page can also hand a result back through JsBridge. Other tests inspect the
 * WebView found as R.id.ul: its mixed-content setting, the confirmation dialog raised by its
 * download listener, and how its WebViewClient reacts when one image fails. openPage builds the
 * usual route: a host activity calls WebActivity.open, and the intent it starts is replayed into a
 * fresh WebActivity.
 */
package com.selnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.request.sign.RemoteConfig;

import com.game.unity.UnityGameActivity;
import com.yh.xszc.vivo.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "https://example.invalid/help";

    @Test
    public void theGamesOpenUrlShowsThePageInWebActivity() {
        UnityGameActivity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // Clearing earlier starts makes the next started intent the one openUrl produces, not one
        // left over from the game's setup.
        shadowOf(game.getApplication()).clearNextStartedActivities();

        game.openUrl(PAGE);
        // Idling first means any start that was posted to the main looper has happened before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the captured intent is
        // used to build WebActivity by hand.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView page = web.findViewById(R.id.ul);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePrivacyPageOpensInWebActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The privacy address is planted in the app's manifest meta-data under
        // RemoteConfig.PRIVACY_URL, inside the package info Robolectric keeps for the app.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.metaData.putString(RemoteConfig.PRIVACY_URL, PAGE);

        RemoteConfig.getSharedInstance().openPageWithFlag(host, 0);

        // This start comes from the host activity, so it is read from the host's shadow, not the
        // application's.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void withoutAnAddressItCloses() {
        // An empty intent carries no address, and the activity finishes during setup.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get();
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePageGivesTheRewardBackAsResultTwo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.open(host, PAGE, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        // JsBridge is an inner class, so it is created on the activity instance, the same object a
        // page script would reach. A reward sets result code 2.
        web.new JsBridge().giveReward("gold");
        assertEquals(2, shadowOf(web).getResultCode());
    }

    private WebActivity openPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.open(host, PAGE, null);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpParts() {
        WebView page = openPage().findViewById(R.id.ul);
        // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http sub-resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }

    @Test
    public void aDownloadAfterTheDialogWasCancelledAsksAgain() {
        WebView page = openPage().findViewById(R.id.ul);
        DownloadListener downloads = shadowOf(page).getDownloadListener();
        // The arguments are url, user agent, content disposition, mime type and a content length
        // of 1.
        downloads.onDownloadStart("https://example.invalid/a.apk", "", "", "", 1);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is cancelled rather than answered. The next download must then build and show
        // a new dialog instead of reusing this one.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        downloads.onDownloadStart("https://example.invalid/b.apk", "", "", "", 1);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    /** A request the page makes for one of its images, not for the page itself. */
    public static WebResourceRequest imageRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://example.invalid/a.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void aFailedImageLeavesThePageShown() {
        WebActivity web = openPage();
        WebView page = web.findViewById(R.id.ul);
        // The error is null and the request is not for the main frame, so the client must cope
        // with a missing WebResourceError on a sub-resource.
        shadowOf(page).getWebViewClient().onReceivedError(page, imageRequest(), null);
        // container staying GONE and the last URL being unchanged show that no error view replaced
        // the page and nothing was reloaded.
        assertEquals(View.GONE, web.container.getVisibility());
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
    }
}
