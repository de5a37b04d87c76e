/*
 * Connects the host game's payment layer to the vivo union SDK: it sets up SDK callbacks, drives
 * login, submits signed orders and turns vivo results into result codes on the PayParams handed to
 * onPayFinish. For an IInApp context, init wires the order callback, channel info, exit, rating
 * and kill callbacks, the account listener and a poller whose stop starts the login flow. pay
 * stores currentOrder and runs a PaymentRequest, which logs in first when no user id is saved
 * (pendingRetry lets the login callback restart it) and otherwise signs and submits the order
 * after 500 ms. Results arrive through payCallback or onActivityResult. Successful orders are
 * registered with ApiClient so orderListener can report them complete, and missed orders are
 * queried and reissued through the missed-order handler.
 */
package com.talletra.vivo.pay;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.config.xml.SplashConfig;
import app.boot.AdSdkManager;
import app.messaging.MainThreadDispatcher;
import app.assets.LogUtil;
import app.assets.PrefsStore;
import app.assets.ProcessInfo;
import app.assets.SettingsStore;
import sdk.account.callback.vivo.VivoAccountListener;
import app.sdk.request.response.RequestCallback2;
import app.api.client.ApiClient;
import sdk.platform.pay.manager.EventDispatcher;
import sdk.platform.pay.manager.FeeConfig;
import app.api.client.PayManager;
import app.api.client.PayParams;
import sdk.platform.pay.model.AccountEvent;
import app.sdk.request.model.Endpoint;
import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;
import app.instrument.hook.InstrumentationHook;
import app.instrument.hook.LoginTipDialog;
import app.instrument.hook.PollingTask;
import app.instrument.hook.RequestSigner;
import app.lifecycle.api.LifecycleHook;
import app.login.vivo.model.LoginManager;
import app.util2.AppUtil;
import com.deviceinfo.DeviceInfo2;
import com.plugin.pay.base.BasePayAgent;
import com.sdk.plugin.PluginManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/* VivoPayChannel - Vivo unionsdk payment channel */
public class VivoPayChannel extends BasePayAgent {

    /**
     * Returned by getPayType, so the base agent and the pay manager can tell this channel apart
     * from other agents.
     */
    public static final int PAY_TYPE = 107;
    /**
     * Returned by getPayAttribute.
     */
    public static final int PAY_ATTRIBUTE = 3;
    public static final String DEFAULT_TEXT = null;
    public static final String DEFAULT_LABEL = null;

    /** Whether a payment is currently in progress */
    public Boolean isPaying = false;
    /** Current order being processed */
    public PayParams currentOrder = null;
    /** Number of onResume calls seen so far */
    public int resumeCount = 0;


    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public String getFeeInfoFileName() {
        // The fee config file name is built from decoder key 128 and is read by initFeeInfo in the
        // base agent.
        return Decrypter.decode(new byte[]{}, 128);
    }

    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        if (isInited()) {
            return true;
        }
        mIsInited = true;
        pendingRetry = false;
        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 205));
        ApiClient.getInstance().setOrderCallback(orderListener);
        InstrumentationHook.install(AdSdkManager.getSdkInstance().getActivity());
        LoginManager.getInstance().init(context);
        fetchChannelInfo();
        this.initVivoSdk(AdSdkManager.getSdkInstance().getApplication());
        this.registerAccountListener();
        this.startInitPolling();
        this.registerKillProcessCallback();
        if (this.initFeeInfo(context)) {
            this.onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Register vivo unionsdk callbacks
     * @param context Application context
     */
    public final void initVivoSdk(Context context) {
        // The prefs store must be ready before the exit and missed-order callbacks below can use
        // it.
        PrefsStore.init(AdSdkManager.getSdkInstance().getActivity());
        // The pay manager runs this when the game asks to open its rating page.
        PayManager.getInstance().setOpenRatingCallback(new Runnable() {
            @Override
            public void run() {
                openRatingPage();
            }
        });

        // Serves as the pay manager's exit-game callback. It shows the vivo exit dialog on the UI
        // thread, because it may be called from any thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 182));
                AdSdkManager.getSdkInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        VivoUnionSDK.exit(AdSdkManager.getSdkInstance().getActivity(),
                                new VivoExitCallback() {
                                    // Cancelling only logs, and the game keeps running.
                                    public void onExitCancel() {
                                        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 105),
                                                StringDecoder.decode(new byte[]{}, 103));

                                    }

                                    public void onExitConfirm() {

                                        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 40),
                                                StringDecoder.decode(new byte[]{}, 169));

                                        // The pay manager is told the game is exiting before the
                                        // process is closed through AppUtil.
                                        PayManager.getInstance().exitGame();
                                        AppUtil
                                                .exitApp(AdSdkManager.getSdkInstance().getActivity());

                                    }


                                });
                    }
                });
            }
        };
        PayManager.getInstance().setOpenExitGameCallback(runnable);

        // The try covers only the registration call. A failure there is logged, and init goes on
        // without the missed-order handler.
        try {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 37));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                public void process(List<OrderResultInfo> orders) {
                    LogUtil.logDebug(Decrypter.decode(new byte[]{}, 205), Decrypter.decode(new byte[]{}, 95) + orders);
                    // A null or empty list does nothing, and nothing is reported back to vivo in
                    // that case.
                    if (orders != null && orders.size() != 0) {
                        ArrayList<String> orderIds = new ArrayList();
                        for (int i = 0; i < orders.size(); ++i) {
                            if (orders.get(i) != null) {
                                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 196),
                                        StringDecoder.decode(new byte[]{}, 3) + orders.get(i)
                                        .getCpOrderNumber());
                                // The product price is parsed as an int and matched against each
                                // fee entry's order value. For example, price "600" reissues every
                                // entry whose getOrder() is 600. Orders with an empty price are
                                // skipped and not reported.
                                if (!TextUtils.isEmpty(orders.get(i).getProductPrice())) {
                                    for (FeeConfig.Entry o : mFeeInfo
                                            .getEntries()) {
                                        if (o.getOrder() == Integer.parseInt(orders.get(i)
                                                .getProductPrice())) {
                                            // The reissued order copies the fee entry the same way
                                            // pay orders are read elsewhere: order becomes level
                                            // (the amount), path becomes channel (the product
                                            // name), and it is marked as a success with code 0.
                                            PayParams order = new PayParams();
                                            order.setPayId(o.getID());
                                            order.setNotifyUrl(o.getTitle());
                                            order.setLevel(o.getOrder());
                                            order.setChannel(o.getPath());
                                            order.setResultCode(0);
                                            PayManager.getInstance().reissueOrder(order);
                                        }
                                    }
                                    // The trans number is collected once per order that has a
                                    // price, whether or not any fee entry matched it.
                                    orderIds.add(orders.get(i).getTransNo());
                                }
                            }
                        }

                        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 37),
                                StringDecoder.decode(new byte[]{}, 164) + orderIds.size());
                        // All collected trans numbers are confirmed to vivo in one call, so vivo
                        // stops reporting them as missed.
                        VivoUnionSDK.reportOrderComplete(orderIds, true);
                    }
                }
            });
        } catch (Throwable e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decode(new byte[]{}, 188));
            stringBuilder.append(e);
            LogUtil.logInfo(Decrypter.decode(new byte[]{}, 112), stringBuilder.toString());
        }

    }

    @Override
    public void reportUserGameInfo(String roleID, String roleName, int roleLevel, String server,
            String profession, String guild, int vipLevel, int chargeSum, String token) {
        // Only the role id, level (as a string) and role name reach vivo. The other fields get
        // empty strings, and the remaining arguments are ignored.
        VivoRoleInfo role = new VivoRoleInfo(roleID, "" + roleLevel, roleName, "", "");
        VivoUnionSDK.reportRoleInfo(role);
    }

    /**
     * Request vivo unionsdk login flow
     */
    public final void startLoginFlow() {
        // Login runs only in the main process and from the main activity. In any other case it
        // returns quietly.
        if (!ProcessInfo.isMainProcess(AdSdkManager.getSdkInstance().getContext())) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 128));
            return;
        }
        if (isNotMainActivity(AdSdkManager.getSdkInstance().getContext())) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 42), Decrypter.decode(new byte[]{}, 38));
            return;
        }
        boolean online = AppUtil.isOnline();
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 105) + online);
        // When offline, an account event of type 2 is recorded and login is not tried.
        if (!online) {
            recordEvent(Decrypter.decode(new byte[]{}, 72), 2);
            return;
        }
        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 124), Decrypter.decode(new byte[]{}, 204));
        PluginManager.getInstance().event(AdSdkManager
                .getSdkInstance().getContext(), StringDecoder.decode(new byte[]{}, 78));
        VivoUnionSDK.login(AdSdkManager.getSdkInstance().getActivity());
        // Retry the login if no login callback arrived within 15 seconds
        MainThreadDispatcher.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // loggedIn becomes true on both login success and login cancel. This retry fires
                // only when neither callback has arrived, and it retries once.
                if (!loggedIn) {
                    LogUtil.logDebug(Decrypter.decode(new byte[]{}, 179), Decrypter.decode(new byte[]{}, 194));
                    VivoUnionSDK.login(AdSdkManager.getSdkInstance().getActivity());
                }
            }
        }, 15000L);
    }

    public final void startInitPolling() {
        // When the ad SDK reports ready, resultListener force-stops the poller. The poller's stop
        // listener then starts login, so login waits for the SDK or for the poller itself to stop.
        AdSdkManager.getSdkInstance().addReadyCallback(resultListener);
        // The poll runs every 200 ms with no initial delay. Its future is handed to the poller so
        // the poller can cancel its own schedule.
        ScheduledFuture future = scheduler
                .scheduleWithFixedDelay(orderPoller, 0L, 200L, TimeUnit.MILLISECONDS);
        orderPoller.setFuture(future);
        orderPoller.setListener(new PollingTask.StopListener() {
            @Override
            public void onStop() {
                startLoginFlow();
            }
        });
    }

    {
        // This pool is created but never kept or used
        Executors.newScheduledThreadPool(1);
    }

    /**
     * The poller and the scheduler are field initializers, so they exist before init runs
     * startInitPolling.
     */
    public PollingTask orderPoller = new PollingTask();
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Its only effect besides logging is to force the poller to stop, which in turn triggers
     * startLoginFlow.
     */
    public AdSdkManager.ReadyCallback resultListener = new AdSdkManager.ReadyCallback() {
        @Override
        public void onResult(int code) {
            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 239), Decrypter.decode(new byte[]{}, 176));
            orderPoller.setForceStop(true);
        }
    };

    /** Whether a vivo login callback (success or cancel) has arrived */
    public boolean loggedIn;

    /** Whether a payment should start again after the next login */
    public boolean pendingRetry;

    /**
     * Created lazily on the first login cancel and reused on later cancels.
     */
    public LoginTipDialog accountDialog;

    /**
     * This hook is attached to the login tip dialog shown after a cancel. initialize closes the
     * app, and release tries the vivo login again.
     */
    public LifecycleHook accountListener = new LifecycleHook() {
        @Override
        public void initialize() {
            AppUtil.exitApp(AdSdkManager.getSdkInstance().getActivity());
        }

        @Override
        public void release() {
            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 56));
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 204));
            PluginManager.getInstance().event(AdSdkManager
                    .getSdkInstance().getContext(), StringDecoder.decode(new byte[]{}, 65));
            VivoUnionSDK.login(AdSdkManager.getSdkInstance().getActivity());
        }
    };

    /**
     * Record an account-related event
     * @param event Event name
     * @param type Result type
     */
    public void recordEvent(String event, int type) {
        // The event is both stored and sent. Callers use type 0 for login success, 1 for cancel or
        // logout, and 2 for an offline login attempt.
        AccountEvent accountEvent = new AccountEvent(event, type);
        EventDispatcher.getInstance().addEvent(accountEvent);
        EventDispatcher.getInstance().sendEvent(accountEvent);
    }

    public final void registerAccountListener() {
        Activity ctx = AdSdkManager.getSdkInstance().getActivity();
        // The listener is registered on the current activity, so registration needs that activity
        // to exist when init runs.
        LoginManager.getInstance().registerAccountListener(ctx, new VivoAccountListener() {
            @Override
            public void onVivoAccountLogin(String openId, String userId, String authToken) {
                // Setting loggedIn here stops the 15-second login retry from firing.
                loggedIn = true;
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(authToken)) {
                    LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 137));
                    PluginManager.getInstance().event(AdSdkManager
                            .getSdkInstance().getContext(), Decrypter.decode(new byte[]{}, 47));
                }
                recordEvent(StringDecoder.decode(new byte[]{}, 199), 0);
                VivoPayChannel.this.checkRealName();
                // The saved user id is what PaymentRequest.startPayment and queryMissOrders read.
                // Saving it here is what lets a retried payment go past the login step.
                saveUserId(userId);
                // pendingRetry is set by startPayment when no user id was saved, and only init
                // sets it back to false. While it stays true, each successful login starts a new
                // PaymentRequest for currentOrder.
                if (pendingRetry) {
                    PaymentRequest request = new PaymentRequest();
                    request.startPayment();
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                recordEvent(StringDecoder.decode(new byte[]{}, 10), 1);
                loggedIn = true;
                // The same dialog instance is reused, and the listener is attached again before
                // each show.
                if (accountDialog == null) {
                    accountDialog = new LoginTipDialog(AdSdkManager.getSdkInstance().getContext());
                }
                accountDialog.setListener(accountListener);
                accountDialog.show();
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                recordEvent(Decrypter.decode(new byte[]{}, 55), 1);
            }
        });
    }

    public final void fetchChannelInfo() {
        // When the stored boolean is already true, the channel query is skipped entirely.
        boolean triggered = SettingsStore.getBoolean(StringDecoder.decode(new byte[]{}, 13), false);
        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 247), Decrypter.decode(new byte[]{}, 44) + triggered);
        if (triggered) {
            return;
        }
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 132));
        PluginManager.getInstance().event(AdSdkManager
                .getSdkInstance().getContext(), StringDecoder.decode(new byte[]{}, 206));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // Both values are stored before the emptiness check, so an empty channel result is
                // still recorded. In that case the channel id is not passed to LoginManager.
                SettingsStore.putBoolean(Decrypter.decode(new byte[]{}, 107), true);
                SettingsStore.putString(Decrypter.decode(new byte[]{}, 91), channelInfo);
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 194) + channelInfo);
                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }
                LoginManager.getInstance().setChannelId(channelInfo);
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 127));
                PluginManager.getInstance().event(AdSdkManager
                        .getSdkInstance().getContext(), StringDecoder.decode(new byte[]{}, 154));
            }
        });
    }

    public final void checkRealName() {
        // A failure result is ignored, so reportRealNameResult runs only when vivo returns
        // real-name info.
        VivoUnionSDK.getRealNameInfo(AdSdkManager.getSdkInstance().getActivity(),
                new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean adult, int rnCode) {
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 8), Decrypter.decode(new byte[]{}, 162) + adult
                        + Decrypter.decode(new byte[]{}, 248) + rnCode);
                reportRealNameResult(adult, rnCode);
            }

            @Override
            public void onGetRealNameInfoFailed() {
            }
        });
    }

    /**
     * Builds the real-name report. The age value and the rnCode value each keep their defaults
     * unless a branch replaces them. For example, with isAdult false, rnCode 16 and online, two
     * extra plugin events fire before the final one and both values change. If the same call
     * happens offline, both values stay at their defaults and no extra events fire.
     */
    public final void reportRealNameResult(boolean isAdult, int rnCode) {
        String ageUplate = StringDecoder.decode(new byte[]{}, 254);

        boolean online = AppUtil.isOnline();

        if (!isAdult) {
            if (online) {
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 134), Decrypter.decode(new byte[]{}, 209));
                PluginManager.getInstance().event(AdSdkManager
                        .getSdkInstance().getContext(), Decrypter.decode(new byte[]{}, 251));
                ageUplate = Decrypter.decode(new byte[]{}, 226);
            }
        } else {
            ageUplate = StringDecoder.decode(new byte[]{}, 207);
        }

        String rnUplate = StringDecoder.decode(new byte[]{}, 129);
        // An rnCode of 18 or more always takes the adult value. Values from 1 to 17 change it only
        // when online. Zero or below keeps the default.
        if (rnCode >= 18) {
            rnUplate = Decrypter.decode(new byte[]{}, 106);
        } else if (rnCode < 18 && rnCode > 0) {
            if (online) {
                HashMap<String, String> map = new HashMap<>();
                map.put(Decrypter.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 99));
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 133), Decrypter.decode(new byte[]{}, 160));
                PluginManager.getInstance().event(AdSdkManager
                        .getSdkInstance().getContext(), Decrypter.decode(new byte[]{}, 134), map);
                rnUplate = Decrypter.decode(new byte[]{}, 165);
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put(Decrypter.decode(new byte[]{}, 10), ageUplate);
        map.put(StringDecoder.decode(new byte[]{}, 196), rnUplate);
        map.put(Decrypter.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 31));
        // The numeric rnCode is added to the map only when it is positive.
        if(rnCode>0){
            String realName = String.valueOf(rnCode);
            map.put(Decrypter.decode(new byte[]{}, 15),realName);
        }
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 185));
        PluginManager.getInstance().event(AdSdkManager
                .getSdkInstance().getContext(), Decrypter.decode(new byte[]{}, 201), map);
    }

    public final void openRatingPage() {
        Activity activity = AdSdkManager.getSdkInstance().getActivity();
        // Both the intent action and the pieces of the URI come from decoded keys. The app's own
        // package name is inserted twice, and the activity is started from the current game
        // activity.
        Intent intent = new Intent(Decrypter.decode(new byte[]{}, 99));
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, 117) + activity.getPackageName()
                + Decrypter.decode(new byte[]{}, 173)
                + activity.getPackageName()));
        intent.putExtra(Decrypter.decode(new byte[]{}, 237), Decrypter.decode(new byte[]{}, 9));
        activity.startActivity(intent);
    }

    public final boolean isNotMainActivity(Context context) {
        // The current context counts as the main activity if its class name equals either the
        // splash-config title text or the launcher activity found in the package manager. The
        // method returns true when it matches neither.
        String vivoMain = SplashConfig.getInstance().getTitleText();
        String mainActivityName = findMainActivityName(context);
        // A null context compares as an empty class name.
        String currentActivity = context != null ? context.getClass().getName() : "";
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(StringDecoder.decode(new byte[]{}, 199));
        logBuilder.append(vivoMain);
        logBuilder.append(Decrypter.decode(new byte[]{}, 15));
        logBuilder.append(currentActivity);
        logBuilder.append(Decrypter.decode(new byte[]{}, 204));
        logBuilder.append(mainActivityName);
        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 195), logBuilder.toString());

        boolean isMain = vivoMain.equals(currentActivity) || mainActivityName.equals
                (currentActivity);
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 90) + isMain);
        return !isMain;
    }

    /**
     * Returns null for a null context or when the package info cannot be read. Otherwise it
     * returns the first activity that answers the decoded action and category within this package.
     */
    public final String findMainActivityName(Context context) {
        if (context == null) {
            return null;
        } else {
            PackageInfo pi = null;

            try {
                pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (pi == null) {
                return null;
            } else {
                Intent mIntent = new Intent(StringDecoder.decode(new byte[]{}, 6), (Uri) null);
                mIntent.addCategory(Decrypter.decode(new byte[]{}, 188));
                mIntent.setPackage(pi.packageName);
                List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mIntent,
                        0);
                Iterator activityName = apps.iterator();

                // Every resolved activity is logged, but only the first one is used.
                while (activityName.hasNext()) {
                    ResolveInfo ri = (ResolveInfo) activityName.next();
                    LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 177) + ri);
                }

                ResolveInfo first = apps.iterator().next();
                if (first != null) {
                    String name = first.activityInfo.name;
                    return name;
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        ++resumeCount;
        // Only the first resume schedules the missed-order query, 5 seconds later. new Handler()
        // posts to the looper of the calling thread.
        if (resumeCount == 1) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logDebug(Decrypter.decode(new byte[]{}, 156), Decrypter.decode(new byte[]{}, 139));
                    VivoPayChannel.this.queryMissOrders();
                }
            }, 5000L);
        }
        // If a payment is still open when the game comes back to the foreground, a one-second wait
        // follows. If no result has cleared isPaying by then, the order is finished with -2. A
        // real result that arrives first clears isPaying through onPayFinish and stops this.
        if (isPaying) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        AdSdkManager.getSdkInstance().getActivity()
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isPaying && currentOrder != null) {
                                            currentOrder.setResultCode(-2);
                                            onPayFinish(currentOrder);
                                        }
                                    }
                                });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            })).start();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PayParams payParams) {
        // isPaying is cleared before the base class handles the result. The onResume timeout
        // checks this flag to avoid finishing the same order twice.
        isPaying = false;
        super.onPayFinish(payParams);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only an intent whose decoded extra matches the expected value is passed to the pay
            // manager. Any other intent gets no further handling.
            String extra = intent.getStringExtra(Decrypter.decode(new byte[]{}, 205));
            String expectedValue = Decrypter.decode(new byte[]{}, 120);
            if (expectedValue.equals(extra)) {
                PayManager.getInstance().handleNewIntent();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 172), Decrypter.decode(new byte[]{}, 78));

        // Request code 10086 is the only result this channel handles. The result fields are read
        // from a bundle nested in the intent.
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(StringDecoder.decode(new byte[]{}, 161));
            String orderNo = bundle.getString(Decrypter.decode(new byte[]{}, 209));
            boolean isSuccess = bundle.getBoolean(StringDecoder.decode(new byte[]{}, 1));
            String reasonCode = bundle.getString(StringDecoder.decode(new byte[]{}, 14));
            String reasonMsg = bundle.getString(StringDecoder.decode(new byte[]{}, 72));
            // The codes match payCallback: 0 for success, 2 when reasonCode equals the decoded
            // value, and 1 for any other failure. Each branch finishes currentOrder.
            if (isSuccess) {
                currentOrder.setResultCode(0);
                currentOrder.setMessage(Decrypter.decode(new byte[]{}, 218));
                onPayFinish(currentOrder);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Decrypter.decode(new byte[]{}, 194));
                stringBuilder.append(orderNo);
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 105), stringBuilder.toString());
            } else {
                StringBuilder stringBuilder1;
                if (StringDecoder.decode(new byte[]{}, 67).equals(reasonCode)) {
                    stringBuilder1 = new StringBuilder();
                    stringBuilder1.append(StringDecoder.decode(new byte[]{}, 185));
                    stringBuilder1.append(orderNo);
                    LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 15), stringBuilder1.toString());
                    currentOrder.setResultCode(2);
                    currentOrder.setMessage(Decrypter.decode(new byte[]{}, 32));
                    onPayFinish(currentOrder);
                } else {
                    stringBuilder1 = new StringBuilder();
                    stringBuilder1.append(StringDecoder.decode(new byte[]{}, 169));
                    stringBuilder1.append(orderNo);
                    LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 38), stringBuilder1.toString());
                    currentOrder.setResultCode(1);
                    currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 42));
                    onPayFinish(currentOrder);
                }
            }
        }
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        // isPaying is set first so that the early -2 finish below goes through onPayFinish and
        // clears it again.
        isPaying = true;
        if (!isInited()) {
            payParams.setResultCode(-2);
            onPayFinish(payParams);
        } else {
            // currentOrder is shared state that PaymentRequest, the callbacks and onActivityResult
            // all read, so one payment at a time is assumed.
            currentOrder = payParams;
            PaymentRequest request = new PaymentRequest();
            request.startPayment();
        }
    }

    /**
     * Builds a signed vivo order for the current order and submits it for payment.
     */
    public class PaymentRequest {
        public ProgressDialog progressDialog;
        /**
         * appId is read from config when the request is constructed, before the constructor body
         * runs.
         */
        public String appId = PayManager.getInstance()
                .getConfig(StringDecoder.decode(new byte[]{}, 63));
        public String appKey;
        public String orderNo;
        public String signature;

        public PaymentRequest() {
            PayManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 216));
            appKey = PayManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 136));
            // generateOrderNo reads currentOrder, so pay must set currentOrder before creating a
            // request.
            orderNo = generateOrderNo();
            // An order number of 64 characters or more is cut to its first 60. For example, a
            // 70-character id keeps characters 0 to 59.
            if (orderNo.length() >= 64) {
                orderNo = orderNo.substring(0, 60);
            }
            double payAmount = Double.parseDouble(formatAmount(currentOrder
                    .getLevel()));
            String price = currentOrder.getLevel() + "";
            String title = currentOrder.getChannel();
            String desc = currentOrder.getChannel();

            // The signature is computed later, in startPayment's delayed task, from the parameters
            // as they are at that moment.
            signature = null;

        }

        /** Amounts of 100 and above are split into the hundreds and the last two digits. */
        public final String formatAmount(int amount) {
            if (amount > 0 && amount < 10) {
                return Decrypter.decode(new byte[]{}, 207) + amount;
            } else if (amount >= 10 && amount < 100) {
                return Decrypter.decode(new byte[]{}, 103) + amount;
            } else if (amount >= 100) {
                int thirdNum = amount / 100;
                int secondNum = amount % 100 / 10;
                int firstNum = amount % 10;
                return thirdNum + Decrypter.decode(new byte[]{}, 58) + secondNum + firstNum;
            }
            return StringDecoder.decode(new byte[]{}, 182);
        }

        /** Logs in first if no user id is saved, otherwise builds the order and sends it to vivo. */
        public void startPayment() {
            String savedUserId = readSavedUserId();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(Decrypter.decode(new byte[]{}, 211));
            logBuilder.append(savedUserId);
            LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 132), logBuilder.toString());
            // An empty saved id means no login has been recorded yet. The payment is parked in
            // pendingRetry, and the login success callback starts a new request.
            if (TextUtils.isEmpty(savedUserId)) {
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 225));
                pendingRetry = true;
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 41), Decrypter.decode(new byte[]{}, 186));
                PluginManager.getInstance().event(AdSdkManager
                        .getSdkInstance().getContext(), Decrypter.decode(new byte[]{}, 70));
                VivoUnionSDK.login(AdSdkManager.getSdkInstance().getActivity());
            } else {
                progressDialog = ProgressDialog.show(AdSdkManager.getSdkInstance()
                                .getContext(), StringDecoder.decode(new byte[]{}, 112),
                        Decrypter.decode(new byte[]{}, 45));
                // The notify URL is built once and shared by the signed parameter map and the pay
                // info.
                final String notifyUrl = DeviceInfo2.buildNotifyUrl(StringDecoder.decode(new byte[]{}, 143),
                        StringDecoder.decode(new byte[]{}, 175));

                // After a 500 ms delay the progress dialog is closed. The user id is read again at
                // this point, in case a login finished in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String userId = readSavedUserId();
                        // The signature covers this map. Amount, product name and description,
                        // notify URL, order number, app id and ext JSON must carry the same values
                        // as the VivoPayInfo built below, so a field changed in one place must
                        // also be changed in the other.
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 217), appId);
                        paramsMap.put(Decrypter.decode(new byte[]{}, 69), orderNo);
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 93), currentOrder.getLevel() + "");
                        paramsMap.put(Decrypter.decode(new byte[]{}, 62), currentOrder.getChannel());
                        paramsMap.put(Decrypter.decode(new byte[]{}, 26), currentOrder.getChannel());
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 216), notifyUrl);
                        JSONObject extObject = new JSONObject();
                        // If a JSON field fails to be added, the order is still submitted with the
                        // partial ext object.
                        try {
                            extObject.put(Decrypter.decode(new byte[]{}, 123), DeviceInfo2.getUserId());
                            extObject.put(Decrypter.decode(new byte[]{}, 121), DeviceInfo2.getOrderId());
                            extObject.put(Decrypter.decode(new byte[]{}, 85), currentOrder.getProductName());
                            extObject.put(StringDecoder.decode(new byte[]{}, 215), currentOrder.getTradeNo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsMap.put(Decrypter.decode(new byte[]{}, 246), extObject.toString());
                        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 231),
                                Decrypter.decode(new byte[]{}, 96) + extObject.toString());

                        signature = RequestSigner.sign(paramsMap, appKey);

                        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                                .setProductName(currentOrder.getChannel())
                                .setProductDesc(currentOrder.getChannel())
                                .setCpOrderNo(orderNo).setNotifyUrl(notifyUrl)
                                .setOrderAmount(currentOrder.getLevel() + "")
                                .setVivoSignature(signature).setAppId(appId)
                                .setExtInfo(extObject.toString())
                                .setExtUid(userId).build();

                        StringBuilder logParams = new StringBuilder();
                        logParams.append(StringDecoder.decode(new byte[]{}, 93));
                        logParams.append(vivoPayInfo.toMapParams().toString());
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 64), logParams.toString());
                        // The result comes back to payCallback.
                        VivoUnionSDK.payV2(AdSdkManager.getSdkInstance().getActivity(),
                                vivoPayInfo, payCallback);
                    }
                }, 500L);
            }

        }

    }

    /**
     * The order number is made of the formatted date, the last three digits of the current millis,
     * four characters of a formatted random value, the device id and the app id, with decoded
     * separators between them. For example, millis 1700000000123 contribute "123". The trade
     * number is appended when present.
     */
    public final String generateOrderNo() {
        SimpleDateFormat sdf = new SimpleDateFormat(Decrypter.decode(new byte[]{}, 121));
        long currentTime = System.currentTimeMillis();
        String currentTimeStr = String.valueOf(currentTime);
        StringBuilder orderNoBuilder = new StringBuilder();
        orderNoBuilder.append("");
        orderNoBuilder.append(sdf.format(new Date(currentTime)));
        orderNoBuilder.append(currentTimeStr.substring(currentTimeStr.length() - 3,
                currentTimeStr.length()));
        // Masking with 4294967295 turns the signed random int into an unsigned value from 0 to
        // 4294967295 before it is formatted.
        Object[] params = new Object[]{(long) (new Random()).nextInt() & 4294967295L};
        orderNoBuilder.append(String.format(Decrypter.decode(new byte[]{}, 202), params).substring(0, 4));
        orderNoBuilder.append(Decrypter.decode(new byte[]{}, 206));
        orderNoBuilder.append(DeviceInfo2.getDeviceId());
        orderNoBuilder.append(Decrypter.decode(new byte[]{}, 101));
        orderNoBuilder.append(DeviceInfo2.getAppId());
        String orderNo = orderNoBuilder.toString();
        if (currentOrder.getTradeNo() != null && currentOrder.getTradeNo() != "") {
            StringBuilder orderId = new StringBuilder();
            orderId.append(orderNo);
            orderId.append(Decrypter.decode(new byte[]{}, 187));
            orderId.append(currentOrder.getTradeNo());
            orderNo = orderId.toString();
        }
        return orderNo;
    }

    public final void registerKillProcessCallback() {
        PayManager.getInstance().setKillProcessCallback(new Runnable() {
            @Override
            public void run() {
                // The process is killed by pid first. System.exit(0) follows in case the process
                // is still running.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    public final void saveUserId(String userId) {
        SettingsStore.getMMKV().putString(Decrypter.decode(new byte[]{}, 39), userId);
    }

    public final String readSavedUserId() {
        // An empty string is returned when nothing has been saved. startPayment and
        // queryMissOrders treat that as "not logged in".
        return SettingsStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 222), "");
    }

    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
            // The cp order number is used only for logging, and it stays empty when vivo gives no
            // result info.
            String uUid = "";
            if (resultInfo != null) {
                uUid = resultInfo.getCpOrderNumber();
            }
            StringBuilder callbackLog = new StringBuilder();
            callbackLog.append(Decrypter.decode(new byte[]{}, 60));
            callbackLog.append(uUid);
            callbackLog.append(Decrypter.decode(new byte[]{}, 30));
            callbackLog.append(resultCode);
            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 226), callbackLog.toString());
            // On success, the vivo trans number is stored and an Endpoint is registered with the
            // product name as url and the trans number as method. orderListener later finds it and
            // uses getMethod() to confirm that trans number to vivo.
            if (resultCode == 0) {
                currentOrder.setResultCode(0);
                currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 252));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Decrypter.decode(new byte[]{}, 154));
                stringBuilder.append(currentOrder.getProductName());
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 252), stringBuilder.toString());
                String orderId = "";
                if (resultInfo != null) {
                    orderId = resultInfo.getTransNo();
                }
                ApiClient.getInstance().storeValue(Decrypter.decode(new byte[]{}, 206), orderId);
                Endpoint.Builder builder = new Endpoint.Builder();
                builder.setUrl(currentOrder.getProductName());
                builder.setMethod(orderId);
                Endpoint listener = builder.build();
                ApiClient.getInstance().addListenerFor(Decrypter.decode(new byte[]{}, 141), listener);
                onPayFinish(currentOrder);
            } else if (resultCode == -1) {
                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append(Decrypter.decode(new byte[]{}, 35));
                stringBuilder1.append(resultInfo != null ? resultInfo.getProductPrice()
                        : StringDecoder.decode(new byte[]{}, 216));
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 56), stringBuilder1.toString());
                currentOrder.setResultCode(2);
                currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 19));
                onPayFinish(currentOrder);
            } else {
                // Code -100 does not finish the order, and isPaying stays true. The missed-order
                // query then lets vivo report the order to the missed-order handler, which
                // reissues it.
                if (resultCode == -100) {
                    queryMissOrders();
                    return;
                }

                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(Decrypter.decode(new byte[]{}, 225));
                stringBuilder2.append(resultInfo != null ? resultInfo.getProductPrice()
                        : StringDecoder.decode(new byte[]{}, 47));
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 107), stringBuilder2.toString());
                // Every other code except 0, -1 and -100 is reported as failure code 1.
                currentOrder.setResultCode(1);
                currentOrder.setMessage(Decrypter.decode(new byte[]{}, 230));
                onPayFinish(currentOrder);
            }

        }
    };

    public final void queryMissOrders() {
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 8), Decrypter.decode(new byte[]{}, 91));
        String uid = readSavedUserId();
        // An empty id is only logged, and the query is still sent with the empty string.
        if (TextUtils.isEmpty(uid)) {
            LogUtil.logDebugEvent(Decrypter.decode(new byte[]{}, 21), Decrypter.decode(new byte[]{}, 252));
        }
        VivoUnionSDK.queryMissOrderResult(uid);
    }

    /** Vivo order callback */
    public RequestCallback2 orderListener = new RequestCallback2() {
        @Override
        public void onResult(ResponseModel responseModel, RequestParams requestParams) {
            StringBuilder builder = new StringBuilder();
            builder.append(Decrypter.decode(new byte[]{}, 145));
            builder.append(responseModel.isSuccess());
            String result = builder.toString();
            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 133), result);
            if (!responseModel.isSuccess()) {
                return;
            }
            String order = "";
            if (requestParams != null) {
                order = requestParams.getDescription();
            }
            // The request description, or "" when there are no params, is used to look up an
            // Endpoint that payCallback registered for a successful payment.
            Endpoint listener = ApiClient.getInstance().findListener(Decrypter.decode(new byte[]{}, 16), order);
            if (listener != null) {
                String transNo = listener.getMethod();
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 22), Decrypter.decode(new byte[]{}, 118));
                // The vivo trans number kept in the Endpoint's method is confirmed as complete.
                // The stored value and the listener are then removed, so the same order is not
                // confirmed again.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{transNo}), true);
                ApiClient.getInstance().removeEntry(StringDecoder.decode(new byte[]{}, 32), transNo);
                ApiClient.getInstance().removeListener(StringDecoder.decode(new byte[]{}, 61), transNo);
            } else {
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 55), Decrypter.decode(new byte[]{}, 121));
            }

        }
    };

}
