/*
 * Exercises the game activity's device, config, CDKey, real-name and exit calls, which answer
 * through ProbeHandler. Answers reach the game two ways: as CodedMessage events on the EventBus,
 * collected in received, and as messages counted by the GameMessages rule. The before-method
 * starts UnityGameActivity and registers for events. The after-method unregisters and destroys the
 * activity unless it is already destroyed. onlyAnswer idles the main looper and requires exactly
 * one message to have come back.
 */
package app.core.cdkey;

import host.GameMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.cdkey.CodedMessage;

import com.game.unity.UnityGameActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The game's device, config, CDKey, real-name and exit calls, from the game Activity through ProbeHandler. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

    @Rule
    public final GameMessages messages = new GameMessages();
    private final List<CodedMessage> received = new ArrayList<>();
    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Subscribe
    public void onMessage(CodedMessage message) {
        received.add(message);
    }

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void endGame() {
        EventBus.getDefault().unregister(this);
        if (!game.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private CodedMessage onlyAnswer() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void theDeviceCallsReadTheAppAndTheNetwork() {
        assertEquals("com.yh.xszc.vivo", game.getPkgName());
        // The app name is the string behind the application's label resource.
        assertEquals(game.getString(game.getApplicationInfo().labelRes), game.getAppName());

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network state codes are: Wi-Fi gives 1, mobile gives 2 and no active network gives
        // 0.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, game.getNetState());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, game.getNetState());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, game.getNetState());
    }

    @Test
    public void theConfigCallsReadTheGameSettingsAndUnsetSwitchesAsOff() {
        // The game settings give screen_orientation the value 6. An unknown key reads as an empty
        // string, and unset switches read as false or empty.
        assertEquals("6", game.getConfigVigameValue("screen_orientation"));
        assertEquals("", game.getConfigVigameValue("no_such_setting"));
        assertFalse(game.getAuditSwitch());
        assertEquals("", game.getCustomSwitch("any"));
    }

    @Test
    public void aCDKeyWithoutTheGameServerFailsThroughTheGamesResult() {
        int before = messages.count();
        // CDKeys are unsupported without the game server. useCDKey answers at once with code 14,
        // the key and false, and the rule counts exactly one message.
        assertFalse(game.CDKeyIsSupport());

        game.useCDKey("KEY1");

        CodedMessage answer = onlyAnswer();
        assertEquals(14, answer.getCode());
        assertEquals("KEY1", answer.getArgs()[0]);
        assertEquals("false", answer.getArgs()[1]);
        assertEquals(before + 1, messages.count());
    }

    @Test
    public void aCertificationWithoutTheServerAnswersTheGameWithNoResult() {
        // Without the server, certification answers with code 24 and an empty first argument.
        game.certification("name", "11010519491231002X");

        CodedMessage answer = onlyAnswer();
        assertEquals(24, answer.getCode());
        assertEquals("", answer.getArgs()[0]);
    }

    @Test
    public void anIdCardNumberNeedsItsFormItsBirthDateAndItsCheckCharacter() {
        // Accepted: a valid check character X in either case, and a second valid number. Rejected,
        // in order: a wrong check character, 31 February as the birth date, birth year 2099, only
        // 17 characters, letters among the digits, and null.
        assertTrue(game.identityCardVerification("11010519491231002X"));
        assertTrue(game.identityCardVerification("11010519491231002x"));
        assertTrue(game.identityCardVerification("440304199003074561"));
        assertFalse(game.identityCardVerification("110105194912310021"));
        assertFalse(game.identityCardVerification("110105194902310026"));
        assertFalse(game.identityCardVerification("110105209901010020"));
        assertFalse(game.identityCardVerification("11010519491231002"));
        assertFalse(game.identityCardVerification("1101051949123100AX"));
        assertFalse(game.identityCardVerification(null));
    }

    @Test
    public void applicationExitCallsTheExitCallbackAndEndsTheGame() {
        boolean[] exited = {false};
        // The callback set on ProbeHandler runs when the game exits, and the activity then
        // finishes.
        ProbeHandler.getInstance().setExitCallBack(() -> exited[0] = true);

        game.applicationExit();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(exited[0]);
        assertTrue(game.isFinishing());
    }

    @Test
    public void closingTheAccountEndsTheGame() {
        // closeAccount finishes the activity the same way the exit call does.
        game.closeAccount();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(game.isFinishing());
    }
}
