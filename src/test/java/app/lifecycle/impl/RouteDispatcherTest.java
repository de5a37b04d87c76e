/*
 * Checks that the account sign-in waits for the client SDK. After privacy is agreed, the SDK's
 * start is refused under Robolectric and logged under the SDK's log tag. Neither the account
 * listener nor the RouteDispatcher callbacks hear anything, because no login result arrives.
 */
package app.lifecycle.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.login.vivo.model.LoginManager;
import sdk.account.callback.vivo.VivoAccountListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The login results service: its callbacks hear the vivo account login, which goes through the client SDK. */
@RunWith(RobolectricTestRunner.class)
public class RouteDispatcherTest {

    @Test
    public void theSignInWaitsForTheClientSdkWhoseStartIsRefusedHere() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        List<String> accountEvents = new ArrayList<>();
        RouteDispatcher dispatcher = new RouteDispatcher();
        // Two callbacks are added, one of them null; the null one is accepted without throwing.
        dispatcher.addCallback(results::add);
        dispatcher.addCallback(null);

        // The listener records each account event by name, so an empty list shows that none fired.
        LoginManager.getInstance().registerAccountListener(app, new VivoAccountListener() {
            @Override
            public void onVivoAccountLogin(String code, String msg, String uuid) {
                accountEvents.add("login");
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                accountEvents.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                accountEvents.add("cancel");
            }
        });
        // Agreeing to privacy is what starts the sign-in path; idle() then runs the work it posted
        // to the main looper.
        LoginManager.getInstance().notifyPrivacyAgreed(app);
        shadowOf(Looper.getMainLooper()).idle();

        boolean refused = false;
        // Any log line under the SDK tag that contains refused counts as the refusal.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDK.VivoUnionSDK")) {
            refused |= item.msg.contains("refused");
        }
        assertTrue(refused);
        assertTrue(accountEvents.isEmpty());
        assertTrue(results.isEmpty());
    }
}
