/*
 * Drives account and social calls from a real game activity to registered social agents and back.
 * Before each test, the activity is built, this object subscribes to the default EventBus to
 * collect CodedMessages, and the AgentManager's private agent list is emptied by reflection. After
 * each test, it unsubscribes and the activity is destroyed. Agent answers each call at once
 * through its callback with fixed results, records what it was asked, and is added straight into
 * that list.
 */
package app.core.cdkey;

import host.GameMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.cdkey.CodedMessage;
import app.sdk.lifecycle.ResponseCallback;
import app.sdk.lifecycle.ResponseHolder;

import com.game.unity.UnityGameActivity;
import com.sdk.platform.SocialPlatform;
import com.torletor.agent.AgentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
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

/** The game's account and social calls, from the game Activity through ProbeHandler to the social agents and back. */
@RunWith(RobolectricTestRunner.class)
public class SocialCallsTest {

    /**
     * Counts and records the text sent to the game, compared before and after each call.
     */
    @Rule
    public final GameMessages messages = new GameMessages();
    /**
     * Filled by onMessage from EventBus posts. onlyAnswer reads it after idling the main looper.
     */
    private final List<CodedMessage> received = new ArrayList<>();
    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Subscribe
    public void onMessage(CodedMessage message) {
        received.add(message);
    }

    @Before
    public void startGame() throws Exception {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        EventBus.getDefault().register(this);
        // The list is cleared before each test, so only agents registered by that test are in it.
        agents().clear();
    }

    @After
    public void endGame() {
        // Unregistering first stops this test object from hearing messages meant for later tests.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /** A WeChat agent of type 1 as one registers with the AgentManager once its own init is done. */
    static class Agent extends SocialPlatform {
        /**
         * 0 means success: login answers with an empty text for 0 and with denied for any other
         * code.
         */
        int loginCode;
        boolean userInfoAsked;
        String miniProgram;
        ResponseHolder answered;

        /**
         * Type 1 by default, the type the tests ask for. It is set to 0 before register in the
         * default-agent case.
         */
        int type = 1;

        /**
         * Adds this agent straight into the AgentManager list that agents reads by reflection.
         */
        Agent register() throws Exception {
            agents().add(this);
            return this;
        }

        @Override public void login(ResponseCallback callback) {
            callback.onResult(new ResponseHolder(loginCode, loginCode == 0 ? "" : "denied"));
        }
        @Override public void updateUserInfo(ResponseCallback callback) {
            // Records the request and answers success with the text nick, which the tests expect
            // to reach the game.
            userInfoAsked = true;
            callback.onResult(new ResponseHolder(0, "nick"));
        }
        @Override public void launchMiniProgram(String userName, String path) {
            miniProgram = userName + " " + path;
        }
        @Override public int getType() { return type; }
        @Override public boolean isSupport() { return true; }
        @Override public boolean isInited() { return true; }
        @Override public boolean isLogined() { return false; }
        /**
         * Both getters return the answered field, which is null until a test sets it.
         */
        @Override public ResponseHolder getLoginResult() { return answered; }
        @Override public ResponseHolder getUserInfo() { return answered; }
        @Override public void logout() { }
        @Override public void updateUserInfo(ResponseCallback callback, int requestCode) { }
        @Override public void share(HashMap<String, String> params, ResponseCallback callback) {
            callback.onResult(new ResponseHolder(0, "shared"));
        }
        @Override public void askPeopleForSomething(int code, String[] people, String title, String text,
                ResponseCallback callback) {
            callback.onResult(new ResponseHolder(0, "asked"));
        }
        @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    }

    /**
     * Reads the private field agents of the AgentManager instance. Renaming that field makes every
     * test here fail with NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    static List<SocialPlatform> agents() throws Exception {
        Field agents = AgentManager.class.getDeclaredField("agents");
        agents.setAccessible(true);
        return (List<SocialPlatform>) agents.get(AgentManager.getInstance());
    }

    /**
     * Runs the main looper so posted answers arrive, then requires exactly one message and returns
     * it.
     */
    private CodedMessage onlyAnswer() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void aLoginWithoutAnAgentAnswersTheGameThatItFailed() {
        int before = messages.count();
        // No agent of type 1 is registered after the list was cleared, so this login can only
        // fail.
        game.login(1);

        CodedMessage answer = onlyAnswer();
        // Code 0 is the login answer, and its first argument is false for failure.
        assertEquals(0, answer.getCode());
        assertEquals(false, answer.getArgs()[0]);
        // The game also gets exactly one message.
        assertEquals(before + 1, messages.count());
        assertFalse(game.isSupportSocialAgent(1));
    }

    @Test
    public void aLoginThatSucceedsBringsTheUserInfoToTheGame() throws Exception {
        Agent agent = new Agent().register();
        assertTrue(game.isSupportSocialAgent(1));

        game.loginAndGetUserInfo(1);

        CodedMessage answer = onlyAnswer();
        // Code 2 is the answer to login with user info. Its arguments hold the success flag and
        // the user info text.
        assertEquals(2, answer.getCode());
        assertEquals(true, answer.getArgs()[0]);
        assertEquals("nick", answer.getArgs()[1]);
        assertTrue(agent.userInfoAsked);
        assertTrue(messages.text().contains("nick"));
    }

    @Test
    public void aRefusedLoginAsksForNoUserInfo() throws Exception {
        Agent agent = new Agent().register();
        // 7 makes login answer with the text denied.
        agent.loginCode = 7;

        game.loginAndGetUserInfo(1);

        CodedMessage answer = onlyAnswer();
        assertEquals(false, answer.getArgs()[0]);
        assertEquals("denied", answer.getArgs()[1]);
        // A refused login stops before the user info step, so updateUserInfo is never called.
        assertFalse(agent.userInfoAsked);
    }

    @Test
    public void aMiniProgramOpensInTheDefaultAgent() throws Exception {
        // the default type comes from the agents' config, which this build can't read: it stays 0
        Agent agent = new Agent();
        agent.type = 0;
        agent.register();

        game.openMiniProgram("gh_1", "page");
        shadowOf(Looper.getMainLooper()).idle();

        // The agent joins user name and path with a space, which shows both arguments arrived
        // unchanged.
        assertEquals("gh_1 page", agent.miniProgram);
    }

    @Test
    public void aShareThatTheAgentAnswersEndsQuietly() throws Exception {
        new Agent().register();
        HashMap<String, String> params = new HashMap<>();
        // One parameter keyed by the empty string. The test checks only that the share runs
        // through without throwing.
        params.put("", "1");

        game.share(params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAskThatTheAgentAnswersEndsQuietly() throws Exception {
        new Agent().register();

        // The ask goes to AgentManager directly, not through the game, with code 3 and a last
        // argument of 1.
        AgentManager.getInstance().askPeopleForSomething(3, new String[]{"friend"}, "title", "text", 1);
    }

    @Test
    public void anAgentsUserInfoAndLoginResultComeBackAsMaps() throws Exception {
        Agent agent = new Agent().register();
        // Before answered is set, the agent returns null and AgentManager passes that null on.
        assertEquals(null, AgentManager.getInstance().getUserInfo(1));

        agent.answered = new ResponseHolder(0, "nick");
        // Once the agent holds a ResponseHolder, AgentManager returns a non-null result for both
        // calls.
        assertTrue(AgentManager.getInstance().getUserInfo(1) != null);
        assertTrue(AgentManager.getInstance().getLoginResult(1) != null);
    }
}
