/*
 * Drives the game Activity's bridge calls under Robolectric and checks that each one lands in the
 * module behind it: ad config lookups, pay orders and charge reports, account info, channel,
 * logging, vibration, deep links and delayed notifications. Each test grants consent, builds a
 * fully set-up UnityGameActivity and idles the main looper so startup posts have run. Only then
 * does it subscribe to EventBus, so received holds only messages from the test's own calls.
 * Answers and delayed work arrive only after idle() or idleFor drains the main looper, so every
 * assertion on them follows one of those calls.
 */
package app.core.cdkey;

import host.GameMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.api.client.AdTracker;
import app.api.client.ConfigReader;
import app.api.client.PayManager;
import app.api.client.PayParams;
import app.boot.AdSdkManager;
import app.cdkey.CodedMessage;
import app.config.xml.RemoteConfig;
import app.consent.ConsentManager;
import app.messaging.log.Logger;

import com.game.unity.UnityGameActivity;
import com.plugin.pay.base.BasePayAgent;
import com.talletra.vivo.pay.VivoPayChannel;
import com.sdk.plugin.RecordingPlugin;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.init.queue.InitQueue;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.session.LoginManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's calls that reach the build's modules: ads config, pay, account, device and pages. */
@RunWith(RobolectricTestRunner.class)
public class JoinedCallsTest {

    /**
     * Rule that gathers the game messages sent during a test; the account test reads its text() in
     * an assertion.
     */
    @Rule
    public final GameMessages messages = new GameMessages();
    /**
     * Every CodedMessage posted on the default EventBus while this test is registered, in posting
     * order.
     */
    private final List<CodedMessage> received = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Subscribe
    public void onMessage(CodedMessage message) {
        received.add(message);
    }

    @Before
    public void startTheGameWithConsent() {
        // Consent is granted before setup() runs the Activity from onCreate through onResume, so
        // it is already in place during startup.
        ConsentManager.getInstance(app).grantConsent();
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        // Drains the work posted during startup before subscribing, so received starts empty in
        // every test.
        idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void endGame() {
        EventBus.getDefault().unregister(this);
        // Runs the rest of the lifecycle, so each test ends with its Activity destroyed before the
        // next test builds a new one.
        controller.pause().stop().destroy();
    }

    /**
     * Runs every task that is due now on the paused main looper; delayed tasks stay queued until
     * idleFor moves the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a fee item to the agent's fee info, keyed by the item id with the price as its order
     * value; an order for id 1001 added at 600 later reaches the channel with level 600.
     */
    private static void feeItem(BasePayAgent agent, String id, int price) {
        ConfigReader.ConfigEntry item = new ConfigReader.ConfigEntry();
        item.setKey(id);
        item.setOrder(price);
        agent.getFeeInfo().entries.add(item);
    }

    @Test
    public void theAdCallsReadTheSdksConfig() throws Exception {
        // Builds a config with one group named Banner holding height 90, one entry of type video
        // and a raw JSON string, then stores it in the ad SDK manager's field by reflection.
        RemoteConfig config = new RemoteConfig();
        RemoteConfig.ConfigGroup banner = new RemoteConfig.ConfigGroup();
        banner.name = "Banner";
        RemoteConfig.ConfigValue height = new RemoteConfig.ConfigValue();
        height.path = "height";
        height.value = "90";
        banner.values.add(height);
        config.sections.add(banner);
        RemoteConfig.ConfigEntry video = new RemoteConfig.ConfigEntry();
        video.type = "video";
        config.entries.add(video);
        config.rawJson = "{\"ads\":1}";
        // as the config file would give it: its name is hidden in this build
        Field held = AdSdkManager.class.getDeclaredField("config");
        held.setAccessible(true);
        held.set(AdSdkManager.getSdkInstance(), config);

        // The position banner finds the group named Banner, and a key that group lacks gives an
        // empty string rather than null.
        assertEquals("90", game.getAdPositionParam("banner", "height"));
        assertEquals("", game.getAdPositionParam("banner", "width"));
        // isAdTypeExist answers from the entries' types: video was added, splash was not.
        assertTrue(game.isAdTypeExist("video"));
        assertFalse(game.isAdTypeExist("splash"));
        // The native config string is the raw JSON exactly as stored.
        assertEquals("{\"ads\":1}", game.nativeGetConfigString());
    }

    /** A channel of pay type 42 that keeps the order it is given. */
    static class Channel extends BasePayAgent {
        /**
         * Last PayParams handed to pay(); null until an order reaches this channel.
         */
        PayParams order;

        @Override public String getFeeInfoFileName() { return ""; }
        @Override public int getPayAttribute() { return 0; }
        @Override public int getPayType() { return 42; }
        @Override public boolean init(Context context) { return initFeeInfo(context); }
        /**
         * Records the params instead of charging, so the test can read the level and pay type of
         * the order.
         */
        @Override public void pay(Activity activity, PayParams params) { order = params; }
    }

    @Test
    public void ordersGoToTheirPayTypeAtTheFeeItemsPriceAndChargesToTheReport() throws Exception {
        // Pay must report ready before any order is placed.
        assertTrue(game.isPayReady());
        Channel channel = new Channel();
        // After init and onInitFinish, the order of type 42 below reaches this channel, so the pay
        // manager finds it by getPayType().
        channel.init(app);
        channel.onInitFinish();
        feeItem(channel, "1001", 600);
        // The same item is also added to the store's default channel, which the counted order form
        // further down goes to.
        feeItem(PayManager.getInstance().findPayChannel(VivoPayChannel.PAY_TYPE), "1001", 600);

        // The order for item 1001 of pay type 42 reaches the channel with the item's price, 600,
        // as its level.
        game.orderPay("1001", 42);
        idle();
        assertEquals(600, channel.order.getLevel());
        assertEquals(42, channel.order.getPayType());

        // the form with a count goes through AdTracker's order map, whose keys are hidden: the default channel takes
        // it, and its hidden order-number format fails the order there
        VivoPayChannel store = (VivoPayChannel) PayManager.getInstance().findPayChannel(VivoPayChannel.PAY_TYPE);
        try {
            game.orderPayWithType("1001", 2, 42, "wx");
            fail("the store's channel made an order number");
        } catch (StringIndexOutOfBoundsException e) {
            assertEquals("1001", store.currentOrder.getAppName());
        }

        // Installs the recording analytics plugin, which writes each charge report to the stub log
        // tag read below.
        RecordingPlugin.install();
        // A charge of 600 for 2 gems: the report gives cash 600.0, number 2 and a unit price of
        // 600 / 2 = 300.0.
        game.TJPayCharge("gems", 600, 2);
        assertEquals("pay cash=600.0 item=gems number=2 price=300.0 source=57",
                ShadowLog.getLogsForTag("umeng-stub").get(0).msg);
    }

    @Test
    public void theAccountInfoIsTheClientSdksSignedInAccount() {
        // Signs in a record with open id open-1 and asks for account info, then clears the login
        // and asks again; both answers are posted and seen only after idle().
        RecordEntry account = new RecordEntry();
        account.setOpenId("open-1");
        LoginManager.getInstance().setLoginInfo(account);
        game.getAccountInfo();
        LoginManager.getInstance().setLoginInfo(null);
        game.getAccountInfo();
        idle();

        // One message per call, in call order: the first carries true and the open id, the second
        // false and an empty id once no one is signed in.
        assertEquals(2, received.size());
        assertEquals(true, received.get(0).getArgs()[0]);
        assertEquals("open-1", received.get(0).getArgs()[1]);
        assertEquals(false, received.get(1).getArgs()[0]);
        assertEquals("", received.get(1).getArgs()[1]);
        // The open id also reaches the game's message channel.
        assertTrue(messages.text().contains("open-1"));
    }

    @Test
    public void theDeviceCallsReachTheChannelTheLogAndTheClientsVibration() throws Exception {
        // The channel stored in the local config is read by the channel manager on init and
        // returned by getChannel.
        LocalConfigStore.getInstance(app).setChannelInfo("ch-9");
        ChannelInfoManager.getInstance().init(app);
        assertEquals("ch-9", game.getChannel());

        // setDebug(false) turns off the logger's default printer.
        game.setDebug(false);
        assertFalse(Logger.getInstance().defaultPrinter.enabled);

        List<String> asked = new ArrayList<>();
        // A proxy client that only records the name of each method called on it; every call
        // returns null.
        ISdkClient client = (ISdkClient) Proxy.newProxyInstance(ISdkClient.class.getClassLoader(),
                new Class<?>[] {ISdkClient.class}, (proxy, method, args) -> asked.add(method.getName()) ? null : null);
        // The client launcher queue is taken by reflection and started with the proxy, so the
        // game's later client calls are recorded in asked.
        Field launcher = SdkInitializer.class.getDeclaredField("clientLauncher");
        launcher.setAccessible(true);
        ((InitQueue) launcher.get(SdkInitializer.getInstance())).init(client, app, "", new HashMap<>(), null, null);
        // A 200 ms vibration: gameVibrate is called once idle() runs the posted work, and
        // cancelVibrate only after the looper clock moves on 200 ms.
        game.shockPhoneTime(200);
        idle();
        assertEquals(List.of("initSdk", "gameVibrate"), asked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("cancelVibrate", asked.get(2));
    }

    @Test
    public void aDeepLinkOpensAndANotificationShowsAfterItsDelay() {
        // A link that is not empty returns 1 and starts an ACTION_VIEW intent with the link as its
        // data; an empty link returns 0.
        assertEquals(1, game.openDeepLink("https://example.com/a"));
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());
        assertEquals(0, game.openDeepLink(""));

        // the helper's manager as Android gives it: the service's name is hidden in this build
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Points the helper at the shadowed system manager, so the notifications it posts can be
        // counted.
        sdk.account.notify.NotificationHelper.getInstance(app).notificationManager = manager;
        // Notification id 5 with a 1000 ms delay: none is showing at 900 ms, and one shows once
        // the clock passes 1100 ms.
        game.notifyNotification(5, "hello", 1000, 1, new HashMap<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, shadowOf(manager).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, shadowOf(manager).size());
    }
}
