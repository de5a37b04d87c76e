package app.lifecycle.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.login.vivo.model.LoginManager;
import sdk.account.callback.vivo.VivoAccountListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login results service: its callbacks hear the vivo account login, which starts once the terms are agreed. */
@RunWith(RobolectricTestRunner.class)
public class RouteDispatcherTest {

    @Test
    public void loginResultsReachTheCallbacksOnceTheTermsAreAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        List<String> accountEvents = new ArrayList<>();
        RouteDispatcher dispatcher = new RouteDispatcher();
        dispatcher.addCallback(results::add);
        dispatcher.addCallback(null);

        LoginManager.getInstance().registerAccountListener(app, new VivoAccountListener() {
            @Override
            public void onVivoAccountLogin(String code, String msg, String uuid) {
                accountEvents.add("login");
            }

            @Override
            public void onVivoAccountLogout(int paramInt) {
                accountEvents.add("logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                accountEvents.add("cancel");
            }
        });
        assertTrue(results.isEmpty());

        // the sign-in can't be had here: it answers as a sign-in with no account, cancelled
        LoginManager.getInstance().notifyPrivacyAgreed(app);
        assertEquals(List.of("cancel"), accountEvents);
        assertEquals(List.of(""), results);
    }
}
