/*
 * Robolectric tests that drive the SDK's public entry points against a started Activity and the
 * main looper, checking which calls wait for the client, which fail at once and which dialogs stay
 * on screen. Several tests build a client through startedClient, which creates the degrade client
 * and runs its initSdk before the test acts. Tests idle the main looper so posted work has run
 * before the assertions. The shared SdkController and CommandClient singletons carry state from
 * one call to the next within a test.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.session.SdkController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkTest {

    private Activity activity;

    @Before
    public void startAnActivity() {
        // A fresh Activity for each test; setup takes it through create, start and resume, so
        // dialogs can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aCallBeforeTheSdkStartedWaitsForItsClient() {
        List<Boolean> answers = new ArrayList<>();

        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean needVerify, int age) {
                answers.add(true);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers.add(false);
            }
        });
        // Idling runs everything already posted to the main looper, so an empty list means no
        // queued work reached either callback, not merely that it had not run yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(answers.isEmpty());
    }

    /** The client that the SDK's loader makes in this build, started as the SDK starts it. */
    private ISdkClient startedClient() {
        ISdkClient client = new ClientPolicyImpl().createDegradeClient(activity);
        // The empty map and no-op lambda give initSdk no options and ignore its completion; the
        // idle afterwards lets init work posted to the main thread finish before a test uses the
        // client.
        client.initSdk(activity, "app-1", new HashMap<>(), () -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void withoutTheClientAppASignInWaitsForIt() {
        ISdkClient client = startedClient();

        client.login(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog returns the most recently created dialog, so this checks that login
        // itself put up a ProgressDialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ProgressDialog);
        assertTrue(shown.isShowing());
    }

    @Test
    public void twoCallsWaitingForTheClientLeaveOnlyOneWaitDialogShowing() {
        startedClient();

        SdkController.getInstance().openUserCenter(activity);
        SdkController.getInstance().openUserCenter(activity);
        shadowOf(Looper.getMainLooper()).idle();

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Of the last two dialogs shown, the first call's dialog must have been dismissed by the
        // time the second call showed its own, leaving one on screen; at least two shown dialogs
        // are needed or get throws.
        assertFalse(shown.get(shown.size() - 2).isShowing());
        assertTrue(shown.get(shown.size() - 1).isShowing());
    }

    @Test
    public void anOrderWithoutTheGamesOrderNumberFailsAtOnce() {
        ISdkClient client = startedClient();
        List<Integer> codes = new ArrayList<>();
        // The order sets an amount and a product name but no order number.
        VivoPayInfo order = new VivoPayInfo.Builder().setOrderAmount("600").setProductName("gems").build();

        // No looper idle follows, so the callback must run synchronously inside payV2 for the size
        // check to pass.
        client.payV2(activity, order, (code, info) -> codes.add(code));

        assertEquals(1, codes.size());
        assertEquals(-1, (int) codes.get(0));
    }

    @Test
    public void aCommandResultThatCantBeReadAnswersTheSendersCallbackWith104() {
        List<Integer> codes = new ArrayList<>();
        // The request is sent under the test app's own package name; codes::add records each
        // result code the sender's callback receives.
        SdkController.getInstance().sendCommand(new VerifyRequest(), codes::add, activity.getPackageName());

        // The reply body is an empty JSON object, which the test expects to be unreadable as this
        // command's result.
        CommandClient.getInstance().onReceiveServerCommand(50202, "{}", true);

        assertEquals(1, codes.size());
        assertEquals(104, (int) codes.get(0));
    }

    @Test
    public void theSdksStartAnsweredAfterAResetIsIgnored() {
        ISdkClient client = startedClient();
        client.reset();

        // There is no assertion: the test passes as long as initializeSdk after reset completes
        // without throwing.
        SdkController.getInstance().initializeSdk(0);
    }

    @Test
    public void aClientPageNamedByItsNumberOpens() {
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "client";
        page.activityInfo.name = "client.Page";
        // Registers a page for ACTION_VIEW intents, so that such an intent resolves in this test.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), page);

        assertTrue(JumpUtils.jumpTo(activity, 2, activity.getPackageName(), null));
        // The started intent must carry the jump number as its jumpType extra; -1 is the default
        // when the extra is absent, so a missing extra fails the check.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("jumpType", -1));
    }
}
