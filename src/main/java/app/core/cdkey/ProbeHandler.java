package app.core.cdkey;

import ad.manager.AdManager2;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;

import app.assets.AssetTextReader;
import app.assets.LogUtil;
import app.assets.MainThread;
import app.assets.Permissions;
import app.boot.AdSdkManager;
import app.config.xml.SplashConfig;
import app.display.cutout.NotchHelper;
import app.request.sign.RemoteConfig;
import app.startup.reflect.DeviceIdManager;
import app.ui.toast.ToastUtils;

import com.deviceinfo.DeviceInfo2;
import com.sylefen.AdBridge;
import com.talmetec.AnalyticsFacade;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * What the game Activity calls: each method hands the call to the module of the project that serves it. Calls whose
 * module is not in the build yet log that and answer with their type's plain default until a later step joins them.
 */
public class ProbeHandler implements DefaultLifecycleObserver {

    private static final String TAG = "ProbeHandler";

    // the consent screen opens its pages with this company index by default
    private static final int COMPANY_INDEX = 0;

    private static ProbeHandler instance;

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private ExitCallback exitCallback;
    private boolean keyEnable;
    private boolean pendingKeyEnable;
    private final Runnable keyUpdate = () -> keyEnable = pendingKeyEnable;

    /** The answer to a login, user info or customer service request. */
    public interface ResultCallback {
        void onResult(boolean success, String message);
    }

    /** Called when the game is to end. */
    public interface ExitCallback {
        void onExit();
    }

    public static synchronized ProbeHandler getInstance() {
        if (instance == null) {
            instance = new ProbeHandler();
        }
        return instance;
    }

    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private Activity activity() {
        return activityRef.get();
    }

    private Context context() {
        Activity activity = activity();
        return activity != null ? activity : AdSdkManager.getSdkInstance().getContext();
    }

    private static void joinedLater(String name) {
        LogUtil.logDebug(TAG, name + " is not in the build yet");
    }

    // ---- Ads ----

    public void openAd(String adName) {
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
        AdBridge.trackEvent(adName);
    }

    public boolean isAdReady(String adName) {
        return AdManager2.getInstance4().isAdReady(adName);
    }

    // no module method found
    public boolean isAdTypeExist(String adType) {
        joinedLater("isAdTypeExist");
        return false;
    }

    // no module method found
    public boolean isAdBeOpenInLevel(String universalCode, int codeType) {
        joinedLater("isAdBeOpenInLevel");
        return false;
    }

    // no module method found
    public String getAdPositionParam(String position, String key) {
        joinedLater("getAdPositionParam");
        return "";
    }

    // no module method found
    public int getBannerHeight(String adHeight) {
        joinedLater("getBannerHeight");
        return 0;
    }

    // no module method found
    public int getHideAdFlag() {
        joinedLater("getHideAdFlag");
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

    // no module method found
    public void closeMSGAD(String apkUrl) {
        joinedLater("closeMSGAD");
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

    // no module method found
    public String getXyxConfigString() {
        joinedLater("getXyxConfigString");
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

    // joins app.download.DownloadManager2.addTask(TaskInfo)
    public void downloadApp(String text) {
        joinedLater("downloadApp");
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

    // joins app.api.client.AdTracker.orderPay(String), with the id as text
    public void orderPay(int payId) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, int), with the id as text
    public void orderPay(int payId, int payType) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, String), with the id as text
    public void orderPay(int payId, String text) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, int, String), with the id as text
    public void orderPay(int payId, int payType, String text) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, int, int, String), with the id as text
    public void orderPay(int payId, int payType, int count, String text) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay with its 10 arguments (no overload of this shape yet)
    public void orderPay(int payId, int payType, String price, String name, int count, String desc, String order,
            String extra) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay with its 10 arguments (no overload of this shape yet)
    public void orderPay(int payId, int payType, String price, String name, int count, String desc, String order,
            String extra, String info) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(Map<String, Object>)
    public void orderPay(HashMap<String, String> params) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(int, HashMap<String, String>)
    public void orderPay(int payMode, HashMap<String, String> params) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String)
    public void orderPay(String payId) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, int)
    public void orderPay(String payId, int payType) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, String)
    public void orderPay(String payId, String text) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, int, String)
    public void orderPay(String payId, int payType, String text) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay(String, int, int, String)
    public void orderPay(String payId, int payType, int count, String text) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay with its 10 arguments (no overload of this shape yet)
    public void orderPay(String payId, int payType, String price, String name, int count, String desc, String order,
            String extra) {
        joinedLater("orderPay");
    }

    // joins app.api.client.AdTracker.orderPay with its 10 arguments (no overload of this shape yet)
    public void orderPay(String payId, int payType, String price, String name, int count, String desc, String order,
            String extra, String info) {
        joinedLater("orderPay");
    }

    // no module method found: app.api.client.AdTracker has no pay with a count and a pay type name
    public void orderPayWithType(int skuId, int num, int payType, String payTypeName) {
        joinedLater("orderPayWithType");
    }

    // no module method found: app.api.client.AdTracker has no pay with a count and a pay type name
    public void orderPayWithType(String skuId, int num, int payType, String payTypeName) {
        joinedLater("orderPayWithType");
    }

    // no module method found
    public boolean isPayReady() {
        joinedLater("isPayReady");
        return false;
    }

    // joins app.api.client.AdTracker.getDefaultPayType()
    public int getDefaultPayType() {
        joinedLater("getDefaultPayType");
        return 0;
    }

    // joins app.api.client.AdTracker.getMarketType()
    public int getMarketType() {
        joinedLater("getMarketType");
        return 0;
    }

    // joins app.api.client.AdTracker.getDefaultFeeInfo(), its ConfigReader as text
    public String getDefaultFeeInfo() {
        joinedLater("getDefaultFeeInfo");
        return "";
    }

    // joins app.api.client.AdTracker.getFeeInfo(int), its ConfigReader as text
    public String getFeeInfoByType(int payType) {
        joinedLater("getFeeInfoByType");
        return "";
    }

    // joins app.api.client.AdTracker.getDefaultFeeInfo() and ConfigReader.findEntry(String, int)
    public String getDefaultFeeItem(int index) {
        joinedLater("getDefaultFeeItem");
        return "";
    }

    // joins app.api.client.AdTracker.getDefaultFeeInfo() and ConfigReader.findEntryByName(String)
    public String getDefaultFeeItem(String feeItem) {
        joinedLater("getDefaultFeeItem");
        return "";
    }

    // joins app.api.client.AdTracker.getFeeInfo(int) and ConfigReader.findEntry(String, int)
    public String getFeeItemByTypeAndId(int payType, int id) {
        joinedLater("getFeeItemByTypeAndId");
        return "";
    }

    // joins app.api.client.AdTracker.getFeeInfo(int) and ConfigReader.findEntryByName(String)
    public String getFeeItemByTypeAndId(int payType, String id) {
        joinedLater("getFeeItemByTypeAndId");
        return "";
    }

    // joins com.plugin.pay.base.BasePayAgent.haveFeeItem(String) of the default pay channel
    public boolean isBillingPointExist(String billingPoint) {
        joinedLater("isBillingPointExist");
        return false;
    }

    // joins app.api.client.AdTracker.checkOrderId(String)
    public void checkOrderId(String orderId) {
        joinedLater("checkOrderId");
    }

    // joins app.api.client.AdTracker.consumeOrderLocked(String)
    public String consumePayOrder(String order) {
        joinedLater("consumePayOrder");
        return "";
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

    // joins app.api.client.AdTracker.getUnshippedOrderList()
    public String getUnshippedOrderList() {
        joinedLater("getUnshippedOrderList");
        return "";
    }

    // joins app.api.client.AdTracker.getUnshippedOrderListInThread()
    public void getUnshippedOrderListInThread() {
        joinedLater("getUnshippedOrderListInThread");
    }

    // joins queryMissOrders() of the pay channel in com.talletra (the missed orders query)
    public void replenishmentPayOrder() {
        joinedLater("replenishmentPayOrder");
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

    // joins app.api.client.AdTracker.showPayFailDialog(Context, PayParams)
    public void showPayFailDialog() {
        joinedLater("showPayFailDialog");
    }

    // no module method found
    public void setPayWxFirst() {
        joinedLater("setPayWxFirst");
    }

    // no module method found
    public void setPayZfbFirst() {
        joinedLater("setPayZfbFirst");
    }

    // no module method found
    public void reportPayResult(String item, int payType, int amount, int count) {
        joinedLater("reportPayResult");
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

    // joins com.plugin.pay.base.BasePayAgent.reportUserGameInfo, which takes the same nine arguments
    public void reportUserGameInfo(String userId, String nickName, int level, String server, String role, String extra,
            int score, int vip, String content) {
        joinedLater("reportUserGameInfo");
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

    // joins com.torletor.agent.AgentManager.login(int, ResponseCallback)
    public void login(int type, ResultCallback callback) {
        joinedLater("login");
    }

    // joins com.torletor.agent.AgentManager.login(int, ResponseCallback), then updateUserInfo(int, ResponseCallback)
    public void loginAndGetUserInfo(int type, ResultCallback callback) {
        joinedLater("loginAndGetUserInfo");
    }

    // joins com.torletor.agent.AgentManager.updateUserInfo(int, ResponseCallback)
    public void getUserInfo(int type, ResultCallback callback) {
        joinedLater("getUserInfo");
    }

    // joins com.torletor.agent.AgentManager.getUserInfo(int)
    public void getWeChatInfo(int type) {
        joinedLater("getWeChatInfo");
    }

    // joins com.torletor.agent.AgentManager.isSupportSocialAgent(int)
    public boolean isSupportSocialAgent(int type) {
        joinedLater("isSupportSocialAgent");
        return false;
    }

    // joins com.torletor.agent.AgentManager.openWxCustomer(String, String, ResponseCallback)
    public void openWxCustomer(String key, String url, ResultCallback callback) {
        joinedLater("openWxCustomer");
    }

    // joins com.torletor.agent.AgentManager.share(HashMap<String, String>)
    public void share(HashMap<String, String> params) {
        joinedLater("share");
    }

    // joins com.sdk.platform.SocialPlatform.launchMiniProgram(String, String) of AgentManager.getDefaultAgent()
    public void openMiniProgram(String appId, String path) {
        joinedLater("openMiniProgram");
    }

    // no module method found
    public void getAccountInfo() {
        joinedLater("getAccountInfo");
    }

    // no module method found
    public void getAccountLevel() {
        joinedLater("getAccountLevel");
    }

    // no module method found
    public void closeAccount() {
        joinedLater("closeAccount");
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

    // joins app.api.client.AdTracker.isCertificationed()
    public int authState() {
        joinedLater("authState");
        return 0;
    }

    // joins app.api.client.AdTracker.openCertification(PayManager.CertificationListener)
    public void openAuth() {
        joinedLater("openAuth");
    }

    // no module method found
    public void certification(String name, String idCard) {
        joinedLater("certification");
    }

    // no module method found
    public boolean identityCardVerification(String idCard) {
        joinedLater("identityCardVerification");
        return false;
    }

    // no module method found
    public void setAuthForceClose(boolean forceClose) {
        joinedLater("setAuthForceClose");
    }

    // ---- CDKey ----

    // no module method found: app.cdkey (SdkManager, CDKeyDialog) tells no support yet
    public boolean CDKeyIsSupport() {
        joinedLater("CDKeyIsSupport");
        return false;
    }

    // no module method found: app.cdkey.CDKeyDialog only collects the code (CDKeyListener.startUseCDKey(String))
    public void useCDKey(String cdKey) {
        joinedLater("useCDKey");
    }

    // no module method found
    public boolean redeemEnable() {
        joinedLater("redeemEnable");
        return false;
    }

    // no module method found
    public void getDhmInfo(String id) {
        joinedLater("getDhmInfo");
    }

    // ---- Analytics ----

    public void TJPay(double money, double coin, int source) {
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

    // joins com.sdk.plugin.PluginManager.event(Context, String)
    public void TJCustomEvent(String eventId) {
        joinedLater("TJCustomEvent");
    }

    // joins com.sdk.plugin.PluginManager.eventValue(Context, String, HashMap<String, String>, int)
    public void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        joinedLater("TJEventValue");
    }

    // no module method found
    public void TJChargeResult(String result) {
        joinedLater("TJChargeResult");
    }

    // joins com.sdk.plugin.PluginManager.bonus(double, int)
    public void bonus(double amount, int source) {
        joinedLater("bonus");
    }

    // joins com.sdk.plugin.PluginManager.bonus(String, int, double, int)
    public void bonus(String item, int count, double price, int source) {
        joinedLater("bonus");
    }

    // joins com.sdk.plugin.PluginManager.buy(String, int, double)
    public void buy(String item, int count, double price) {
        joinedLater("buy");
    }

    // joins com.sdk.plugin.PluginManager.use(String, int, double)
    public void use(String item, int count, double price) {
        joinedLater("use");
    }

    // joins com.sdk.plugin.PluginManager.startLevel(String)
    public void startLevel(String level) {
        joinedLater("startLevel");
    }

    // joins com.sdk.plugin.PluginManager.finishLevel(String, String)
    public void finishLevel(String level, String flag) {
        joinedLater("finishLevel");
    }

    // joins com.sdk.plugin.PluginManager.failLevel(String, String)
    public void failLevel(String level, String reason) {
        joinedLater("failLevel");
    }

    // joins com.sdk.plugin.PluginManager.onPageStart(String)
    public void onPageStart(String title) {
        joinedLater("onPageStart");
    }

    // joins com.sdk.plugin.PluginManager.onPageEnd(String)
    public void onPageEnd(String title) {
        joinedLater("onPageEnd");
    }

    // joins com.sdk.plugin.PluginManager.profileSignIn(String, String)
    public void profileSignIn(String userId, String provider) {
        joinedLater("profileSignIn");
    }

    // joins com.sdk.plugin.PluginManager.profileSignOff()
    public void profileSignOff() {
        joinedLater("profileSignOff");
    }

    // joins com.sdk.plugin.PluginManager.setAccountId(String)
    public void setAccountId(String accountId) {
        joinedLater("setAccountId");
    }

    // joins com.sdk.plugin.PluginManager.trackCommonParameter(Map<String, Object>)
    public void setCommonParameter(String parameter) {
        joinedLater("setCommonParameter");
    }

    // joins com.sdk.plugin.PluginManager.trackCustomParameter(String)
    public void setTjParameter(String parameter) {
        joinedLater("setTjParameter");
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
        return DeviceIdManager.getInstance().getUuid();
    }

    public long getElapsedRealtime() {
        return DeviceInfo2.getElapsedRealtime();
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activity();
        return activity != null && NotchHelper.hasNotch(activity);
    }

    /** The safe area as Rect.flattenToString gives it: "left top right bottom". */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activity();
        return activity != null ? NotchHelper.getSafeInsets(activity).flattenToString() : "";
    }

    public boolean grantedPermission(String permission) {
        return Permissions.hasPermission(context(), permission);
    }

    public void requestPermissions(String permission) {
        Activity activity = activity();
        if (activity != null) {
            Permissions.requestPermissions(activity, permission);
        }
    }

    public String getAssetsFileData(String fileName) {
        return AssetTextReader.readAssetText(fileName, context());
    }

    // joins com.deviceinfo.DeviceInfo2.getPackageName(), which its callers use and it does not declare yet
    public String getPkgName() {
        joinedLater("getPkgName");
        return "";
    }

    // joins com.deviceinfo.DeviceInfo2.getAppVersionName(), which its callers use and it does not declare yet
    public String getVerName() {
        joinedLater("getVerName");
        return "";
    }

    // joins com.deviceinfo.DeviceInfo2.getAppId(), which its callers use and it does not declare yet
    public String getAppid() {
        joinedLater("getAppid");
        return "";
    }

    // joins com.deviceinfo.DeviceInfo2.getWifiSsid(), which its callers use and it does not declare yet
    public String getWifiSSID() {
        joinedLater("getWifiSSID");
        return "";
    }

    // joins com.deviceinfo.DeviceInfo2.getBatteryLevel(), which its callers use and it does not declare yet
    public int getCurBatteryLev() {
        joinedLater("getCurBatteryLev");
        return 0;
    }

    // joins com.deviceinfo.DeviceInfo2.getVolumeLevel(), which its callers use and it does not declare yet
    public int getMusicVolume() {
        joinedLater("getMusicVolume");
        return 0;
    }

    // no module method found: app.assets.AndroidUtils.getNetworkType(Context) names the network, with no state code
    public int getNetState() {
        joinedLater("getNetState");
        return 0;
    }

    // no module method found
    public String getImsi() {
        joinedLater("getImsi");
        return "";
    }

    // no module method found
    public String getIp() {
        joinedLater("getIp");
        return "";
    }

    // no module method found
    public String getCity() {
        joinedLater("getCity");
        return "";
    }

    // no module method found
    public int getIsHarmonyOs() {
        joinedLater("getIsHarmonyOs");
        return 0;
    }

    // no module method found
    public String getOpenGLVersion() {
        joinedLater("getOpenGLVersion");
        return "";
    }

    // no module method found
    public String getAppName() {
        joinedLater("getAppName");
        return "";
    }

    // no module method found
    public String getAppKey() {
        joinedLater("getAppKey");
        return "";
    }

    // no module method found
    public String getSignature() {
        joinedLater("getSignature");
        return "";
    }

    // no module method found
    public String getChannel() {
        joinedLater("getChannel");
        return "";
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

    // no module method found
    public void shockPhone() {
        joinedLater("shockPhone");
    }

    // no module method found
    public void shockPhoneTime(long timeoutMillis) {
        joinedLater("shockPhoneTime");
    }

    // ---- Config and switches ----

    public String getConfigValue(String key) {
        return SplashConfig.getInstance().getConfigValue(key);
    }

    // no module method found
    public String getConfigVigameValue(String key) {
        joinedLater("getConfigVigameValue");
        return "";
    }

    // no module method found
    public String getCustomSwitch(String key) {
        joinedLater("getCustomSwitch");
        return "";
    }

    // no module method found
    public boolean getAuditSwitch() {
        joinedLater("getAuditSwitch");
        return false;
    }

    // no module method found
    public String getRedPacketSwitch() {
        joinedLater("getRedPacketSwitch");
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

    // no module method found
    public String nativeGetConfigString() {
        joinedLater("nativeGetConfigString");
        return "";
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
        MainThread.getHandler().removeCallbacks(keyUpdate);
        pendingKeyEnable = keyEnable;
        if (delayMillis > 0) {
            MainThread.postDelayed2(keyUpdate, delayMillis);
        } else {
            keyUpdate.run();
        }
    }

    // joins app.request.sign.UpdateDialog.showForceUpdate(Activity)
    public void setForceUpdate(boolean forceUpdate) {
        joinedLater("setForceUpdate");
    }

    // no module method found
    public void hideUpdateWin() {
        joinedLater("hideUpdateWin");
    }

    // no module method found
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
        AdSdkManager.getSdkInstance().setLogEnabled(logFlag);
    }

    // no module method found
    public void setDebug(boolean debug) {
        joinedLater("setDebug");
    }

    // ---- Web and external pages ----

    // joins com.selnobex.WebActivity, started with the url
    public void OpenWebGLGame(String url) {
        joinedLater("OpenWebGLGame");
    }

    // joins com.selnobex.WebActivity, started with the url
    public void openActivityWeb(String url, String isCallSdk) {
        joinedLater("openActivityWeb");
    }

    // joins com.selnobex.WebActivity, started with the url
    public void openDialogWeb(String url, String isCallSdk) {
        joinedLater("openDialogWeb");
    }

    // joins com.selnobex.WebActivity, started with the url
    public void openInnerUrl(String url) {
        joinedLater("openInnerUrl");
    }

    // joins com.selnobex.WebActivity, started with the url
    public void openUrl(String url) {
        joinedLater("openUrl");
    }

    // joins com.selnobex.WebActivity, started with the url and its title
    public void openClientCenter(String url, String title, boolean showTitle) {
        joinedLater("openClientCenter");
    }

    // joins com.selnobex.WebActivity, started with the url
    public void openQuestionH5(String url) {
        joinedLater("openQuestionH5");
    }

    // joins com.selnobex.WebActivity, started with the url
    public void openSurveyH5(String url) {
        joinedLater("openSurveyH5");
    }

    // joins com.selnobex.WebActivity, started with the url
    public void openQuestionnaire(String url) {
        joinedLater("openQuestionnaire");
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

    // no module method found
    public int openDeepLink(String url) {
        joinedLater("openDeepLink");
        return 0;
    }

    // joins app.api.client.AdTracker.openMarket(String)
    public void openMarket(String packageName) {
        joinedLater("openMarket");
    }

    // no module method found
    public void openMarketPlus(String packageName, String marketName) {
        joinedLater("openMarketPlus");
    }

    // joins app.api.client.AdTracker.openAppraise()
    public void openAppraise() {
        joinedLater("openAppraise");
    }

    // joins app.api.client.AdTracker.openMoreGame()
    public void openMoreGame() {
        joinedLater("openMoreGame");
    }

    // joins app.api.client.AdTracker.isMoreGame()
    public boolean isMoreGameBtn() {
        joinedLater("isMoreGameBtn");
        return false;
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

    // joins sdk.account.notify.NotificationHelper.showNotification(String, String, String, int, int)
    public void notifyNotification(int id, String content, long delay, int type, HashMap<String, String> extras) {
        joinedLater("notifyNotification");
    }

    // no module method found
    public boolean openNotificationSettings() {
        joinedLater("openNotificationSettings");
        return false;
    }

    public void showToast(String text) {
        ToastUtils.showToast(context(), text);
    }

    // ---- Privacy ----

    public void openPrivacyPolicy() {
        Activity activity = activity();
        if (activity != null) {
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

    // kept for the pay manager's exit flow; joins app.api.client.AdTracker.setGameExitCallback(Runnable)
    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
        joinedLater("setExitCallBack");
    }

    // joins app.util2.AppUtil.exitApp(Activity)
    public void applicationExit() {
        joinedLater("applicationExit");
    }

    // joins app.api.client.AdTracker.openExitGame()
    public void openExitGame() {
        joinedLater("openExitGame");
    }

    // joins app.api.client.AdTracker.isExitGame()
    public boolean isSupportExit() {
        joinedLater("isSupportExit");
        return false;
    }

    // ---- Other: log, invites, cash, pvp, surveys, chat ----

    public void d(String tag, String message) {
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
        joinedLater("setALiYunUpData");
    }
}
