/*
 * Routes orders to pay channels and their answers back to the game. init builds this build's
 * channels and lets each one init, but payAgents fills only through registerPayAgent, so lookups
 * see a channel only once it has registered. pay finds the channel by the order's pay type.
 * Answers come back through notifyPayFinish or the order-check methods, and all of them end in
 * dispatchPayResult to the single PayAgentListener. Application hooks go to payPlugins and
 * activity hooks to a snapshot of the registered channels. The exit, rating and market flows run
 * Runnables that the game sets in fields.
 */
package app.api.client;

import app.assets.LogUtil;
import app.config.xml.SplashConfig;
import app.cache.Singleton;
import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.plugin.pay.base.BasePayAgent;
import com.sdk.pay.base.PayPlugin;
import com.sdk.payment.PayPlatform;
import com.talletra.vivo.pay.VivoPayChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay manager: holds the pay channels (BasePayAgent) that finished their init, by pay type; hands an order to the
 * channel of its type, a channel's answer to the game's listeners, and the activity's lifecycle to every channel.
 */
public class PayManager extends Singleton {

    private static final String TAG = "PayManager";

    /** The answer of a channel to one order. */
    public interface PayAgentListener {
        void onPayFinish(PayParams params);
    }

    /** The trade id that a channel gave an order, or that it gave none. */
    public interface OrderListener {
        void onTradeId(PayParams params);

        void onTradeIdFailed();
    }

    /** The answer to a real-name certification. */
    public interface CertificationListener {
        void onCertification(boolean certified);
    }

    /**
     * Registered channels in registration order; the first one sets the default pay type. Guarded
     * by this object's lock.
     */
    private final List<BasePayAgent> payAgents = new ArrayList<>();
    /**
     * Built when the instance is constructed, before any application hook can be forwarded to the
     * plugins.
     */
    private final List<PayPlugin> payPlugins = createPlugins();
    private PayAgentListener payAgentListener;
    private OrderListener orderListener;
    private CertificationListener certificationListener;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;
    private Runnable privilegeGame;
    private Runnable openRatingCallback;
    private Runnable killProcessCallback;
    private Application application;
    /**
     * The context that openAppraise and openMarket start the market from: init's context, replaced
     * by the activity from activityOnCreate.
     */
    private Context context;
    private boolean certified;

    public static PayManager getInstance() {
        return (PayManager) Singleton.getInstance(PayManager.class);
    }

    /** The channels this build has: the store's pay channel (pay type 107). */
    private List<BasePayAgent> createChannels() {
        List<BasePayAgent> channels = new ArrayList<>();
        channels.add(new VivoPayChannel());
        return channels;
    }

    /** The pay channels' parts in the app's start: the store's (pay type 107). */
    private static List<PayPlugin> createPlugins() {
        List<PayPlugin> plugins = new ArrayList<>();
        plugins.add(new PayPlatform());
        return plugins;
    }

    public void init(Context context) {
        this.context = context;
        for (BasePayAgent agent : createChannels()) {
            // The && short-circuits, so agent.init runs only when no channel of that pay type is
            // registered yet; calling init twice does not init a registered channel again. A
            // failed init is only logged.
            if (findPayChannel(agent.getPayType()) == null && !agent.init(context)) {
                LogUtil.logDebug(TAG, "pay channel " + agent.getPayType() + " did not init");
            }
        }
    }

    /**
     * Ignores null and a channel it already holds (by equals), so a repeated register keeps one
     * entry at its first position.
     */
    public synchronized void registerPayAgent(BasePayAgent agent) {
        if (agent != null && !payAgents.contains(agent)) {
            payAgents.add(agent);
        }
    }

    public synchronized BasePayAgent findPayChannel(int payType) {
        // Linear scan: with two channels of one pay type, the first registered wins.
        for (BasePayAgent agent : payAgents) {
            if (agent.getPayType() == payType) {
                return agent;
            }
        }
        return null;
    }

    private synchronized List<BasePayAgent> agents() {
        // The copy is taken under the lock, so the lifecycle loops run channel callbacks without
        // holding it, and a channel registering meanwhile doesn't disturb their iteration.
        return new ArrayList<>(payAgents);
    }

    /** The pay type of the first channel that finished its init, 0 without one. */
    public synchronized int getDefaultPayType() {
        return payAgents.isEmpty() ? 0 : payAgents.get(0).getPayType();
    }

    /** Hands the order to the channel of its pay type; without one, it fails at once. */
    public void pay(Activity activity, PayParams params) {
        BasePayAgent agent = findPayChannel(params.getPayType());
        // A channel that is registered but reports not inited is treated like a missing one.
        if (agent == null || !agent.isInited()) {
            LogUtil.logDebug(TAG, "no pay channel of type " + params.getPayType());
            // Result code 1 marks the order failed. Because it goes through notifyPayFinish, the
            // order listener hears onTradeIdFailed first, unless the order already carries a trade
            // id.
            params.setResultCode(1);
            notifyPayFinish(params);
            return;
        }
        // Nothing is returned; the game learns the result only through the PayAgentListener.
        agent.pay(activity, params);
    }

    public void setPayAgentListener(PayAgentListener listener) {
        this.payAgentListener = listener;
    }

    public void setOrderListener(OrderListener listener) {
        this.orderListener = listener;
    }

    /** A channel's answer: the trade id to the order listener, then the result to the game. */
    public void notifyPayFinish(PayParams params) {
        // The listener is read once into a local, so a setter running on another thread can't null
        // it between the check and the call. dispatchPayResult and the exit and rating methods do
        // the same.
        OrderListener orders = orderListener;
        if (orders != null) {
            // An empty productName, which holds the trade id, means the channel gave the order
            // none.
            if (TextUtils.isEmpty(params.getProductName())) {
                orders.onTradeIdFailed();
            } else {
                orders.onTradeId(params);
            }
        }
        // The game's result follows the order listener's answer in both cases, and also when no
        // order listener is set.
        dispatchPayResult(params);
    }

    public void dispatchPayResult(PayParams params) {
        PayAgentListener listener = payAgentListener;
        // With no listener the result is dropped, not queued.
        if (listener != null) {
            listener.onPayFinish(params);
        }
    }

    /** The state of an order as the order check found it. */
    public void reportOrderResult(PayParams params) {
        // Unlike notifyPayFinish, this skips the order listener.
        dispatchPayResult(params);
    }

    /** The order server's answer to a consumption: a consumed order is reported as shipped. */
    public void handleConsumeResult(ResponseModel response, RequestParams params) {
        // A missing or unsuccessful response, or no request, produces no report at all.
        if (response == null || !response.isSuccess() || params == null) {
            return;
        }
        // The request becomes a paid order: its order id fills both orderId and the trade id
        // (productName), its product id fills appName and its price fills level. Result 0 means
        // paid.
        PayParams order = new PayParams();
        order.setOrderId(params.getOrderId());
        order.setProductName(params.getOrderId());
        order.setAppName(params.getProductId());
        order.setLevel(params.getPrice());
        order.setPayType(params.getPayType());
        order.setResultCode(0);
        // Goes straight to the game's listener; the order listener isn't told of the trade id
        // here.
        reportOrderResult(order);
    }

    public Application getApplication() {
        return application;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        // Plugins receive the base context before onCreate; the application is also kept for
        // getApplication.
        for (PayPlugin plugin : payPlugins) {
            plugin.attachBaseContext(application, context);
        }
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        for (PayPlugin plugin : payPlugins) {
            plugin.onCreate(application);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Only remembers the activity as the context for the market and rating pages; channels get
        // no onCreate call.
        this.context = activity;
    }

    public void activityOnStart(Activity activity) {
        // Each lifecycle hook iterates a fresh copy of the registered channels, so a channel
        // registering mid-loop is reached from the next hook on.
        for (BasePayAgent agent : agents()) {
            agent.onStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (BasePayAgent agent : agents()) {
            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BasePayAgent agent : agents()) {
            agent.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BasePayAgent agent : agents()) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayAgent agent : agents()) {
            agent.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePayAgent agent : agents()) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean isCertificationed() {
        return certified;
    }

    public void setCCertificationListener(CertificationListener listener) {
        this.certificationListener = listener;
    }

    /** No channel of this build certifies: the answer is not certified. */
    public void openCertification(CertificationListener listener) {
        // A listener passed here replaces the stored one, while null keeps the one set before. The
        // stored listener is answered at once with the certified flag.
        if (listener != null) {
            this.certificationListener = listener;
        }
        if (certificationListener != null) {
            certificationListener.onCertification(certified);
        }
    }

    /** The game's own exit, which the exit flow ends with. */
    public void setAppraiseRunnable(Runnable runnable) {
        this.gameExitCallback = runnable;
    }

    /** A channel's own rating page, which the rating opens instead of the market's page. */
    public void setOpenRatingCallback(Runnable callback) {
        this.openRatingCallback = callback;
    }

    /** How a channel ends the app's process. */
    public void setKillProcessCallback(Runnable callback) {
        this.killProcessCallback = callback;
    }

    /** The game's own exit, once the player confirmed leaving in a channel's exit screen. */
    public void exitGame() {
        // Runs only the game's exit, without the opened callback that openExitGame runs first.
        Runnable exit = gameExitCallback;
        if (exit != null) {
            exit.run();
        }
    }

    /** A paid order that its result did not reach (a missed order), delivered to the game now. */
    public void reissueOrder(PayParams params) {
        // Goes to the game's listener only, like reportOrderResult.
        dispatchPayResult(params);
    }

    /** A pay channel's setting: the app's meta-data of that name ("" without it). */
    public String getConfig(String key) {
        return SplashConfig.getInstance().getConfigValue(key);
    }

    /** The store asked the game to close through a new intent: the exit flow. */
    public void handleNewIntent() {
        // Runs the whole exit flow, the opened callback included.
        openExitGame();
    }

    /** Opens the app's page to rate it: the channel's own page, else the market's; false where there is none. */
    public boolean openAppraise() {
        Runnable rating = openRatingCallback;
        if (rating != null) {
            rating.run();
            return true;
        }
        Context ctx = context;
        // The market fallback needs a context; with none it returns false without trying.
        return ctx != null && openMarket(ctx.getPackageName());
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    /** Whether a channel shows its own exit screen: none of this build does, the game shows its own. */
    public boolean isExitGame() {
        return false;
    }

    /** The exit flow: without a channel's exit screen, the opened callback, then the game's exit. */
    public void openExitGame() {
        // The opened callback always runs first, then the game's exit; an unset one is skipped.
        Runnable opened = openExitGameCallback;
        if (opened != null) {
            opened.run();
        }
        Runnable exit = gameExitCallback;
        if (exit != null) {
            exit.run();
        }
    }

    /** No channel of this build has a games list. */
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
        this.privilegeGame = runnable;
    }

    /** Opens the app's page in the default channel's market app; false when it has none or it is not there. */
    public boolean openMarket(String packageName) {
        // Uses the channel of the default pay type, which is the first one registered; it must
        // name a market package.
        BasePayAgent agent = findPayChannel(getDefaultPayType());
        Context ctx = context;
        if (agent == null || ctx == null || TextUtils.isEmpty(agent.getMarketPackage())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(agent.getMarketPackage());
        // Needed because ctx may be init's context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
