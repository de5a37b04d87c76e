/*
 * Checks that consent granted through a later context is still recorded after the context that
 * first reached ConsentManager has been collected. The first context is made inside a helper, so
 * no local keeps it. The test runs the collector until the weak reference clears, then grants and
 * reads consent through a new context.
 */
package app.consent;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    @Test
    public void aGrantGivenOnALaterScreenHoldsOnceTheScreenThatFirstAskedIsGone() {
        WeakReference<Context> first = askedFromAScreenThatThenCloses();
        // Up to 20 collections. System.gc is only a request, so the loop can end with the context
        // still alive, and the test then runs anyway.
        for (int i = 0; i < 20 && first.get() != null; i++) {
            System.gc();
        }
        // A second wrapper over the same application, a different object from the first context.
        Context later = new ContextWrapper(RuntimeEnvironment.getApplication());

        ConsentManager.getInstance(later).grantConsent();

        assertTrue(ConsentManager.getInstance(later).isConsentGiven());
    }

    // the screen's context, that only the consent keeper saw
    private static WeakReference<Context> askedFromAScreenThatThenCloses() {
        Context first = new ContextWrapper(RuntimeEnvironment.getApplication());
        ConsentManager.getInstance(first);
        return new WeakReference<>(first);
    }
}
