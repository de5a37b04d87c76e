/*
 * Drives payments from UnityGameActivity through PayManager to its channels, watching the game
 * messages posted on the EventBus. The before-method grants consent, registers this test as a
 * subscriber, starts the activity and idles the main looper; the after-method unregisters and
 * destroys the activity. payResult picks out the code 11 message as the pay result. The tests
 * cover an order reaching VivoPayChannel, the missed-orders call, a pay type with no channel, the
 * unshipped-orders list and activity results routed to registered agents.
 */
package app.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.cdkey.CodedMessage;
import app.consent.ConsentManager;
import com.game.unity.UnityGameActivity;
import com.plugin.pay.base.BasePayAgent;
import com.talletra.vivo.pay.VivoPayChannel;
import sdk.account.AdHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private final List<CodedMessage> toTheGame = new ArrayList<>();
    private ActivityController<UnityGameActivity> controller;

    /**
     * EventBus calls this for each CodedMessage posted while the test is registered, and the list
     * keeps arrival order.
     */
    @Subscribe
    public void onMessage(CodedMessage message) {
        toTheGame.add(message);
    }

    @Before
    public void startTheGameWithConsent() {
        ConsentManager.getInstance(RuntimeEnvironment.getApplication()).grantConsent();
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void endTheGame() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first message with code 11, or null when none was posted.
     */
    private CodedMessage payResult() {
        for (CodedMessage message : toTheGame) {
            if (message.getCode() == 11) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void aGameOrderReachesTheStoresChannelWhoseHiddenOrderNumberFailsIt() {
        UnityGameActivity game = controller.get();
        assertEquals(VivoPayChannel.PAY_TYPE, game.getDefaultPayType());
        VivoPayChannel channel = (VivoPayChannel) PayManager.getInstance().findPayChannel(VivoPayChannel.PAY_TYPE);
        // A fee entry for key 1001 with order value 600 is added to the default fee info, so
        // orderPay has an entry for the key it is given.
        ConfigReader.ConfigEntry item = new ConfigReader.ConfigEntry();
        item.setKey("1001");
        item.setOrder(600);
        AdTracker.getInstance().getDefaultFeeInfo().entries.add(item);

        try {
            game.orderPay("1001", VivoPayChannel.PAY_TYPE);
            shadowOf(Looper.getMainLooper()).idle();
            fail("the order number's hidden format made no order");
        } catch (StringIndexOutOfBoundsException e) {
            assertTrue(channel.isPaying);
            assertEquals("1001", channel.currentOrder.getAppName());
            assertNull(payResult());
        }
    }

    @Test
    public void theMissedOrdersCallAsksTheStoresChannelAndNoAnswerComesBeforeTheSdkStarts() {
        // Before the SDK starts, the channel gives no answer, so no pay result is posted.
        controller.get().replenishmentPayOrder();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(payResult());
    }

    @Test
    public void anOrderOfAPayTypeWithoutChannelFailsAtOnce() {
        HashMap<String, String> order = new HashMap<>();
        order.put("appName", "1001");
        // Pay type 42 has no registered channel, so the order fails at once. The result's first
        // argument is 1 and its third echoes the trade number, order-7.
        order.put("payType", "42");
        order.put("tradeNo", "order-7");
        controller.get().orderPay(order);
        shadowOf(Looper.getMainLooper()).idle();

        CodedMessage result = payResult();
        assertEquals("1", result.getArgs()[0]);
        assertEquals("order-7", result.getArgs()[2]);
    }

    @Test
    public void theUnshippedOrdersReachTheGameAsAnEmptyList() throws InterruptedException {
        controller.get().getUnshippedOrderListInThread();
        CodedMessage unshipped = null;
        // The list is fetched on a worker thread. The loop polls up to 50 times, 20 ms apart,
        // idling the main looper each time until a code 26 message arrives, so it waits about one
        // second at most.
        for (int i = 0; i < 50 && unshipped == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (CodedMessage message : toTheGame) {
                if (message.getCode() == 26) {
                    unshipped = message;
                }
            }
        }
        // The list comes back as an empty JSON array, with 0 as the second argument.
        assertEquals("{\"\":[]}", unshipped.getArgs()[0]);
        assertEquals("0", unshipped.getArgs()[1]);
    }

    @Test
    public void theActivityResultReachesThePayChannelsThroughTheSlot() {
        // The activity handler slot on sdk.account.AdHolder holds an ActivityLifecycleDelegate,
        // which relays the activity's results to PayManager's registered agents.
        assertTrue(AdHolder.activityHandler instanceof ActivityLifecycleDelegate);
        int[] seen = {0};
        // This agent, with pay type 42, records the request code it receives, and its other
        // methods do nothing.
        PayManager.getInstance().registerPayAgent(new BasePayAgent() {
            @Override
            public String getFeeInfoFileName() {
                return "";
            }

            @Override
            public int getPayAttribute() {
                return 0;
            }

            @Override
            public int getPayType() {
                return 42;
            }

            @Override
            public boolean init(Context context) {
                return true;
            }

            @Override
            public void pay(Activity activity, PayParams params) {
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, android.content.Intent data) {
                seen[0] = requestCode;
            }
        });

        controller.get().onActivityResult(7, Activity.RESULT_OK, null);

        assertEquals(7, seen[0]);
        assertNull(payResult());
    }
}
