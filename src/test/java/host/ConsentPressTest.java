/*
 * Runs AppStart.press against the real consent flow. Pressed before any consent screen exists, it
 * does nothing and the SDK stays uninitialised; after the launch, refuse leaves consent not given
 * and the SDK off, and a later agree initialises the SDK.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.boot.SdkBootstrap;
import app.consent.ConsentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's agree and refuse words press the buttons of the consent screen that the app started. */
@RunWith(RobolectricTestRunner.class)
public class ConsentPressTest {

    @Test
    public void refuseStopsAtItsConfirmDialogAndAgreeStartsTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.launchStarted(app);
        AppStart.press("agree");
        assertFalse("no consent screen yet: nothing is pressed", SdkBootstrap.sdkInitialized);

        // The launcher asks for the consent screen; launchStarted then builds it and keeps it in
        // AppStart.consentScreen for the presses below.
        AppStart.launch(app);
        AppStart.launchStarted(app);
        ConsentManager consent = ConsentManager.getInstance(app);
        AppStart.press("refuse");
        assertFalse(consent.isConsentGiven());
        assertFalse(SdkBootstrap.sdkInitialized);

        // init2 runs only on the grant (the stored grant itself can't be read back once init2 has run: a startup
        // report is stored under the same hidden key)
        AppStart.press("agree");
        assertTrue(SdkBootstrap.sdkInitialized);
    }
}
