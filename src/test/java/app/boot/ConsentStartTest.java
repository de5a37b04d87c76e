/*
 * Follows the startup consent flow through CoreApplication, ConsentManager and
 * WbProtocolDialogActivity. In the first test, the first activity sends the user to the consent
 * screen. The agree click then stores consent, and the idled main looper initializes the SDK, so
 * later lifecycle callbacks reach the tracking modules. In the second, requestConsent calls
 * onGranted at once when consent is stored and starts the consent screen again after
 * revokeConsent.
 */
package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.consent.ConsentCallback;
import app.consent.ConsentManager;
import com.lorvibex.WbProtocolDialogActivity;
import sdk.tracking.EventTracker;
import sdk.tracking.TrackerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentStartTest {

    @Test
    public void theFirstActivityAsksForConsentAndTheGrantStartsTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CoreApplication);
        // Creating any activity while consent is missing makes the application start the consent
        // screen, which is read back as the next started intent.
        Robolectric.buildActivity(Activity.class).setup();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(WbProtocolDialogActivity.class.getName(), asked.getComponent().getClassName());
        ConsentManager consent = ConsentManager.getInstance(app);
        assertFalse(consent.isConsentGiven());
        assertFalse(SdkBootstrap.sdkInitialized);

        // The consent screen's agree button (its onCreate can't run here: its colours are hidden strings).
        View agree = new View(app);
        // Tag 2 marks the view as the agree button for onClick. The consent activity is built but
        // never created.
        agree.setTag(2);
        Robolectric.buildActivity(WbProtocolDialogActivity.class, asked).get().onClick(agree);
        assertTrue(consent.isConsentGiven());
        // The SDK start is posted to the main looper, so it runs only on this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SdkBootstrap.sdkInitialized);
        assertTrue(AdSdkManager.getSdkInstance().isReady());

        // The lifecycle callbacks now reach the modules: the tracking hub times the session.
        EventTracker session = new EventTracker();
        // A tracker registered under key 1 receives the next activity's lifecycle callbacks, and a
        // start time above 0 shows that the session was timed.
        TrackerManager.sharedInstance().trackers.put(1, session);
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(session.startTime > 0);
    }

    @Test
    public void aStoredGrantGoesStraightOnAndARevokedOneAsksAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ConsentManager consent = ConsentManager.getInstance(app);
        boolean[] granted = {false};
        ConsentCallback callback = new ConsentCallback() {
            @Override
            public void onGranted() {
                granted[0] = true;
            }

            @Override
            public void onDenied() {
            }
        };

        consent.grantConsent();
        // With consent stored, the callback fires synchronously and no activity is started.
        ConsentManager.requestConsent(activity, 0, callback);
        assertTrue(granted[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        consent.revokeConsent();
        assertFalse(consent.isConsentGiven());
        // After revoking, the same call starts the consent screen from the passed activity instead
        // of calling back.
        ConsentManager.requestConsent(activity, 0, callback);
        assertEquals(WbProtocolDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
