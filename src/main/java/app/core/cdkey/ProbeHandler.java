/*
 * A singleton facade between the game and the SDK's modules: the game calls getInstance, then
 * initContext with its Activity, and only after that do pay answers reach it. In this class,
 * AdTracker means the imported app.api.client.AdTracker, because a single-type import shadows this
 * package's class of the same name. Answers go through ResultCallback or ExitCallback when a call
 * takes one, and otherwise as CodedMessage posts on the default EventBus. The Activity is held
 * weakly: once it is gone, context() falls back to the SDK's context, and most calls that need an
 * Activity do nothing.
 */
package app.core.cdkey;

import ad.manager.AdConfig2;
import ad.manager.AdManager2;
import ad.manager.NativeAdProxy;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;

import app.api.client.AdTracker;
import app.api.client.ConfigReader;
import app.api.client.PayManager;
import app.api.client.PayParams;
import app.assets.AndroidUtils;
import app.assets.AssetTextReader;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.assets.Permissions;
import app.boot.AdSdkManager;
import app.cdkey.CodedMessage;
import app.config.xml.ConfigDocument;
import app.config.xml.SplashConfig;
import app.display.cutout.NotchHelper;
import app.cdkey.CodedMessage;
import app.download.DownloadManager2;
import app.request.sign.RemoteConfig;
import app.request.sign.UpdateDialog;
import app.sdk.lifecycle.ResponseCallback;
import app.sdk.lifecycle.ResponseHolder;
import app.startup.reflect.DeviceIdManager;
import app.ui.toast.ToastUtils;
import app.util2.AppUtil;

import com.deviceinfo.DeviceInfo2;
import com.paybridge.PayBridge;
import com.plugin.pay.base.BasePayAgent;
import com.talletra.vivo.pay.VivoPayChannel;
import com.sdk.platform.SocialPlatform;
import com.sdk.plugin.PluginManager;
import com.selnobex.WebActivity;
import com.sylefen.AdBridge;
import com.talmetec.AnalyticsFacade;
import com.torletor.agent.AgentManager;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.mobilead.util.SensitiveParamsHelper;

import org.greenrobot.eventbus.EventBus;

import sdk.account.notify.NotificationHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game Activity calls: each method hands the call to the module of the project that serves it. A call that
 * no module in the build serves (its module is still out of the build, or it needs the game's own server) logs that
 * and answers with its type's plain default; a comment names the module that a later step joins it to.
 */
public class ProbeHandler implements DefaultLifecycleObserver {

    /**
     * Tag for joinedLater's log lines and for the setCommonParameter parse-failure log.
     */
    private static final String TAG = "ProbeHandler";

    // the consent screen opens its pages with this company index by default
    private static final int COMPANY_INDEX = 0;
    // the client SDK's vibration effect that the game's shakes use: the code names none, so the first
    private static final int VIBRATE_EFFECT = 1;

    /**
     * Created lazily by getInstance; the game and this package's AdTracker.onBackPressed both
     * reach this same object through it.
     */
    private static ProbeHandler instance;

    /**
     * Starts as a reference to null rather than as null itself, so activity() can call get()
     * before initContext and simply return null.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Set by setExitCallBack and called by applicationExit before the Activity finishes; null
     * means no callback.
     */
    private ExitCallback exitCallback;
    /**
     * The latest pay answer, replaced by each call of the pay result callback; showPayFailDialog
     * reads only this one, so an earlier failed answer is gone once a later answer arrives.
     */
    private PayParams lastPayResult;
    /**
     * What getKeyEnable reports; it is false until a setKeyEnable call takes effect, since a
     * boolean field starts false.
     */
    private boolean keyEnable;
    /**
     * The value that keyUpdate copies when it runs; setKeyEnable writes it before posting or
     * running the update.
     */
    private boolean pendingKeyEnable;
    /**
     * One shared Runnable, so that removeCallbacks in setKeyEnable can cancel a delayed update
     * that has not run yet; it reads pendingKeyEnable when it runs, not when it is posted.
     */
    private final Runnable keyUpdate = () -> keyEnable = pendingKeyEnable;

    /** The answer to a login, user info or customer service request. */
    public interface ResultCallback {
        /**
         * Always called through answer(), so message is never null: an agent reply without text
         * arrives as "".
         */
        void onResult(boolean success, String message);
    }

    /** Called when the game is to end. */
    public interface ExitCallback {
        /**
         * Called by applicationExit, and by the client AdTracker through the method reference that
         * setExitCallBack hands to it.
         */
        void onExit();
    }

    /**
     * Synchronized, so two threads calling it first cannot create two instances; the instance is
     * never replaced after that.
     */
    public static synchronized ProbeHandler getInstance() {
        if (instance == null) {
            instance = new ProbeHandler();
        }
        return instance;
    }

    /**
     * Pay answers can reach the game only after this has run; calling it again points activityRef
     * at the new Activity and registers both callbacks again.
     */
    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
        PayBridge.setActivity(activity);
        // the pay manager's answers reach the game as coded messages: the result code as text, the product id, the
        // game's order text and the trade id; the unshipped orders as their list and the result code
        AdTracker.getInstance().setPayResultCallback(params -> {
            // Stored before the post, so a subscriber that runs during the post and calls
            // showPayFailDialog already sees this answer.
            lastPayResult = params;
            // The int result code travels as its decimal text, for example -1 as "-1", matching
            // the text form that code 26 uses below.
            EventBus.getDefault().post(new CodedMessage(11, String.valueOf(params.getResultCode()),
                    params.getAppName(), params.getTradeNo(), params.getProductName()));
        });
        // Code 26 carries the orders first and the result code, as text, second, which is the
        // reverse of the callback's argument order.
        AdTracker.getInstance().setUnshippedCallback((resultCode, orders) ->
                EventBus.getDefault().post(new CodedMessage(26, orders, String.valueOf(resultCode))));
    }

    /**
     * Null when PayManager has no channel for the client's default pay type; isPayReady,
     * isBillingPointExist and reportUserGameInfo each test for that null.
     */
    private BasePayAgent defaultPayAgent() {
        return PayManager.getInstance().findPayChannel(AdTracker.getInstance().getDefaultPayType());
    }

    /**
     * A null fee info and a null text both yield "", so getDefaultFeeInfo and getFeeInfoByType
     * never hand null to the game.
     */
    private static String feeText(ConfigReader feeInfo) {
        return feeInfo == null || feeInfo.getXmlText() == null ? "" : feeInfo.getXmlText();
    }

    /**
     * Null when the pay type has no fee info or the id has no entry; both fee-based orderPay paths
     * then order nothing.
     */
    private static ConfigReader.ConfigEntry feeEntry(int payType, String id) {
        ConfigReader feeInfo = AdTracker.getInstance().getFeeInfo(payType);
        return feeInfo != null ? feeInfo.findEntryByName(id) : null;
    }

    /**
     * Looks the id up by entry name, so getDefaultFeeItem(3) searches for the entry named "3"; a
     * missing fee info or a missing entry yields "".
     */
    private static String feeItem(ConfigReader feeInfo, String id) {
        ConfigReader.ConfigEntry entry = feeInfo == null ? null : feeInfo.findEntryByName(id);
        return entry == null ? "" : entry.describe();
    }

    /**
     * Trims first, so " 600 " gives 600. A null text, through the NullPointerException, or any
     * text that Integer.parseInt rejects, such as "6.5" or "", gives 0.
     */
    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Null before initContext or after the Activity has been collected; callers that need an
     * Activity test for this.
     */
    private Activity activity() {
        return activityRef.get();
    }

    /**
     * Prefers the Activity and otherwise uses the SDK instance's context, so context-only calls
     * such as showToast, downloadApp or grantedPermission still get a Context after the Activity
     * is gone.
     */
    private Context context() {
        Activity activity = activity();
        return activity != null ? activity : AdSdkManager.getSdkInstance().getContext();
    }

    /**
     * Writes only one debug log line naming the call; nothing is posted on the EventBus, so a game
     * waiting for an answer to such a call receives none.
     */
    private static void joinedLater(String name) {
        LogUtil.logDebug(TAG, name + ": no module in the build serves it");
    }

    // ---- Ads ----

    public void openAd(String adName) {
        // Passes only the ad name to AdBridge.reportAdAvailability; it needs no Activity and no
        // position.
        AdBridge.reportAdAvailability(adName);
    }

    // no module method found: the ad module (com.sylefen.AdBridge, ad.manager) opens no ad at a position yet
    public void openAd(String adName, int first, int second, int third, int fourth) {
        joinedLater("openAd");
    }

    // no module method found: the ad module (com.sylefen.AdBridge, ad.manager) has no sized ad yet
    public void openYsAd(String adName, int first, int third, int fourth) {
        joinedLater("openYsAd");
    }

    // no module method found: the ad module (com.sylefen.AdBridge, ad.manager) has no sized ad yet
    public void openYsAdLimitSize(String adName, int first, int second, int third, int fourth, int fifth) {
        joinedLater("openYsAdLimitSize");
    }

    public void closeAd(String adName) {
        // Passes the name unchanged to AdBridge.trackEvent; nothing here touches an ad view
        // directly.
        AdBridge.trackEvent(adName);
    }

    public boolean isAdReady(String adName) {
        // Answers from AdManager2's state at the moment of the call; the answer can differ from
        // one call to the next as ads load or are shown.
        return AdManager2.getInstance().isAdReady(adName);
    }

    /** Whether the SDK's config (AdSdkManager's) has an entry of the ad type. */
    public boolean isAdTypeExist(String adType) {
        app.config.xml.RemoteConfig config = AdSdkManager.getSdkInstance().getConfig();
        // A null config or a null adType gives false without scanning anything.
        if (config != null && adType != null) {
            for (app.config.xml.RemoteConfig.ConfigEntry entry : config.entries) {
                // Compared ignoring case, so "Video" matches an entry whose type is "video"; the
                // scan stops at the first match, so duplicate entries change nothing.
                if (adType.equalsIgnoreCase(entry.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    // no module method found
    public boolean isAdBeOpenInLevel(String universalCode, int codeType) {
        joinedLater("isAdBeOpenInLevel");
        // False for every code and code type.
        return false;
    }

    /** The value of the key in the position's group of the SDK's config (AdSdkManager's), "" without one. */
    public String getAdPositionParam(String position, String key) {
        app.config.xml.RemoteConfig config = AdSdkManager.getSdkInstance().getConfig();
        // Looks the value up by the position's group, then by key.
        app.config.xml.RemoteConfig.ConfigValue value = config != null ? config.findValue(position, key) : null;
        // A missing config, a missing value and a value whose text is null all give "", so the
        // game never sees null here.
        return value != null && value.getValue() != null ? value.getValue() : "";
    }

    // no module method found
    public int getBannerHeight(String adHeight) {
        joinedLater("getBannerHeight");
        return 0;
    }

    // the flag comes from the game's server, which the project does not have: unset, the ads are not hidden
    public int getHideAdFlag() {
        // setHideAdFlag leaves this value unchanged, so the game always reads 0 back.
        return 0;
    }

    // no module method found
    public void setHideAdFlag(int hideAdFlag) {
        joinedLater("setHideAdFlag");
    }

    // no module method found
    public int getVideoLimitOpenNum() {
        joinedLater("getVideoLimitOpenNum");
        return 0;
    }

    // no module method found
    public void updateADCfg() {
        joinedLater("updateADCfg");
    }

    // no module method found
    public void showMsgAD(String first, String second) {
        joinedLater("showMsgAD");
    }

    public void closeMSGAD(String apkUrl) {
        // Passes the text unchanged to NativeAdProxy.closeNativeAd as the key of the native ad to
        // close.
        NativeAdProxy.getInstance().closeNativeAd(apkUrl);
    }

    // no module method found
    public void openAutoPos(String name) {
        joinedLater("openAutoPos");
    }

    // no module method found
    public void closeAutoPos(String name) {
        joinedLater("closeAutoPos");
    }

    // no module method found
    public void xyxAdClickExposure(boolean click, String adName) {
        joinedLater("xyxAdClickExposure");
    }

    // no module method found
    public void exposure(String port, String time) {
        joinedLater("exposure");
    }

    // the mini-game config comes from the game's server, which the project does not have: there is none
    public String getXyxConfigString() {
        // Stays "" whatever requestXyxConfig was called with.
        return "";
    }

    // no module method found
    public void requestXyxConfig(String appId) {
        joinedLater("requestXyxConfig");
    }

    // no module method found
    public void pullLaunchAppList(String packageName) {
        joinedLater("pullLaunchAppList");
    }

    public void downloadApp(String text) {
        // DownloadManager2 is fetched with context(), so a task can be queued without a live
        // Activity; the game's text goes whole into a new TaskInfo.
        DownloadManager2.getInstance(context()).addTask(new DownloadManager2.TaskInfo(text));
    }

    // no module method found
    public String getAutoNodeInfo() {
        joinedLater("getAutoNodeInfo");
        return "";
    }

    // no module method found
    public void setNodeInfo(String info) {
        joinedLater("setNodeInfo");
    }

    // ---- Pay and orders ----

    public void orderPay(int payId) {
        // Each int overload turns the id into its decimal text, for example 7 into "7", and then
        // takes the String path with the same remaining arguments, so both forms reach the same
        // fee entry or the same client call.
        AdTracker.getInstance().orderPay(String.valueOf(payId));
    }

    public void orderPay(int payId, int payType) {
        // Trace: orderPay(7, 2) runs orderPay("7", 2), then orderPay("7", 2, ""), which looks up
        // the entry named "7" in pay type 2's fee info.
        orderPay(String.valueOf(payId), payType);
    }

    public void orderPay(int payId, String text) {
        AdTracker.getInstance().orderPay(String.valueOf(payId), text);
    }

    public void orderPay(int payId, int payType, String text) {
        orderPay(String.valueOf(payId), payType, text);
    }

    public void orderPay(int payId, int payType, int count, String text) {
        orderPay(String.valueOf(payId), payType, count, text);
    }

    public void orderPay(int payId, int payType, String price, String name, int count, String desc, String order,
            String extra) {
        // Adds "" as the info, so this reaches the same client call as the nine-argument form.
        orderPay(String.valueOf(payId), payType, price, name, count, desc, order, extra, "");
    }

    public void orderPay(int payId, int payType, String price, String name, int count, String desc, String order,
            String extra, String info) {
        orderPay(String.valueOf(payId), payType, price, name, count, desc, order, extra, info);
    }

    public void orderPay(HashMap<String, String> params) {
        // new HashMap copies the game's entries into a map with Object values, so later changes to
        // the game's map do not reach this order.
        AdTracker.getInstance().orderPay(new HashMap<String, Object>(params));
    }

    public void orderPay(int payMode, HashMap<String, String> params) {
        // Unlike the one-argument map form, the game's map is handed over itself, without a copy.
        AdTracker.getInstance().orderPay(payMode, params);
    }

    public void orderPay(String payId) {
        // Only the id goes to the client; no fee lookup happens here, unlike the forms that take a
        // pay type.
        AdTracker.getInstance().orderPay(payId);
    }

    public void orderPay(String payId, int payType) {
        // Uses "" as the order text; the fee lookup happens in the three-argument form.
        orderPay(payId, payType, "");
    }

    public void orderPay(String payId, String text) {
        AdTracker.getInstance().orderPay(payId, text);
    }

    /**
     * An order of the pay type: its price is the fee item's in that type's fee info, as AdTracker takes it from the
     * default type's; an id that the fee info lacks orders nothing, as there.
     */
    public void orderPay(String payId, int payType, String text) {
        ConfigReader.ConfigEntry item = feeEntry(payType, payId);
        // A null entry returns without a log or a CodedMessage, so the game hears nothing back for
        // an id that the pay type's fee info lacks.
        if (item != null) {
            AdTracker.getInstance().orderPay(payId, item.getOrder(), payType, text);
        }
    }

    public void orderPay(String payId, int payType, int count, String text) {
        // Passes "" as the extra; orderPayWithType reaches the same private method with the pay
        // type's name as the extra instead.
        orderPay(payId, payType, count, "", text);
    }

    // an order of the pay type and a count: the fee item's price and name, the extra, and the game's order text
    private void orderPay(String payId, int payType, int count, String extra, String text) {
        ConfigReader.ConfigEntry item = feeEntry(payType, payId);
        // Without an entry this returns without a log or a message, as the three-argument form
        // does.
        if (item != null) {
            AdTracker.getInstance().orderPay(payId, item.getOrder(), payType, item.getTitle(), "", count, extra, "",
                    text, "");
        }
    }

    public void orderPay(String payId, int payType, String price, String name, int count, String desc, String order,
            String extra) {
        // Adds "" as the info and reaches the same client call as the nine-argument form.
        orderPay(payId, payType, price, name, count, desc, order, extra, "");
    }

    public void orderPay(String payId, int payType, String price, String name, int count, String desc, String order,
            String extra, String info) {
        // the price in cents, the pay type, name and description, the count, extra, and the game's order text
        AdTracker.getInstance().orderPay(payId, parseInt(price), payType, name, desc, count, extra, "", order, info);
    }

    public void orderPayWithType(int skuId, int num, int payType, String payTypeName) {
        // Uses the same decimal-text conversion as the int orderPay overloads, so 12 becomes "12".
        orderPayWithType(String.valueOf(skuId), num, payType, payTypeName);
    }

    // the pay type's name goes with the order as its extra
    public void orderPayWithType(String skuId, int num, int payType, String payTypeName) {
        // Here num is the count, and "" goes as the game's order text.
        orderPay(skuId, payType, num, payTypeName, "");
    }

    /** Whether the default pay channel has finished its start. */
    public boolean isPayReady() {
        // False both when the default pay type has no agent and when the agent has not finished
        // starting.
        BasePayAgent agent = defaultPayAgent();
        return agent != null && agent.isInitFinished();
    }

    public int getDefaultPayType() {
        return AdTracker.getInstance().getDefaultPayType();
    }

    public int getMarketType() {
        return AdTracker.getInstance().getMarketType();
    }

    public String getDefaultFeeInfo() {
        return feeText(AdTracker.getInstance().getDefaultFeeInfo());
    }

    public String getFeeInfoByType(int payType) {
        return feeText(AdTracker.getInstance().getFeeInfo(payType));
    }

    public String getDefaultFeeItem(int index) {
        return feeItem(AdTracker.getInstance().getDefaultFeeInfo(), String.valueOf(index));
    }

    public String getDefaultFeeItem(String feeItem) {
        return feeItem(AdTracker.getInstance().getDefaultFeeInfo(), feeItem);
    }

    public String getFeeItemByTypeAndId(int payType, int id) {
        return feeItem(AdTracker.getInstance().getFeeInfo(payType), String.valueOf(id));
    }

    public String getFeeItemByTypeAndId(int payType, String id) {
        return feeItem(AdTracker.getInstance().getFeeInfo(payType), id);
    }

    public boolean isBillingPointExist(String billingPoint) {
        BasePayAgent agent = defaultPayAgent();
        // Reads the default agent's own fee info rather than the client's default fee info that
        // getDefaultFeeItem reads; a null agent or a null fee info gives false before haveFeeItem
        // is asked.
        return agent != null && agent.getFeeInfo() != null && agent.haveFeeItem(billingPoint);
    }

    public void checkOrderId(String orderId) {
        AdTracker.getInstance().checkOrderId(orderId);
    }

    public String consumePayOrder(String order) {
        return AdTracker.getInstance().consumeOrderLocked(order);
    }

    // no module method found
    public boolean getConsumeOrderSwitch() {
        joinedLater("getConsumeOrderSwitch");
        return false;
    }

    // no module method found
    public void setConsumeOrderSwitch(boolean state) {
        joinedLater("setConsumeOrderSwitch");
    }

    public String getUnshippedOrderList() {
        return AdTracker.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        // Returns nothing; the only route in this class for unshipped orders to reach the game
        // afterwards is the code 26 callback that initContext registers.
        AdTracker.getInstance().getUnshippedOrderListInThread();
    }

    public void replenishmentPayOrder() {
        BasePayAgent agent = PayManager.getInstance().findPayChannel(VivoPayChannel.PAY_TYPE);
        // The instanceof test also rejects a null agent, so without such a channel this call does
        // nothing and logs nothing.
        if (agent instanceof VivoPayChannel) {
            ((VivoPayChannel) agent).queryMissOrders();
        }
    }

    // no module method found
    public void getLostOrderData() {
        joinedLater("getLostOrderData");
    }

    // no module method found
    public void getLostOrderDataV3() {
        joinedLater("getLostOrderDataV3");
    }

    // no module method found
    public void getOrderData(String serialId) {
        joinedLater("getOrderData");
    }

    // no module method found
    public void getOrderDataV3(String serialId) {
        joinedLater("getOrderDataV3");
    }

    // no module method found
    public void updateOrderState(String payJson) {
        joinedLater("updateOrderState");
    }

    // no module method found
    public void updateOrderStateV3(String payJson) {
        joinedLater("updateOrderStateV3");
    }

    // no module method found
    public void getProdouctData() {
        joinedLater("getProdouctData");
    }

    // no module method found
    public void getProdouctDataV3() {
        joinedLater("getProdouctDataV3");
    }

    public void showPayFailDialog() {
        // Reads the field once into a local, so the check and the dialog use the same answer even
        // if a new pay answer replaces lastPayResult in between.
        PayParams failed = lastPayResult;
        // No answer yet, or a result code of 0, shows nothing.
        if (failed != null && failed.getResultCode() != 0) {
            AdTracker.getInstance().showPayFailDialog(context(), failed);
        }
    }

    // no module method found
    public void setPayWxFirst() {
        joinedLater("setPayWxFirst");
    }

    // no module method found
    public void setPayZfbFirst() {
        joinedLater("setPayZfbFirst");
    }

    /**
     * A charge, as the analytics plugins' pay report: the amount, the item and its count, each one's price (the amount
     * over the count, as the pay params have it) and the pay type.
     */
    public void reportPayResult(String item, int payType, int amount, int count) {
        // A count of 0 uses the whole amount as the price, instead of the Infinity that a double
        // division by zero gives; an amount of 600 with a count of 3 gives 200.0, and with a count
        // of 4 gives 150.0.
        PluginManager.getInstance().pay(amount, item, count, count != 0 ? (double) amount / count : amount, payType);
    }

    // no module method found
    public int getChargeStatus() {
        joinedLater("getChargeStatus");
        return 0;
    }

    // no module method found
    public void kafkaReport(int payId, String json) {
        joinedLater("kafkaReport");
    }

    public void reportUserGameInfo(String userId, String nickName, int level, String server, String role, String extra,
            int score, int vip, String content) {
        BasePayAgent agent = defaultPayAgent();
        // Goes only to the default pay agent; without one, the report is dropped without a log.
        if (agent != null) {
            agent.reportUserGameInfo(userId, nickName, level, server, role, extra, score, vip, content);
        }
    }

    // no module method found
    public void cashMoney(int nodeType, String lsn, String desc, float amount, int num) {
        joinedLater("cashMoney");
    }

    // no module method found
    public String getBuyChannel() {
        joinedLater("getBuyChannel");
        return "";
    }

    // no module method found
    public String getBuyUserId() {
        joinedLater("getBuyUserId");
        return "";
    }

    // ---- Account and login ----

    // an agent's answer as the game takes it: success when it answered with code 0, its text ("" without one)
    private static ResponseCallback answer(ResultCallback callback) {
        // A null holder counts as a failure with "" rather than raising an exception; each call
        // builds a new ResponseCallback around the same ResultCallback.
        return holder -> callback.onResult(holder != null && holder.getCode() == 0,
                holder != null && holder.getMessage() != null ? holder.getMessage() : "");
    }

    public void login(int type, ResultCallback callback) {
        AgentManager.getInstance().login(type, answer(callback));
    }

    public void loginAndGetUserInfo(int type, ResultCallback callback) {
        // Login and user info run in sequence: only a code-0 login starts updateUserInfo, so the
        // callback fires once, with the user-info answer after a successful login or with the
        // login answer after a failed one.
        AgentManager.getInstance().login(type, holder -> {
            if (holder != null && holder.getCode() == 0) {
                AgentManager.getInstance().updateUserInfo(type, answer(callback));
            } else {
                answer(callback).onResult(holder);
            }
        });
    }

    public void getUserInfo(int type, ResultCallback callback) {
        // The second step of loginAndGetUserInfo on its own, without a login first.
        AgentManager.getInstance().updateUserInfo(type, answer(callback));
    }

    public void getWeChatInfo(int type) {
        // Takes no callback and calls the agent's getUserInfo rather than updateUserInfo, so its
        // answer does not pass through answer().
        AgentManager.getInstance().getUserInfo(type);
    }

    public boolean isSupportSocialAgent(int type) {
        return AgentManager.getInstance().isSupportSocialAgent(type);
    }

    public void openWxCustomer(String key, String url, ResultCallback callback) {
        AgentManager.getInstance().openWxCustomer(key, url, answer(callback));
    }

    public void share(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    public void openMiniProgram(String appId, String path) {
        SocialPlatform agent = AgentManager.getInstance().getDefaultAgent();
        // Without a default agent, the request is dropped without a log.
        if (agent != null) {
            agent.launchMiniProgram(appId, path);
        }
    }

    /**
     * The signed-in account, answered as the user info is (code 1): the client SDK's session account (its open id, as
     * a login answers), else the default social agent's login result; without either, that there is none.
     */
    public void getAccountInfo() {
        RecordEntry account = com.vivo.unionsdk.session.LoginManager.getInstance().getLoginInfo();
        SocialPlatform agent = AgentManager.getInstance().getDefaultAgent();
        // The session account takes precedence: a signed-in account answers code 0 with its open
        // id even when an agent also holds a login result; with neither, the null reaches answer()
        // and becomes a failure with "".
        ResponseHolder result = account != null ? new ResponseHolder(0, account.getOpenId())
                : agent != null ? agent.getLoginResult() : null;
        // The answer reaches the game as CodedMessage 1, carrying the success flag and the text,
        // and not through a callback.
        answer((success, message) -> EventBus.getDefault().post(new CodedMessage(1, success, message)))
                .onResult(result);
    }

    // no module method found
    public void getAccountLevel() {
        joinedLater("getAccountLevel");
    }

    // no account server in the project: the account closes as the pay channel's account hook does, by ending the game
    public void closeAccount() {
        applicationExit();
    }

    // no module method found
    public void setGameName(String gameName) {
        joinedLater("setGameName");
    }

    // no module method found
    public void setGameSystemUrl(String url, String path) {
        joinedLater("setGameSystemUrl");
    }

    // no module method found
    public void gameSystemLogin(int code, String userId, String account, String password, String nickName, int level,
            int vip, int score, int type, HashMap<String, String> params, String content, String message,
            String extra) {
        joinedLater("gameSystemLogin");
    }

    // no module method found
    public void gameSystemLogin(int code, String userId, String account, String password, String nickName, int level,
            int vip, int score, int type, String params, String content, String message, String extra) {
        joinedLater("gameSystemLogin");
    }

    // no module method found
    public void gameSystemBind(String userId, String account, String password, String nickName, String extra,
            int type) {
        joinedLater("gameSystemBind");
    }

    // no module method found
    public void gameSystemReport(int code, String userId, int level, int score, int type,
            HashMap<String, String> params, String content, String extra) {
        joinedLater("gameSystemReport");
    }

    // no module method found
    public void gameSystemReport(int code, String userId, int level, int score, int type, String params,
            String content, String extra) {
        joinedLater("gameSystemReport");
    }

    // no module method found
    public void getUserSysInfo(String key) {
        joinedLater("getUserSysInfo");
    }

    // ---- Real name ----

    public int authState() {
        // Maps the client's boolean to 1 or 0.
        return AdTracker.getInstance().isCertificationed() ? 1 : 0;
    }

    public void openAuth() {
        // The client's answer arrives later; CodedMessage 24 then carries "1" when certified and
        // "" otherwise, the same "" that certification posts.
        AdTracker.getInstance().openCertification(certified ->
                EventBus.getDefault().post(new CodedMessage(24, certified ? "1" : "")));
    }

    /**
     * The check of a name and ID card needs the real-name server, which the project does not have: the game hears,
     * through its real-name result (code 24), that there is no result.
     */
    public void certification(String name, String idCard) {
        EventBus.getDefault().post(new CodedMessage(24, ""));
    }

    // the weights of an ID card number's first 17 digits, and the check characters by the sum modulo 11
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** Whether the text has the form of a resident ID card number: 17 digits, a valid birth date, its check character. */
    public boolean identityCardVerification(String idCard) {
        // The pattern requires exactly 18 characters, 17 digits followed by a digit, X or x, so
        // null or any other length is false before any parsing.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Strict parsing rejects dates such as 19990230, which lenient parsing would roll into
        // March; a new formatter per call is never shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            // Indices 6 to 13 hold the birth date as yyyyMMdd.
            Date birth = format.parse(idCard.substring(6, 14));
            // A birth date after now, or a year before 1900, is refused; the year is read again as
            // an int from the same four digits.
            if (birth.after(new Date()) || Integer.parseInt(idCard.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        // Only digits can reach this loop, as the pattern has checked, so charAt(i) - '0' gives
        // each digit's value.
        int sum = 0;
        for (int i = 0; i < ID_WEIGHTS.length; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
        // ID_CHECKS.charAt(2), which is 'X'; toUpperCase lets a final 'x' match as well.
        return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    // no module method found
    public void setAuthForceClose(boolean forceClose) {
        joinedLater("setAuthForceClose");
    }

    // ---- CDKey ----

    // a CDKey is redeemed on the game's server, which the project does not have: not supported
    public boolean CDKeyIsSupport() {
        return false;
    }

    /**
     * A CDKey is redeemed on the game's server, which the project does not have: the game hears through its CDKey
     * result (code 14: the key, the result, a message) that it failed.
     */
    public void useCDKey(String cdKey) {
        EventBus.getDefault().post(new CodedMessage(14, cdKey, "false", ""));
    }

    // redeeming needs the game's server, which the project does not have: not enabled
    public boolean redeemEnable() {
        return false;
    }

    // no module method found
    public void getDhmInfo(String id) {
        joinedLater("getDhmInfo");
    }

    // ---- Analytics ----

    public void TJPay(double money, double coin, int source) {
        // AnalyticsFacade.recordPayment is overloaded: this form takes money, coin and source, and
        // the next takes the item, count and price.
        AnalyticsFacade.recordPayment(money, coin, source);
    }

    public void TJPayAndBuy(double money, String item, int count, double price, int source) {
        AnalyticsFacade.recordPayment(money, item, count, price, source);
    }

    public void TJCustomEvent(String eventId, String label) {
        AnalyticsFacade.recordEvent(eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> map) {
        AnalyticsFacade.recordEvent(eventId, map);
    }

    public void TJCustomEvent(String eventId) {
        // The one-argument form goes to PluginManager with context(), while the label and map
        // forms go to AnalyticsFacade, so the same event id reaches different modules depending on
        // the overload.
        PluginManager.getInstance().event(context(), eventId);
    }

    public void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        // Passes context() along with the map and the value, as the one-argument TJCustomEvent
        // does.
        PluginManager.getInstance().eventValue(context(), eventId, map, value);
    }

    // no module method found
    public void TJChargeResult(String result) {
        joinedLater("TJChargeResult");
    }

    public void bonus(double amount, int source) {
        PluginManager.getInstance().bonus(amount, source);
    }

    public void bonus(String item, int count, double price, int source) {
        PluginManager.getInstance().bonus(item, count, price, source);
    }

    public void buy(String item, int count, double price) {
        PluginManager.getInstance().buy(item, count, price);
    }

    public void use(String item, int count, double price) {
        PluginManager.getInstance().use(item, count, price);
    }

    public void startLevel(String level) {
        PluginManager.getInstance().startLevel(level);
    }

    public void finishLevel(String level, String flag) {
        PluginManager.getInstance().finishLevel(level, flag);
    }

    public void failLevel(String level, String reason) {
        PluginManager.getInstance().failLevel(level, reason);
    }

    public void onPageStart(String title) {
        PluginManager.getInstance().onPageStart(title);
    }

    public void onPageEnd(String title) {
        PluginManager.getInstance().onPageEnd(title);
    }

    public void profileSignIn(String userId, String provider) {
        // PluginManager receives the provider first and the user id second, the reverse of this
        // method's parameter order.
        PluginManager.getInstance().profileSignIn(provider, userId);
    }

    public void profileSignOff() {
        PluginManager.getInstance().profileSignOff();
    }

    public void setAccountId(String accountId) {
        PluginManager.getInstance().setAccountId(accountId);
    }

    public void setCommonParameter(String parameter) {
        // the game gives the parameters as a JSON object
        Map<String, Object> map = new HashMap<>();
        try {
            // The catch also takes NullPointerException, for example from a null parameter.
            JSONObject object = new JSONObject(parameter);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // object.get keeps each value's parsed type, so {"lv":3,"name":"a"} puts 3 in as a
                // number and "a" as a string, and a nested object stays a JSONObject.
                map.put(key, object.get(key));
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.logDebug(TAG, "setCommonParameter: not a JSON object: " + parameter);
            // Returns before trackCommonParameter, so a text that does not parse sends nothing to
            // the plugins.
            return;
        }
        PluginManager.getInstance().trackCommonParameter(map);
    }

    public void setTjParameter(String parameter) {
        // Passes the raw text unparsed, unlike setCommonParameter.
        PluginManager.getInstance().trackCustomParameter(parameter);
    }

    // no module method found
    public void setTrackArtifact(String artifact) {
        joinedLater("setTrackArtifact");
    }

    // no module method found
    public void setSceneName(String name) {
        joinedLater("setSceneName");
    }

    // no module method found
    public void reportAbTestAction(String action) {
        joinedLater("reportAbTestAction");
    }

    // no module method found
    public void ohayooGetAbConfig(String key) {
        joinedLater("ohayooGetAbConfig");
    }

    // no module method found
    public void ohayooSetInitCallback(String funcName, String pageNameA, String pageNameB, String needMixAdShow,
            String splashShowNow) {
        joinedLater("ohayooSetInitCallback");
    }

    // no module method found
    public void reportUserData(String data) {
        joinedLater("reportUserData");
    }

    // no module method found
    public void getReportUserData() {
        joinedLater("getReportUserData");
    }

    // no module method found
    public void reportBalance(int time, int date) {
        joinedLater("reportBalance");
    }

    // no module method found
    public void reportIntegral(String info) {
        joinedLater("reportIntegral");
    }

    // ---- Device ----

    public String getAndroidId() {
        return DeviceInfo2.getSettingsId();
    }

    public String getImei() {
        return DeviceInfo2.getImei();
    }

    public String getOaid() {
        return DeviceInfo2.getOaid();
    }

    public String getUuid() {
        // The only device id here that comes from DeviceIdManager rather than from DeviceInfo2.
        return DeviceIdManager.getInstance().getUuid();
    }

    public long getElapsedRealtime() {
        return DeviceInfo2.getElapsedRealtime();
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activity();
        // Without an Activity the answer is false, and NotchHelper is not called; the reflection
        // exceptions it declares reach the caller unchanged.
        return activity != null && NotchHelper.hasNotch(activity);
    }

    /** The safe area as Rect.flattenToString gives it: "left top right bottom". */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activity();
        // A Rect(0, 80, 1080, 2340), for example, becomes "0 80 1080 2340"; without an Activity
        // the answer is "".
        return activity != null ? NotchHelper.getSafeInsets(activity).flattenToString() : "";
    }

    public boolean grantedPermission(String permission) {
        // Uses context(), so it answers without an Activity, unlike requestPermissions, which
        // needs one.
        return Permissions.hasPermission(context(), permission);
    }

    public void requestPermissions(String permission) {
        Activity activity = activity();
        // Without an Activity, the request is dropped without a log.
        if (activity != null) {
            Permissions.requestPermissions(activity, permission);
        }
    }

    public String getAssetsFileData(String fileName) {
        // Reads through context(), so it works after the Activity is gone as well.
        return AssetTextReader.readAssetText(fileName, context());
    }

    public String getPkgName() {
        return DeviceInfo2.getPackageName();
    }

    public String getVerName() {
        return DeviceInfo2.getAppVersionName();
    }

    // joins com.deviceinfo.DeviceInfo2.getAppId(), which its callers use and it does not declare yet
    public String getAppid() {
        joinedLater("getAppid");
        return "";
    }

    public String getWifiSSID() {
        return DeviceInfo2.getWifiSsid();
    }

    public int getCurBatteryLev() {
        return DeviceInfo2.getBatteryLevel();
    }

    public int getMusicVolume() {
        return DeviceInfo2.getVolumeLevel();
    }

    /** 0 without a network, 1 on Wi-Fi, 2 on mobile data or another network. */
    public int getNetState() {
        return AndroidUtils.getNetState(context());
    }

    public String getImsi() {
        return DeviceInfo2.getImsi();
    }

    public String getIp() {
        // The IP comes from SensitiveParamsHelper, not from DeviceInfo2 like most values here.
        return SensitiveParamsHelper.from().getIp();
    }

    // the city comes from the game's server, which the project does not have: none
    public String getCity() {
        return "";
    }

    public int getIsHarmonyOs() {
        return DeviceInfo2.isHarmonyOs() ? 1 : 0;
    }

    public String getOpenGLVersion() {
        return DeviceInfo2.getOpenGLVersion();
    }

    public String getAppName() {
        return DeviceInfo2.getAppName();
    }

    // no module method found
    public String getAppKey() {
        joinedLater("getAppKey");
        return "";
    }

    public String getSignature() {
        return DeviceInfo2.getSignature();
    }

    /** The channel that the client SDK's channel manager has read, "" before it has one. */
    public String getChannel() {
        String channel = ChannelInfoManager.getInstance().getChannelInfo();
        return channel != null ? channel : "";
    }

    // no module method found
    public String getSubChannel() {
        joinedLater("getSubChannel");
        return "";
    }

    // no module method found
    public String getPrjid() {
        joinedLater("getPrjid");
        return "";
    }

    // no module method found
    public String getLsn() {
        joinedLater("getLsn");
        return "";
    }

    // no module method found
    public String getCLsn() {
        joinedLater("getCLsn");
        return "";
    }

    // no module method found
    public String getDnid() {
        joinedLater("getDnid");
        return "";
    }

    // no module method found
    public String getLaunchOption() {
        joinedLater("getLaunchOption");
        return "";
    }

    // no module method found
    public String getTasksActvitys() {
        joinedLater("getTasksActvitys");
        return "";
    }

    // no module method found
    public int getButtonType(int lang) {
        joinedLater("getButtonType");
        return 0;
    }

    // no module method found
    public boolean isExistModule(String module) {
        joinedLater("isExistModule");
        return false;
    }

    // no module method found
    public boolean isPatch() {
        joinedLater("isPatch");
        return false;
    }

    /** The client SDK's game vibration, through its client, which holds the call until the SDK has started it. */
    public void shockPhone() {
        SdkInitializer.getInstance().getProxyClient().gameVibrate(VIBRATE_EFFECT);
    }

    // the client has no timed vibration: it vibrates, and the vibration is cancelled once the time is over
    public void shockPhoneTime(long timeoutMillis) {
        shockPhone();
        // Each call schedules its own cancel; a second call within the timeout leaves the first
        // call's pending cancel in place, so that cancel still runs at the first call's time.
        MainThread.postDelayed2(() -> SdkInitializer.getInstance().getProxyClient().cancelVibrate(), timeoutMillis);
    }

    // ---- Config and switches ----

    public String getConfigValue(String key) {
        // Reads SplashConfig, a different source from the SDK device config that
        // getConfigVigameValue reads.
        return SplashConfig.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        ConfigDocument config = AdSdkManager.getSdkInstance().getDeviceConfig();
        // A missing device config and a missing key both give "".
        return config != null ? config.getString(key, "") : "";
    }

    // the switches come from the game's server, which the project does not have: unset, a switch reads as off
    public String getCustomSwitch(String key) {
        return "";
    }

    // the switches come from the game's server, which the project does not have: unset, a switch reads as off
    public boolean getAuditSwitch() {
        return false;
    }

    // the switches come from the game's server, which the project does not have: unset, a switch reads as off
    public String getRedPacketSwitch() {
        return "";
    }

    // no module method found
    public int getGiftCtrlFlagUse(int giftCtrlFlag) {
        joinedLater("getGiftCtrlFlagUse");
        return 0;
    }

    // no module method found
    public String getHostUrl(String hostName, String port) {
        joinedLater("getHostUrl");
        return "";
    }

    /** The SDK's config text, as AdConfig2 resolves it for the native bridge. */
    public String nativeGetConfigString() {
        return AdConfig2.sharedInstance().resolveId();
    }

    // no module method found
    public String getNativeData(String key) {
        joinedLater("getNativeData");
        return "";
    }

    // no module method found
    public void initGameConfig(int type) {
        joinedLater("initGameConfig");
    }

    // no module method found
    public void setDomainType(int type) {
        joinedLater("setDomainType");
    }

    // no module method found
    public void getBlackConfig(String position) {
        joinedLater("getBlackConfig");
    }

    // no module method found
    public void getCashConfig() {
        joinedLater("getCashConfig");
    }

    // no module method found
    public void getMailConfig(String id) {
        joinedLater("getMailConfig");
    }

    // no module method found
    public void getGameNoticeConfig() {
        joinedLater("getGameNoticeConfig");
    }

    // no module method found
    public void getLoginNoticeConfig() {
        joinedLater("getLoginNoticeConfig");
    }

    // no module method found
    public void gameHolidays() {
        joinedLater("gameHolidays");
    }

    /** Whether the game takes the keys now: not while paused, and only a while after it resumed. */
    public boolean getKeyEnable() {
        return keyEnable;
    }

    /** Whether the game takes keys at all. */
    public boolean isKey() {
        return true;
    }

    /** Lets the game take the keys, or not, after the given delay. */
    public void setKeyEnable(boolean keyEnable, long delayMillis) {
        // Removing first means only the latest call takes effect: setKeyEnable(true, 500) followed
        // within 500 ms by setKeyEnable(false, 0) leaves false, and the earlier true never lands.
        MainThread.getHandler().removeCallbacks(keyUpdate);
        pendingKeyEnable = keyEnable;
        if (delayMillis > 0) {
            MainThread.postDelayed2(keyUpdate, delayMillis);
        } else {
            // A zero or negative delay applies the value at once on the caller's thread instead of
            // posting it.
            keyUpdate.run();
        }
    }

    public void setForceUpdate(boolean forceUpdate) {
        Activity activity = activity();
        // A false value, or a missing Activity, shows nothing.
        if (forceUpdate && activity != null) {
            UpdateDialog.showForceUpdate(activity);
        }
    }

    // no module method found
    public void hideUpdateWin() {
        joinedLater("hideUpdateWin");
    }

    // app.notice.dialog.UpdateNoticeDialog holds the update it shows, but nothing in the build creates one or gives it
    // an UpdateInfo (the update comes from the game's server, which the project does not have)
    public String getUpdateInfo() {
        joinedLater("getUpdateInfo");
        return "";
    }

    // no module method found
    public void getVerForNet() {
        joinedLater("getVerForNet");
    }

    // no module method found
    public String wordFilter(String text) {
        joinedLater("wordFilter");
        return "";
    }

    // no module method found
    public void wordFilterUpdate() {
        joinedLater("wordFilterUpdate");
    }

    public void setLogFlag(boolean logFlag) {
        // setLogFlag and setDebug both set the same SDK flag, so whichever of them runs last
        // decides.
        AdSdkManager.getSdkInstance().setLogEnabled(logFlag);
    }

    public void setDebug(boolean debug) {
        AdSdkManager.getSdkInstance().setLogEnabled(debug);
    }

    // ---- Web and external pages ----

    public void OpenWebGLGame(String url) {
        // Every page opener below goes through WebActivity.open with context(), so it can open
        // from the SDK context when no Activity is alive; only openClientCenter passes a title.
        WebActivity.open(context(), url, null);
    }

    public void openActivityWeb(String url, String isCallSdk) {
        WebActivity.open(context(), url, null);
    }

    public void openDialogWeb(String url, String isCallSdk) {
        WebActivity.open(context(), url, null);
    }

    public void openInnerUrl(String url) {
        WebActivity.open(context(), url, null);
    }

    public void openUrl(String url) {
        WebActivity.open(context(), url, null);
    }

    public void openClientCenter(String url, String title, boolean showTitle) {
        // The title is sent only when showTitle is true; otherwise null goes, as the other openers
        // send.
        WebActivity.open(context(), url, showTitle ? title : null);
    }

    public void openQuestionH5(String url) {
        WebActivity.open(context(), url, null);
    }

    public void openSurveyH5(String url) {
        WebActivity.open(context(), url, null);
    }

    public void openQuestionnaire(String url) {
        WebActivity.open(context(), url, null);
    }

    // no module method found
    public void openIntegralActivity() {
        joinedLater("openIntegralActivity");
    }

    // no module method found
    public void openNewIntegralActivity(String openNewWebView) {
        joinedLater("openNewIntegralActivity");
    }

    // no module method found
    public void openNewIntegralActivityV3(String openNewWebView) {
        joinedLater("openNewIntegralActivityV3");
    }

    /** Opens the link in the app that takes it, as the client SDK's pages do: 1 when it opened, else 0. */
    public int openDeepLink(String url) {
        // activity() may be null here and is passed on as it is.
        return Helpers.openByBrowser(activity(), url) ? 1 : 0;
    }

    public void openMarket(String packageName) {
        AdTracker.getInstance().openMarket(packageName);
    }

    // no module method found
    public void openMarketPlus(String packageName, String marketName) {
        joinedLater("openMarketPlus");
    }

    public void openAppraise() {
        AdTracker.getInstance().openAppraise();
    }

    public void openMoreGame() {
        AdTracker.getInstance().openMoreGame();
    }

    public boolean isMoreGameBtn() {
        return AdTracker.getInstance().isMoreGame();
    }

    // no module method found
    public void openFeedback() {
        joinedLater("openFeedback");
    }

    // no module method found
    public void openFeedback(String title) {
        joinedLater("openFeedback");
    }

    // no module method found
    public void openFeedback(String title, String content) {
        joinedLater("openFeedback");
    }

    // no module method found
    public void openRank() {
        joinedLater("openRank");
    }

    // no module method found
    public void sumbitRankData(String path, int tpl, int pattern, int titleHash, int retryTime) {
        joinedLater("sumbitRankData");
    }

    // no module method found
    public void openActivityPage() {
        joinedLater("openActivityPage");
    }

    // no module method found
    public void openActivityNotice() {
        joinedLater("openActivityNotice");
    }

    // no module method found
    public void openDB() {
        joinedLater("openDB");
    }

    /**
     * Shows the game's notification after the delay: the app's name over the text, the id as its key, the type as the
     * helper's style. The helper's notification has no place for the extras.
     */
    public void notifyNotification(int id, String content, long delay, int type, HashMap<String, String> extras) {
        // The application context is taken now, before the delay, so the posted task holds no
        // Activity; a null context() makes this line throw a NullPointerException.
        Context context = context().getApplicationContext();
        // The id serves twice, as text for the key and as the int id, so id 5 gives the key "5"
        // and the id 5.
        MainThread.postDelayed2(() -> NotificationHelper.getInstance(context)
                .showNotification(DeviceInfo2.getAppName(), content, String.valueOf(id), id, type), delay);
    }

    // no module method found
    public boolean openNotificationSettings() {
        joinedLater("openNotificationSettings");
        return false;
    }

    public void showToast(String text) {
        // Uses context(), so a toast can still show after the Activity is gone.
        ToastUtils.showToast(context(), text);
    }

    // ---- Privacy ----

    public void openPrivacyPolicy() {
        Activity activity = activity();
        // Without an Activity, this and the three agreement calls below do nothing.
        if (activity != null) {
            // The privacy page goes through openPageWithFlag, while all three agreement calls
            // below use openFallbackPage with the same index, so they open the same page.
            RemoteConfig.getSharedInstance().openPageWithFlag(activity, COMPANY_INDEX);
        }
    }

    public void openUserAgreement() {
        Activity activity = activity();
        if (activity != null) {
            RemoteConfig.getSharedInstance().openFallbackPage(activity, COMPANY_INDEX);
        }
    }

    public void openUserAgreementByWeb() {
        Activity activity = activity();
        if (activity != null) {
            RemoteConfig.getSharedInstance().openFallbackPage(activity, COMPANY_INDEX);
        }
    }

    public void openUserAgreementNoCompany() {
        Activity activity = activity();
        if (activity != null) {
            RemoteConfig.getSharedInstance().openFallbackPage(activity, COMPANY_INDEX);
        }
    }

    // ---- Exit ----

    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
        // callback::onExit adapts the game's callback to the client's type; passing null clears
        // both the field and the client's callback.
        AdTracker.getInstance().setGameExitCallback(callback == null ? null : callback::onExit);
    }

    /** Ends the game: the exit callback (the game Activity's destroys its player), then the Activity finishes. */
    public void applicationExit() {
        // The callback runs before AppUtil.exitApp, so the game has its turn while the Activity
        // still exists; exitApp receives activity() even when it is null.
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        AppUtil.exitApp(activity());
    }

    public void openExitGame() {
        // This is where this package's AdTracker.onBackPressed ends up: the call goes on to the
        // client's openExitGame.
        AdTracker.getInstance().openExitGame();
    }

    public boolean isSupportExit() {
        return AdTracker.getInstance().isExitGame();
    }

    // ---- Other: log, invites, cash, pvp, surveys, chat ----

    public void d(String tag, String message) {
        // Game log lines keep the game's own tag rather than TAG.
        LogUtil.logDebug(tag, message);
    }

    // no module method found
    public void getIntegralData() {
        joinedLater("getIntegralData");
    }

    // no module method found
    public void getInviteInfo() {
        joinedLater("getInviteInfo");
    }

    // no module method found
    public void getInviteDevoteList(int pageSize, int pageNo) {
        joinedLater("getInviteDevoteList");
    }

    // no module method found
    public void getInviteDrawList(int pageSize, int pageNo) {
        joinedLater("getInviteDrawList");
    }

    // no module method found
    public void inviteADReport(int count) {
        joinedLater("inviteADReport");
    }

    // no module method found
    public void inviteBindWX(String openId, String unionId, String accessToken, String nickname) {
        joinedLater("inviteBindWX");
    }

    // no module method found
    public void inviteGetRankInfo() {
        joinedLater("inviteGetRankInfo");
    }

    // no module method found
    public void inviteLogin() {
        joinedLater("inviteLogin");
    }

    // no module method found
    public void invitePassReport(int level) {
        joinedLater("invitePassReport");
    }

    // no module method found
    public void inviteShare() {
        joinedLater("inviteShare");
    }

    // no module method found
    public void inviteVisit() {
        joinedLater("inviteVisit");
    }

    // no module method found
    public void inviteWithDraw(int drawIndex, float moneyNum) {
        joinedLater("inviteWithDraw");
    }

    // no module method found
    public void netCashAwardCoins(int awardNum) {
        joinedLater("netCashAwardCoins");
    }

    // no module method found
    public void netCashBindAL(String accountId) {
        joinedLater("netCashBindAL");
    }

    // no module method found
    public void netCashBindWX(String openId, String unionId, String accessToken, String nickname) {
        joinedLater("netCashBindWX");
    }

    // no module method found
    public void netCashCustomWithDraw(String mchId, float amount) {
        joinedLater("netCashCustomWithDraw");
    }

    // no module method found
    public void netCashEnterWallet() {
        joinedLater("netCashEnterWallet");
    }

    // no module method found
    public void netCashGetCoins() {
        joinedLater("netCashGetCoins");
    }

    // no module method found
    public void netCashGetNewWithDraw(String mchId, String nickName, float amount) {
        joinedLater("netCashGetNewWithDraw");
    }

    // no module method found
    public void netCashGetPiggly() {
        joinedLater("netCashGetPiggly");
    }

    // no module method found
    public void netCashGetPigglyInfo() {
        joinedLater("netCashGetPigglyInfo");
    }

    // no module method found
    public void netCashGetRecordRequire(String page) {
        joinedLater("netCashGetRecordRequire");
    }

    // no module method found
    public void netCashGetRequireWithDraw(String mchId, String nickName, int amount) {
        joinedLater("netCashGetRequireWithDraw");
    }

    // no module method found
    public void netCashGetRequireWithDraw(String mchId, String nickName, float amount) {
        // The float form logs the same name as the int form above, so the log does not tell the
        // two apart.
        joinedLater("netCashGetRequireWithDraw");
    }

    // no module method found
    public void netCashGetUserInfo(String accessToken, String nickname) {
        joinedLater("netCashGetUserInfo");
    }

    // no module method found
    public void netCashGetWithDrawConfig() {
        joinedLater("netCashGetWithDrawConfig");
    }

    // no module method found
    public void netCashLimitWithdraw(String mchId, int coinType, float amount) {
        joinedLater("netCashLimitWithdraw");
    }

    // no module method found
    public void netCashLogin() {
        joinedLater("netCashLogin");
    }

    // no module method found
    public void netCashQuickAward(int adId, String adType, int num) {
        joinedLater("netCashQuickAward");
    }

    // no module method found
    public void netCashWXLogin(String openId, String unionId, String accessToken, String nickname) {
        joinedLater("netCashWXLogin");
    }

    // no module method found
    public void netCashWithDrawCoins(String mchId, int amount, float coinType) {
        joinedLater("netCashWithDrawCoins");
    }

    // no module method found
    public void netCashWithdraw(String mchId, int coinType, float amount) {
        joinedLater("netCashWithdraw");
    }

    // no module method found
    public void pvpAdReport(int countTime) {
        joinedLater("pvpAdReport");
    }

    // no module method found
    public void pvpBindWX(String pvpId, String sign, String nickName) {
        joinedLater("pvpBindWX");
    }

    // no module method found
    public void pvpGameStart(String result) {
        joinedLater("pvpGameStart");
    }

    // no module method found
    public void pvpLogin(String pvpId, String sign, String extra) {
        joinedLater("pvpLogin");
    }

    // no module method found
    public void pvpReceiveAward(String rewardActId) {
        joinedLater("pvpReceiveAward");
    }

    // no module method found
    public void pvpTicketReport(int payIdNode, int payIdLogic) {
        joinedLater("pvpTicketReport");
    }

    // no module method found
    public void pvpWithDraw(String tokenNodeTypeId) {
        joinedLater("pvpWithDraw");
    }

    // no module method found
    public void pvpWithDrawList(int pageSize, int pageNo) {
        joinedLater("pvpWithDrawList");
    }

    // no module method found
    public void getHbGroupMsg(int page, String pageSize) {
        joinedLater("getHbGroupMsg");
    }

    // no module method found
    public void getChatList() {
        joinedLater("getChatList");
    }

    // no module method found
    public int getQuestionResState() {
        joinedLater("getQuestionResState");
        return 0;
    }

    // no module method found
    public void getQuestionWinConfig() {
        joinedLater("getQuestionWinConfig");
    }

    // no module method found
    public int getSurveyResState() {
        joinedLater("getSurveyResState");
        return 0;
    }

    // no module method found
    public void getSurveyVerForNet() {
        joinedLater("getSurveyVerForNet");
    }

    // no module method found
    public void getSurveyWinConfig() {
        joinedLater("getSurveyWinConfig");
    }

    // no module method found
    public void setALiYunUpData(String keyId) {
        // Like every joinedLater call, this posts nothing back, so the key id goes nowhere beyond
        // the log line.
        joinedLater("setALiYunUpData");
    }
}
