/*
 * Coordinates one process-wide controller that holds the app context, a main-thread handler, a
 * session flow and a pay flow, and turns API requests into command objects sent through
 * CommandClient. Requests include payment, recharge, sign pay, user center, vibration, community
 * and real-name queries. Most public entry points post to the main thread and call
 * checkEnvironmentFor, which reads the session state. When the session is not ready, the request
 * is parked in pending fields under a pendingPayType code, and initializeSdk replays it once it
 * receives code 0. Results come back through the on* methods, which find callbacks stored in maps
 * keyed by transaction, agreement or command type, and remove them after delivery. init must run
 * first, because nearly every path uses appContext, mainHandler, sessionManager or assistHelper.
 */
package com.vivo.unionsdk.session;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.unionsdk.FeatureManager;
import com.vivo.unionsdk.LastRequestStore;
import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.activity.ActivityMonitor;
import com.vivo.unionsdk.activity.ActivityStateListener;
import com.vivo.unionsdk.auth.AuthFlow;
import com.vivo.unionsdk.auth.AuthTask;
import com.vivo.unionsdk.auth.PluginConnection;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.n.PayManager;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.sdkplugin.cache.StringMasker;
import com.vivo.sdkplugin.callback.CommandCallback;
import com.vivo.sdkplugin.callback.PayInfoListener;
import com.vivo.sdkplugin.order.MissedOrderManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SdkController {

    /**
     * Built lazily by getInstance; the static helpers queryAppType and isHostPackage also read it,
     * so they see this instance's host package and app type.
     */
    private static SdkController instance;

    /**
     * Source of recharge transaction numbers; nextSerial post-increments it, so the first number
     * handed out is 0.
     */
    private static int serialCounter;

    /**
     * Session flow created in init. Its getState value decides readiness in checkEnvironmentFor,
     * where 0 means ready, and start() restarts it from several places.
     */
    private AuthFlow sessionManager;

    /**
     * Set true by initMissOrderManager and false when registerMissOrderHandler finds no
     * new-protocol support; logoutAccount and queryProducts return early while it is false.
     */
    private boolean sdkReady;
    /**
     * Application context set once by init. init returns early while it is non-null,
     * releaseContext clears it, and checkEnvironmentFor throws when it is null.
     */
    private Context appContext;
    private VivoPayInfo pendingPayInfo;
    private VivoPayCallback pendingPayCallback;
    private FillRealNameCallback fillRealNameCallback;
    private VivoRealNameInfoCallback realNameCallback;
    /**
     * Main-looper handler created in init; postToMainThread drops work silently until it exists.
     */
    private Handler mainHandler;
    /**
     * Pay flow created in init. Its version and ability checks gate payments, user center,
     * vibration and secretary requests, and resetFlags runs after logout, exit and session
     * refresh.
     */
    private PayFlow assistHelper;
    private SignPayResultCallback pendingSignCallback;
    private SignPayInfo pendingSignInfo;
    /**
     * Waiting pay callbacks keyed by transaction number or by the pay info's callback key.
     * onPaySuccess, onPayResult and onPayFailed resolve and remove them, and checkPendingOrders
     * flushes them all with -100.
     */
    private HashMap<String, VivoPayCallback> payCallbacks;
    /**
     * Sign-pay callbacks keyed by cpAgreementNo; handleSignPayResult removes the entry when it
     * delivers a result for that key.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks;
    private VivoExitCallback exitCallback;
    /**
     * Counts the extra assist-view shows made by checkPendingOrders, which stops at 5.
     */
    private int retryCount;
    /**
     * Set true in the constructor and in init; when false and no account record exists,
     * showAssistView sends nothing.
     */
    private boolean loginAllowed;
    private CommandCallback commandListener;
    private PayInfoListener payListener;
    private String hostPackage;
    private VivoCommunityCallback communityCallback;
    /**
     * Created lazily on the main thread by addAccountCallback. Because it is a set, adding the
     * same callback twice keeps one entry. notifyLoginResult walks it for every login, cancel or
     * logout.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Union-command callbacks keyed by command type, so a second request of the same type replaces
     * the first; onUnionCommandResult removes the entry after using it.
     */
    private Map<String, VivoCallback> callbacks;
    private MissedOrderManager missOrderManager;
    /**
     * Type copied from VivoConfigInfo. Values 0, 1 and 2 take different branches in feature
     * handling, pay parameter building and logout, and -1 is mapped to 1 when registering the
     * client in old pay flows.
     */
    private int appType;
    /**
     * Holds the assist view x at index 0 and y at index 1; loaded lazily from LastRequestStore in
     * showAssistView and overwritten by setAssistViewPosition.
     */
    private int[] assistViewSize;
    private FeatureManager featureManager;
    private VivoRechargeInfo pendingRechargeInfo;
    /**
     * Code of the deferred request that initializeSdk replays: -1 none, 0 user center, 1 pay, 2
     * pay with type, 3 recharge, 4 register login, 5 sign pay, 6 miss-order manager setup. Entry
     * points write their code when the session is not ready and reset it to -1 when they proceed.
     */
    private int pendingPayType;
    /**
     * Activity saved with a deferred request so that initializeSdk can replay the request against
     * it.
     */
    private Activity currentActivity;
    private VibrateStatusCallback vibrateCallback;
    /**
     * Copied from VivoConfigInfo in init and only read back through isSelfCheck.
     */
    private boolean selfCheck;
    private String pendingUserName;
    private String pendingPassword;
    private String pendingMobile;
    private String pendingToken;
    /**
     * Pay type saved with a deferred startPayWithType call, replayed under pendingPayType 2.
     */
    private int pendingPayFlag;
    private SecretaryHandler secretaryHandler;
    /**
     * Set by registerSecretary; notifyMessageCount forwards counts only once it is true.
     */
    private boolean secretaryRegistered;

    /**
     * Handler given to MissedOrderManager. On a ready registration the first handler set is kept,
     * while a deferred registration replaces it.
     */
    private MissOrderEventHandler missOrderHandler;

    // Shutdown hook that hides the assist view when the app process exits
    private Thread thread = null;

    /**
     * Single dialog slot; showProgressDialog dismisses the previous dialog before creating a new
     * one.
     */
    private ProgressDialog progressDialog;
    /**
     * Receiver for the two actions registered in registerPackageReceiver. It reacts only when the
     * broadcast data's scheme-specific part equals one fixed value.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri data = intent.getData();
            // Stays null for broadcasts without data, so the equals check below rejects them.
            String schemeSpecificPart = null;
            if (data != null) {
                schemeSpecificPart = data.getSchemeSpecificPart();
            }
            LOG.i(Decrypter.decode(new byte[]{}, 69), Decrypter.decode(new byte[]{}, 34) + action
                    + Decrypter.decode(new byte[]{}, 90) + schemeSpecificPart);
            if (!Decrypter.decode(new byte[]{}, 178).equals(schemeSpecificPart)) {
                return;
            }
            // Debounce: refresh 500ms after a matching package broadcast
            if (Decrypter.decode(new byte[]{}, 74).equals(action)) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            } else if (Decrypter.decode(new byte[]{}, 173).equals(action)) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500L);
            }
        }
    };

    /**
     * Restarts the session flow and clears pay-flow flags. sessionManager exists by the time this
     * runs, because the receiver that posts it is registered inside init before any broadcast can
     * arrive.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            sessionManager.start();
            if (assistHelper != null) {
                assistHelper.resetFlags();
            }
        }
    };

    /**
     * Private so that getInstance is the only way to build it. Fields not set here stay null, 0 or
     * false until init runs; pendingPayType starts at -1, meaning nothing is deferred.
     */
    private SdkController() {
        payCallbacks = new HashMap<String, VivoPayCallback>();
        signCallbacks = new HashMap<String, SignPayResultCallback>();
        callbacks = new HashMap<String, VivoCallback>();
        loginAllowed = true;
        selfCheck = true;
        thread = null;
        pendingPayType = -1;
        secretaryRegistered = false;
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized SdkController getInstance() {
        if(instance== null){
            instance = new SdkController();
        }
        return instance;
    }

    // Listens for package broadcasts on the given data scheme
    private void registerPackageReceiver() {
        // Uses appContext, so it can only run inside init; the receiver is registered on the
        // application context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Decrypter.decode(new byte[]{}, 68));
        filter.addAction(Decrypter.decode(new byte[]{}, 113));
        filter.addDataScheme(Decrypter.decode(new byte[]{}, 184));
        appContext.registerReceiver(packageReceiver, filter);
    }

    /**
     * Sends a fixed report event with no parameters; both pay entry points call it once the pay
     * flow accepts a payment.
     */
    private void triggerReport() {
        PaymentReporter.reportWithParams(appContext, Decrypter.decode(new byte[]{}, 226), new String[]{});
    }

    /**
     * Sends a MissOrderHandlerCommand for this package, builds the manager with the saved handler,
     * and sets sdkReady, which logoutAccount and queryProducts check.
     */
    private void initMissOrderManager() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
        missOrderManager = new MissedOrderManager(appContext, missOrderHandler);
        sdkReady = true;
    }

    /**
     * Sends the registration command and marks the secretary as registered, so notifyMessageCount
     * starts forwarding counts.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
        secretaryRegistered = true;
    }

    private void registerCallbacks() {
        // The states are numbers reported by ActivityMonitor. showAssistView acts only in state 4
        // and hideAssistViewLater hides only outside state 4, so these cases depend on that same
        // numbering.
        ActivityMonitor.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // Case 4 resumes the feature manager for types 0 and 1 when it is active,
                    // shows the assist view, and then stops the feature manager for type 0.
                    case 4:
                        if ((appType == 0 || appType == 1) && featureManager.isActive()) {
                            featureManager.resume();
                        }
                        showAssistView(Decrypter.decode(new byte[]{}, 58));
                        if (appType == 0) {
                            featureManager.stop();
                        }
                        break;
                    // Case 5 hides the view after 200 ms unless the monitor is in state 4 at call
                    // time, and refreshes features for type 0.
                    case 5:
                        hideAssistViewLater(200L, StringDecoder.decode(new byte[]{}, 115));
                        if (appType == 0) {
                            featureManager.refresh();
                        }
                        break;
                    // Case 6 waits 200 ms and checks the state again, so a quick move out of state
                    // 6 sends no logout request with reason 20001 and does not pause features.
                    case 6:
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityMonitor.getInstance().getState() == 6) {
                                    sendLogoutRequest(20001);
                                    if ((appType == 0 || appType == 1)
                                            && !featureManager.isActive()) {
                                        featureManager.pause();
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    // Case 7 hides with no delay, again only when the monitor is not in state 4,
                    // and refreshes features for type 0 as in case 5.
                    case 7:
                        hideAssistViewLater(0L, Decrypter.decode(new byte[]{}, 63));
                        if (appType == 0) {
                            featureManager.refresh();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Configuration changes are forwarded only when the session state is 0;
        // checkEnvironmentFor(false) shows no toast on the way.
        appContext.registerComponentCallbacks(new ComponentCallbacks() {

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (checkEnvironmentFor(false)) {
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }

        });
    }

    /**
     * Flushes every waiting pay callback with code -100 and empties the map, so a later result for
     * one of those orders finds no callback and reports nothing.
     */
    public void checkPendingOrders() {
        // Whether ActivityMonitor has a top activity; it is logged and later gates the assist-view
        // retry.
        boolean isActive = ActivityMonitor.getInstance().getTopActivity() != null;
        LOG.i(Decrypter.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 247) + isActive);
        try {
            // Report every pending order with result -100
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                notifyPayResult(-100,
                        new OrderResultInfo.Builder().transNo(transNo).build(), callback);
            }
            payCallbacks.clear();
            AuthTask task = sessionManager.getCurrentTask();
            // Shows the assist view again only when a top activity exists and the current task is
            // a plugin connection at version 620 or later. retryCount caps these extra shows at 5.
            if (task instanceof PluginConnection && isActive
                    && !((PluginConnection) task).isBelowVersion620()) {
                if (retryCount < 5) {
                    retryCount++;
                    LOG.d(Decrypter.decode(new byte[]{}, 163), Decrypter.decode(new byte[]{}, 169));
                    showAssistView(StringDecoder.decode(new byte[]{}, 171));
                }
            }
        } catch (Exception e) {
            // Any exception from the callbacks or the checks is logged and not rethrown, so
            // callers never see it.
            LOG.e(Decrypter.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 98) + e);
        }
    }

    /**
     * After this, init can run again, while checkEnvironmentFor throws and most other methods
     * return early or fail.
     */
    public void releaseContext() {
        appContext = null;
    }

    private void removePayCallback(String transNo) {
        LOG.d(StringDecoder.decode(new byte[]{}, 207), Decrypter.decode(new byte[]{}, 65) + transNo);
        payCallbacks.remove(transNo);
    }

    /**
     * Picks the community jump by client version and by whether a record exists for the host
     * package.
     */
    private void jumpToCommunity() {
        int muticlientVersion = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 51));
        boolean isFull = false;
        // isFull is true when RecordCache holds a record for the host package.
        if (RecordCache.getInstance().getRecordForPackage(hostPackage) != null) {
            isFull = true;
        }
        // Example: a record with version 1540 or more sends the indirect forum command; a record
        // with 600 to 1539 jumps by URL with the host package substituted; no record with 1500 or
        // more uses jump type 2; anything else, including a record below version 600, opens the
        // client activity.
        if (isFull && muticlientVersion >= 600) {
            if (muticlientVersion >= 1540) {
                JumpIndirectCommand indirectCommand = new JumpIndirectCommand();
                indirectCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(hostPackage, indirectCommand);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Decrypter.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 121));
                map.put(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 152));
                String url = StringDecoder.decode(new byte[]{}, 41)
                        .replace(StringDecoder.decode(new byte[]{}, 5), hostPackage);
                JumpUtils.jumpTo(getTopActivity(), url, hostPackage, map);
            }
        } else if (!isFull && muticlientVersion >= 1500) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(new byte[]{}, 196), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, hostPackage, map);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Decrypter.decode(new byte[]{}, 239), String.valueOf(26));
            map.put(Decrypter.decode(new byte[]{}, 154), String.valueOf(true));
            Activity currentActivity = getTopActivity();
            String packageName = appContext.getPackageName();
            JumpUtils.jumpToClientActivity(currentActivity, StringDecoder.decode(new byte[]{}, 129),
                    packageName, map);
        }
    }

    /**
     * A null activity returns without calling the callback, so the caller gets no exit answer.
     */
    public void requestExit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            public void run() {
                // Only one exit callback is held; a newer request replaces an older one that has
                // not been answered.
                exitCallback = callback;
                AuthTask task = sessionManager.getCurrentTask();
                // Exit is confirmed locally unless the current task is a plugin connection at
                // version 600 or later. In that case jump 31 is sent and the answer comes later
                // through onExitConfirmed or onExitCancel.
                if (task instanceof PluginConnection) {
                    boolean belowVersion600 = ((PluginConnection) task).isBelowVersion600();
                    if (belowVersion600) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            jumpCommand);
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }

    private boolean ensureEnvironment() {
        return checkEnvironmentFor(true);
    }

    public void startRecharge(final Activity activity, final VivoRechargeInfo info,
                              final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            public void run() {
                // When the session is not ready, the request is parked under code 3 with a dialog
                // shown, and initializeSdk replays it.
                if (ensureEnvironment()) {
                    pendingPayType = -1;
                    // The serial becomes the transaction number and the payCallbacks key, so
                    // results looked up by transaction number find this callback.
                    int seq = nextSerial();
                    info.setTransNo(String.valueOf(seq));
                    Map<String, String> map = info.toMapParams();
                    payCallbacks.put(info.getTransNo(), callback);
                    map.put(StringDecoder.decode(new byte[]{}, 133), String.valueOf(true));
                    // Clients below version 622 fail at once with -1 and the callback entry is
                    // removed, so no jump is sent.
                    if (Helpers.getAppVersionCode(activity,
                            Decrypter.decode(new byte[]{}, 155)) < 622) {
                        String transNo = info.getTransNo();
                        OrderResultInfo payResultInfo = new OrderResultInfo.Builder()
                                .transNo(transNo).build();
                        notifyPayResult(-1, payResultInfo, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 13, map);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            jumpCommand);
                } else {
                    pendingPayType = 3;
                    currentActivity = activity;
                    pendingRechargeInfo = info;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Opens the user center through jump type 2, or parks the request under code 0 when the
     * session is not ready.
     */
    public void openUserCenter(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    ChannelInfoManager.getInstance().requestChannelInfo();
                    pendingPayType = -1;
                    // startPayFlow on the pay flow gates the jump; when it returns false nothing
                    // is sent and no callback exists to notify.
                    if (assistHelper.startPayFlow(activity, appType)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(Decrypter.decode(new byte[]{}, 220), String.valueOf(false));
                        // The last stored token goes into the jump params, plus an extra flag when
                        // LocalConfigStore reports one set for this package.
                        String lastToken = LastRequestStore
                                .getInstance(appContext).getLastToken();
                        map.put(Decrypter.decode(new byte[]{}, 83), lastToken);

                        if (LocalConfigStore.getInstance(activity).getFlag(activity.getPackageName(), false)) {
                            LOG.i(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 152));
                            map.put(StringDecoder.decode(new byte[]{}, 186), String.valueOf(true));
                        }
                        PaymentReporter.reportWithParams(appContext, Decrypter.decode(new byte[]{}, 252),
                                new String[]{});
                        JumpCommand jumpCommand = new JumpCommand(activity, 2, map);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                                jumpCommand);
                    }
                } else {
                    pendingPayType = 0;
                    currentActivity = activity;
                    showProgressDialog(activity);
                    LOG.i(StringDecoder.decode(new byte[]{}, 75), Decrypter.decode(new byte[]{}, 146));
                }
            }
        });
    }

    /**
     * Not synchronized, and it wraps to negative values after Integer.MAX_VALUE.
     */
    public static int nextSerial() {
        return serialCounter++;
    }

    /**
     * Receives the start result code. When SdkLauncher is disabled, the code is only stored; a
     * nonzero code or a missing context stops here. On code 0 it sets up RecordCache and
     * CommandClient, announces the launch, restores any saved login, starts features, registers
     * the shutdown hook, shows the assist view and then replays any deferred request.
     */
    public void initializeSdk(int code) {
        String str1 = Decrypter.decode(new byte[]{}, 163);
        String str2 = StringDecoder.decode(new byte[]{}, 56);
        String sessionState = String.valueOf(getSessionState());
        String str3 = Decrypter.decode(new byte[]{}, 169);
        String msg = str1 + code + str2 + sessionState + str3
                + (appContext == null ? null : queryAppType(appContext, appContext.getPackageName()))
                + Decrypter.decode(new byte[]{}, 37) + "4771"
                + StringDecoder.decode(new byte[]{}, 20) + Decrypter.decode(new byte[]{}, 25)
                + Decrypter.decode(new byte[]{}, 151) + (appContext == null ? null : appContext.getPackageName());
        LOG.i(Decrypter.decode(new byte[]{}, 122), msg);
        if (!SdkLauncher.getInstance().getEnabled()) {
            LOG.i(Decrypter.decode(new byte[]{}, 75), Decrypter.decode(new byte[]{}, 33));
            SdkLauncher.getInstance().setCode(code);
            return;
        }
        if (code != 0) {
            return;
        }

        if (appContext == null) {
            return;
        }
        RecordCache.getInstance().init(appContext);
        CommandClient.getInstance().init(appContext);
        // CommandClient learns the current task before the launch and reconnect commands go out
        // through it.
        CommandClient.getInstance().onInvokerChanged(sessionManager.getCurrentTask());
        ClientLaunchCommand launchCommand = new ClientLaunchCommand();
        launchCommand.setParams(ChannelInfoManager.getInstance().getChannelInfo(),
                Helpers.formatPackageVersion(appContext));
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), launchCommand);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), new ClientReconnectRemoteCommand());
        // A saved record for this package is sent as a RestoreLoginStateCommand; when it has a
        // URL, the record stored under that URL is attached as its parent.
        RecordEntry record = RecordCache.getInstance().getRecordForPackage(appContext.getPackageName());
        if (record != null) {
            LOG.d(Decrypter.decode(new byte[]{}, 25), Decrypter.decode(new byte[]{}, 96) + record.getName());
            RestoreLoginStateCommand loginStateCommand = new RestoreLoginStateCommand();
            loginStateCommand.setCommandPrams(record);
            if (record.hasUrl()) {
                RecordEntry recordEntry = RecordCache.getInstance().getRecord(
                        record.getUrl());
                if (recordEntry != null) {
                    LOG.d(Decrypter.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 190) + recordEntry.getName());
                    loginStateCommand.addParentParam(recordEntry);
                }
            }
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                    loginStateCommand);
        }
        // The pay flow is told about the resume before features start and the assist view is
        // shown.
        assistHelper.onActivityResume();
        PaymentReporter.reportLaunch(
                appContext);
        if (appType == 0 || appType == 1) {
            featureManager.start();
        }
        // The hook thread is built once, and later calls reuse it.
        if (thread == null) {
            thread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                public void run() {
                    LOG.i(StringDecoder.decode(new byte[]{}, 195), Decrypter.decode(new byte[]{}, 120));
                    hideAssistView(hostPackage,
                            0L, Decrypter.decode(new byte[]{}, 193));
                }
            });
        }
        try {
            // Registering the same thread a second time makes Runtime throw
            // IllegalArgumentException, which the catch only logs.
            Runtime.getRuntime().addShutdownHook(thread);
        } catch (Exception e) {
            LOG.e(Decrypter.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 59), e);
        }
        showAssistView(StringDecoder.decode(new byte[]{}, 47));

        // Replays the deferred request. The replayed methods post and check the environment again
        // themselves, so a session that is not ready parks the request once more. Only the pay
        // branch (1) and the sign-pay branch (5) clear their stashed fields here.
        if (pendingPayType == 0) {
            dismissProgressDialogFor(currentActivity);
            if (currentActivity != null) {
                openUserCenter(currentActivity);
            }
        } else if (pendingPayType == 1) {
            dismissProgressDialogFor(currentActivity);
            if (currentActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPay(currentActivity, pendingPayInfo, pendingPayCallback);
                currentActivity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        } else if (pendingPayType == 2) {
            dismissProgressDialogFor(currentActivity);
            if (currentActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPayWithType(currentActivity, pendingPayInfo, pendingPayCallback,
                        pendingPayFlag);
            }
        } else if (pendingPayType == 3) {
            dismissProgressDialogFor(currentActivity);
            if (currentActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                startRecharge(currentActivity, pendingRechargeInfo, pendingPayCallback);
            }
        } else if (pendingPayType == 4) {
            dismissProgressDialogFor(currentActivity);
            if (currentActivity != null && pendingUserName != null) {
                registerLogin(currentActivity, pendingUserName, pendingPassword, pendingMobile,
                        pendingToken);
            }
        } else if (pendingPayType == 5) {
            dismissProgressDialogFor(currentActivity);
            if (currentActivity != null && pendingSignInfo != null && pendingSignCallback != null) {
                startSignPay(currentActivity, pendingSignInfo, pendingSignCallback);
                currentActivity = null;
                pendingSignInfo = null;
                pendingSignCallback = null;
            }
        } else if (pendingPayType == 6) {
            // Code 6 builds the miss-order manager directly, without posting or checking the
            // session state again.
            initMissOrderManager();
        }
    }

    /**
     * Works through the miss-order manager. It returns when sdkReady is false and throws when the
     * manager is null; otherwise it posts a pending-order query and sends a report.
     */
    public void logoutAccount(String userId) {
        if (!sdkReady) {
            LOG.e(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 19));
            return;
        }
        if (missOrderManager == null) {
            throw new RuntimeException(Decrypter.decode(new byte[]{}, 16));
        } else {
            postToMainThread(new Runnable() {
                public void run() {
                    missOrderManager.queryOrders();
                }
            });
            Context context = appContext;
            String[] params = {Decrypter.decode(new byte[]{}, 109)};
            PaymentReporter.reportWithParams(context, Decrypter.decode(new byte[]{}, 250), params);
        }
    }

    /**
     * Needs session state 0 and the pay flow's pay ability; times is sent as the light level.
     */
    public void showCoolLight(final int times) {
        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    if (!assistHelper.hasPayAbility()) {
                        LOG.w(Decrypter.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 173));
                        return;
                    }
                    ShowCoolLightCommand command = new ShowCoolLightCommand();
                    command.setLevel(times);
                    CommandClient.getInstance().sendCommandToServer(appContext
                            .getPackageName(), command);
                }
            }
        });
    }

    /**
     * Types 0 and 2 only reset pay-flow flags. Other types need a context plus either a stored
     * record for the package or client version 1500 or more; for example, version 1400 with no
     * record sends nothing. Reason codes used in this class are 20000 for exit, 20001 for the
     * delayed state-6 check and 20002 for requestLogoutNow.
     */
    public void sendLogoutRequest(int reasonCode) {
        if (appType != 0 && appType != 2) {
            if (appContext == null) {
                return;
            }
            boolean isSuit = false;
            if (RecordCache.getInstance().getRecordForPackage(appContext.getPackageName()) != null) {
                isSuit = true;
            }
            LOG.i(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 121) + reasonCode
                    + Decrypter.decode(new byte[]{}, 61) + isSuit);
            if (1500 > Helpers.getAppVersionCode(appContext, Decrypter.decode(new byte[]{}, 103))
                    && !isSuit) {
                return;
            }
            ClientRequestLogoutCommand logoutCommand = new ClientRequestLogoutCommand();
            logoutCommand.setCommandParams(reasonCode);
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                    logoutCommand);
            return;
        }
        if (assistHelper != null) {
            assistHelper.resetFlags();
        }
    }

    // Fetch current session task state
    public AuthTask getSessionState() {
        // Returns null before init has created the session flow.
        return sessionManager == null ? null : sessionManager.getCurrentTask();
    }

    // Get the top-most Activity reported by ActivityMonitor
    public Activity getTopActivity() {
        return ActivityMonitor.getInstance().getTopActivity();
    }

    /**
     * State 0 means a session is already up, so only other states restart it; before init nothing
     * happens.
     */
    public void ensureSession() {
        if (sessionManager != null) {
            if (sessionManager.getState() == 0) {
                LOG.d(Decrypter.decode(new byte[]{}, 120), Decrypter.decode(new byte[]{}, 232));
                return;
            }
            sessionManager.start();
        }
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    // Shows the secretary if the client supports it
    public void showSecretary() {
        // Uses checkEnvironmentFor(false), so no toast appears when the session is not ready, and
        // it sends only with the query ability.
        postToMainThread(new Runnable() {
            public void run() {
                if (checkEnvironmentFor(false)) {
                    if (!assistHelper.hasQueryAbility()) {
                        return;
                    }
                    ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(hostPackage,
                            showSecretaryCommand);
                }
            }
        });
    }

    // Send immediate logout request
    public void requestLogoutNow() {
        sendLogoutRequest(20002);
    }

    public void showFloatingIcon() {
        showAssistView(Decrypter.decode(new byte[]{}, 30));
    }

    public void hideFloatingIcon() {
        // Reads appContext directly, so calling this before init throws a NullPointerException.
        hideAssistView(appContext.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 97));
    }

    // Log the payment request details for diagnostics
    private void logPayInfo(VivoPayInfo info) {
        String msg = Decrypter.decode(new byte[]{}, 232) + info;
        LOG.d(Decrypter.decode(new byte[]{}, 127), msg);
    }

    // Notify the secretary handler of client-side availability changes
    public void onSecretaryEnable(boolean isSupport, int state) {
        // Does nothing until a handler has been registered through registerSecretaryHandler.
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(isSupport, state);
        }
    }

    // Helper to fetch the current app type constant
    private int getAppType() {
        return appType;
    }

    public void payNow(Activity activity, VivoPayInfo info, VivoPayCallback payCallback) {
        pay(activity, info, payCallback);
    }

    public void vibrate(final int vibrateType) {
        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    // Vibration requests are gated on the pay flow's recharge ability flag;
                    // without it only a warning is logged.
                    if (!assistHelper.hasRechargeAbility()) {
                        LOG.w(Decrypter.decode(new byte[]{}, 103), Decrypter.decode(new byte[]{}, 87));
                        return;
                    }
                    GameVibrateCommand vibrateCommand = new GameVibrateCommand();
                    vibrateCommand.setEffectID(vibrateType);
                    CommandClient.getInstance()
                            .sendCommandToServer(appContext.getPackageName(), vibrateCommand);
                }
            }
        });
    }

    /**
     * Counts are dropped with an error log until registerSecretary has run.
     */
    public void notifyMessageCount(int count) {
        if (!secretaryRegistered) {
            LOG.e(StringDecoder.decode(new byte[]{}, 64), Decrypter.decode(new byte[]{}, 144));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * Logout with reason 20000 and the confirm call happen only when requestExit left a callback;
     * pay-flow flags are reset in either case.
     */
    public void onExitConfirmed(String reason) {
        String msg = Decrypter.decode(new byte[]{}, 227) + reason;
        LOG.d(StringDecoder.decode(new byte[]{}, 83), msg);
        if (exitCallback != null) {
            sendLogoutRequest(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (assistHelper != null) {
            assistHelper.resetFlags();
        }
    }

    // Adds the account fields to the pay params according to the app type
    private Map<String, String> buildPayParams(VivoPayInfo info) {
        // Name of the stored record. It stays null unless type 1 finds a record, and it is put
        // into the params even when null.
        String recordName = null;
        // Type 1 copies uid, ext uid and token from the record for the host package; type 2 uses
        // the ext uid as the uid; other types only log.
        if (appType == 1) {
            RecordEntry recordForPackage = RecordCache.getInstance().getRecordForPackage(hostPackage);
            if (recordForPackage != null) {
                recordName = recordForPackage.getName();
                info.setUid(recordForPackage.getLink());
                info.setExtUid(recordForPackage.getName());
                info.setToken(recordForPackage.getResolvedTitle());
            }
        } else if (appType == 2) {
            info.setUid(info.getExtUid());
        } else {
            LOG.e(Decrypter.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 19));
        }
        Map<String, String> params = info.toMapParams();
        params.put(Decrypter.decode(new byte[]{}, 88), recordName);
        return params;
    }

    private String getHostPackageName() {
        return hostPackage;
    }

    // Handles the logout result reported by the client
    public void onSignResult(int signStatus) {
        String msg = StringDecoder.decode(new byte[]{}, 171) + signStatus;
        LOG.i(StringDecoder.decode(new byte[]{}, 126), msg);
        // Status 0 or 1 is passed to account callbacks as the logout reason; any other value only
        // resets pay-flow flags. The assist view is hidden in both cases.
        if (signStatus != 0 && signStatus != 1) {
            if (assistHelper != null) {
                assistHelper.resetFlags();
            }
        } else {
            notifyLoginResult(2, null, signStatus);
        }
        hideAssistView(appContext.getPackageName(), 0L, Decrypter.decode(new byte[]{}, 221));
    }

    public void handleSignPayResult(String status, String msg, String transNo) {
        String msg2 = StringDecoder.decode(new byte[]{}, 167) + status + Decrypter.decode(new byte[]{}, 205)
                + msg + StringDecoder.decode(new byte[]{}, 51) + transNo;
        LOG.d(StringDecoder.decode(new byte[]{}, 34), msg2);
        // An empty transNo is ignored. A blank or non-numeric status becomes -100; for example "2"
        // gives 2 and "x" gives -100. remove returns the callback, so each result is delivered at
        // most once.
        if (!TextUtils.isEmpty(transNo)) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(status)) {
                    code = Integer.valueOf(status);
                }
            } catch (NumberFormatException e) {
                LOG.i(Decrypter.decode(new byte[]{}, 46), e.toString());
            }
            SignPayResultCallback callback = signCallbacks.remove(transNo);
            if (callback != null) {
                callback.onSignPayResult(code, msg);
            }
        }
    }

    /**
     * Delivers once: the callback is cleared after use, so a second status with no new query is
     * dropped.
     */
    public void onVibrateStatus(int status) {
        if (vibrateCallback != null) {
            vibrateCallback.onReceivedVibrateStatus(status);
            vibrateCallback = null;
        }
    }

    public void cancelVibrate() {
        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    if (!assistHelper.hasRechargeAbility()) {
                        LOG.w(Decrypter.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 92));
                        return;
                    }
                    CancelVibrateCommand vibrateCommand = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), vibrateCommand);
                }
            }
        });
    }

    public void clearCommandListener() {
        commandListener = null;
    }

    public String getAccountId() {
        return LocalConfigStore.getInstance(appContext).getAccountId();
    }

    public void onMissedOrderResult(String result) {
        // Results that arrive before the manager exists are dropped.
        if (missOrderManager != null) {
            missOrderManager.handleMissOrders(result);
        }
    }

    /**
     * Must run before almost anything else; a second call while a context is held only logs. Order
     * matters: the handler exists before the receiver and callbacks that post to it, and
     * sessionManager exists before registerCallbacks and the refresh runnable use it.
     */
    public void init(Context context, String appId, boolean option, VivoConfigInfo info) {
        if (appContext != null) {
            LOG.w(Decrypter.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 144));
            return;
        }
        appContext = context.getApplicationContext();
        loginAllowed = true;
        // info must be non-null, because its fields are read right after.
        ConfigManager.getInstance().init(context, appId, info);
        selfCheck = info.isSelfCheck();
        appType = info.getAppType();
        hostPackage = appContext.getPackageName();
        String msg = StringDecoder.decode(new byte[]{}, 34) + hostPackage;
        LOG.i(StringDecoder.decode(new byte[]{}, 142), msg);
        mainHandler = new Handler(appContext.getMainLooper());
        featureManager = new FeatureManager(appContext, appType);
        registerPackageReceiver();
        assistHelper = new PayFlow(appContext);
        sessionManager = new AuthFlow(appContext, appId, appType);
        // The session starts here only when SdkLauncher is enabled; otherwise initializeSdk later
        // only stores its code.
        if (SdkLauncher.getInstance().getEnabled()) {
            sessionManager.start();
        }
        registerCallbacks();
    }

    public void onExitCancel(String reason) {
        String msg = Decrypter.decode(new byte[]{}, 144) + reason;
        LOG.d(StringDecoder.decode(new byte[]{}, 120), msg);
        // Delivers once and clears the callback; a cancel with no pending exit request does
        // nothing.
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * Shows a non-cancelable dialog only for a live activity and removes it after 3 s. If the
     * session is still not in state 0 at that point, a toast follows. initializeSdk may dismiss
     * the dialog earlier.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismissProgressDialogFor(activity);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 181)));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialogFor(activity);
                    if (sessionManager != null && sessionManager.getState() != 0) {
                        Toast.makeText(appContext,
                                ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 153)),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Forwards to the listener stored by sendCommand; nothing happens after clearCommandListener.
     */
    public void onCommandResult(int result) {
        if (commandListener != null) {
            commandListener.onResult(result);
        }
    }

    /**
     * Protocol support is checked first. Without it the failure is reported, sdkReady is cleared
     * and the method returns without throwing. After that, a missing context or handler throws.
     */
    public void registerMissOrderHandler(Context context, MissOrderEventHandler handler) {
        if (!assistHelper.supportsNewProtocol(context)) {
            String[] empty = new String[0];
            PaymentReporter.reportWithParams(appContext, Decrypter.decode(new byte[]{}, 96), empty);
            sdkReady = false;
            LOG.e(Decrypter.decode(new byte[]{}, 104), Decrypter.decode(new byte[]{}, 193));
            return;
        }
        if (appContext == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 73));
        }
        if (handler == null) {
            throw new RuntimeException(Decrypter.decode(new byte[]{}, 181));
        }

        // When ready, a handler that is already set is kept and the manager is built now. When not
        // ready, the handler replaces any earlier one and code 6 defers the setup to
        // initializeSdk.
        if (ensureEnvironment()) {
            this.pendingPayType = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            initMissOrderManager();
        } else {
            pendingPayType = 6;
            missOrderHandler = handler;
            LOG.i(Decrypter.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 171));
        }
    }

    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (appContext == null) {
            return;
        }
        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    RoleInfoReportCommand command = new RoleInfoReportCommand();
                    command.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
                }
            }
        });
    }

    public void queryProducts(final List<String> products) {
        if (products == null || products.isEmpty()) {
            LOG.e(StringDecoder.decode(new byte[]{}, 180), Decrypter.decode(new byte[]{}, 184));
            return;
        }

        if (!sdkReady) {
            LOG.e(Decrypter.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 230));
            return;
        }

        // Reached only with sdkReady true, which initMissOrderManager sets right after building
        // the manager.
        if (missOrderManager == null) {
            throw new RuntimeException(Decrypter.decode(new byte[]{}, 156));
        }

        postToMainThread(new Runnable() {
            public void run() {
                missOrderManager.sendCompleteOrder(products);
            }
        });

        // Joins the order numbers with a separator; for example [a, b, c] gives a, separator, b,
        // separator, c. A list holding only empty strings joins to an empty string, so no report
        // is sent.
        StringBuilder productBuilder = new StringBuilder();
        for (int i = 0; i < products.size(); i++) {
            String cpOrderNo = products.get(i);
            productBuilder.append(cpOrderNo);
            if (i < products.size() - 1) {
                productBuilder.append(StringDecoder.decode(new byte[]{}, 207));
            }
        }

        // The report value depends on whether any of these orders is still pending in the manager.
        boolean containMissedOrder = missOrderManager.containsAnyPending(products);
        if (!TextUtils.isEmpty(productBuilder.toString())) {
            PaymentReporter.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 144),
                    containMissedOrder ? StringDecoder.decode(new byte[]{}, 181)
                            : StringDecoder.decode(new byte[]{}, 169),
                    productBuilder.toString());
        }
    }

    /**
     * Notification type 1 makes every registered account callback receive
     * onVivoAccountLoginCancel.
     */
    public void onLoginCancel(String reason) {
        LOG.i(StringDecoder.decode(new byte[]{}, 80), Decrypter.decode(new byte[]{}, 244));
        notifyLoginResult(1, null, -1);
        PaymentReporter.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 50), new String[]{});
    }

    public void requestCommunity(final VivoCommunityCallback callback) {
        if (appContext == null) {
            return;
        }
        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    communityCallback = callback;
                    AuthTask task = sessionManager.getCurrentTask();
                    // Plugin connections below version 620 get an immediate false result, and no
                    // command is sent.
                    if (task instanceof PluginConnection && ((PluginConnection) task).isBelowVersion620()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand requestCommunityCommand = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(),
                            requestCommunityCommand);
                }
            }
        });
    }

    /**
     * Delivers once and clears the callback so a repeated result is dropped.
     */
    public void onCommunityResult(boolean success, String code, String data) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(success, code, data);
            communityCallback = null;
        }
    }

    public void onLoginTimeout(String reason) {
    }

    public void startPay(final Activity activity, final VivoPayInfo info,
                         final VivoPayCallback callback) {
        if (info == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        // For type 2, the ext uid becomes the current package in RecordCache before posting, so it
        // is set even if the payment is later parked.
        if (appType == 2) {
            RecordCache.getInstance().setCurrentPackage(info.getExtUid());
        }
        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    pendingPayType = -1;
                    // Pay infos with a second number need checkPayVersion to pass; a failure
                    // returns without calling the callback.
                    if (info.hasSecondNum() && !assistHelper.checkPayVersion(activity)) {
                        return;
                    }
                    if (assistHelper.startPay(activity, info, callback, appType)) {
                        triggerReport();
                        // The callback is stored before the jump so that the result methods can
                        // find it by the same key.
                        payCallbacks.put(info.getCallbackKey(), callback);
                        JumpCommand command = null;
                        int multiClentVersion = Helpers.getAppVersionCode(appContext,
                                StringDecoder.decode(new byte[]{}, 27));
                        // Jump type by case: withhold pay uses 45 with account params. Without ext
                        // uid and access openid, clients below 1500 use 27 after unitConvert, but
                        // only when the task is a plugin connection; newer clients use 39.
                        // Everything else uses 3 with account params, and clients below 1500 first
                        // register the client type.
                        if (info.isWithHoldPay()) {
                            Map<String, String> params = buildPayParams(info);
                            command = new JumpCommand(activity, 45, params);

                        } else if (TextUtils.isEmpty(info.getExtUid())
                                && TextUtils.isEmpty(info.getAccessOpenid())) {
                            if (multiClentVersion < 1500) {
                                info.unitConvert();
                                AuthTask task = sessionManager.getCurrentTask();
                                if (task instanceof PluginConnection) {
                                    ((PluginConnection) task).registerClient(0);
                                    command = new JumpCommand(activity, 27, info.toMapParams());
                                }
                            } else {
                                command = new JumpCommand(activity, 39, info.toMapParams());
                            }
                        } else {
                            if (multiClentVersion < 1500) {
                                // The client type is 1 when appType is -1, and appType itself
                                // otherwise.
                                int type = 1;
                                if (appType != -1) {
                                    type = appType;
                                }
                                AuthTask task = sessionManager.getCurrentTask();
                                if (task instanceof PluginConnection) {
                                    ((PluginConnection) task).registerClient(type);
                                }
                            }
                            Map<String, String> params = buildPayParams(info);
                            command = new JumpCommand(activity, 3, params);
                        }
                        logPayInfo(info);
                        CommandClient.getInstance().sendCommandToServer(
                                activity.getPackageName(), command);
                        // The payment is reported only after the command has been sent.
                        PaymentReporter.reportPayment(activity, info);

                    }
                } else {
                    pendingPayType = 1;
                    currentActivity = activity;
                    pendingPayInfo = info;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Same flow as startPay, with payType added to the params. Jump types are 27 or 39 without
     * account ids and 40 with them; 27 and 40 are built only when the task is a plugin connection.
     */
    public void startPayWithType(final Activity activity, final VivoPayInfo info,
                                 final VivoPayCallback callback, final int payType) {
        if (info == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    pendingPayType = -1;
                    // hasST tells the pay flow whether an ext uid is present when it decides on
                    // redirection.
                    boolean hasST = !TextUtils.isEmpty(info.getExtUid());
                    if (info.hasSecondNum() && !assistHelper.checkPayVersion(activity)) {
                        return;
                    }
                    if (assistHelper.redirectToClientPay(activity, info, callback, payType,
                            appType, hasST)) {
                        triggerReport();
                        payCallbacks.put(info.getCallbackKey(), callback);
                        JumpCommand command = null;
                        if (TextUtils.isEmpty(info.getExtUid()) && TextUtils
                                .isEmpty(info.getAccessOpenid())) {
                            int multiClentVersion = Helpers.getAppVersionCode(appContext,
                                    StringDecoder.decode(new byte[]{}, 181));
                            if (multiClentVersion < 1500) {
                                info.unitConvert();
                                Map<String, String> params = info.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 39), String.valueOf(payType));
                                AuthTask task = sessionManager.getCurrentTask();
                                if (task instanceof PluginConnection) {
                                    ((PluginConnection) task).registerClient(0);
                                    command = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String, String> params = info.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 131), String.valueOf(payType));
                                command = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            AuthTask task = sessionManager.getCurrentTask();
                            Map<String, String> params = buildPayParams(info);
                            params.put(Decrypter.decode(new byte[]{}, 127), String.valueOf(payType));
                            if (task instanceof PluginConnection) {
                                command = new JumpCommand(activity, 40, params);
                            }
                        }
                        logPayInfo(info);
                        CommandClient.getInstance().sendCommandToServer(
                                activity.getPackageName(), command);
                        PaymentReporter.reportPayment(activity,
                                info);

                    }
                } else {
                    pendingPayType = 2;
                    currentActivity = activity;
                    pendingPayInfo = info;
                    pendingPayCallback = callback;
                    pendingPayFlag = payType;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Single listener slot: a later call replaces the earlier listener before onCommandResult
     * fires.
     */
    public void sendCommand(BaseCommand command, CommandCallback callback, String packageName) {
        commandListener = callback;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    public void sendCommandWithListener(BaseCommand command, PayInfoListener listener,
                                        String packageName) {
        // Single listener slot, replaced on each call and read by notifyPayListener.
        payListener = listener;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    public void notifyPayListener(VivoPayInfo info) {
        if (payListener != null) {
            payListener.onPayInfo(info);
        }
    }

    /**
     * Result codes: -3 for missing info or info that fails its own check, -1 when checkMinVersion
     * fails. A null callback or activity returns without any result.
     */
    public void startSignPay(final Activity activity, final SignPayInfo info,
                             final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (info == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {
            public void run() {
                if (ensureEnvironment()) {
                    pendingPayType = -1;
                    if (!info.check()) {
                        String infoString = info.toString();
                        LOG.d(Decrypter.decode(new byte[]{}, 127), infoString);
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!assistHelper.checkMinVersion(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    // Stored under the agreement number, which handleSignPayResult receives back
                    // as transNo.
                    signCallbacks.put(info.getCpAgreementNo(), callback);

                    // A blank uid is filled from the stored record's link for the host package,
                    // when such a record exists.
                    if (TextUtils.isEmpty(info.getUid())) {
                        RecordEntry record = RecordCache.getInstance().getRecordForPackage(hostPackage);
                        if (record != null) {
                            info.setUid(record.getLink());
                        }
                    }
                    JumpCommand command = new JumpCommand(activity, 49, info.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(
                            activity.getPackageName(), command);

                } else {
                    pendingPayType = 5;
                    currentActivity = activity;
                    pendingSignInfo = info;
                    pendingSignCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Requires an agreement number, otherwise -1 is delivered at once; the withhold flag then
     * makes startPay send jump 45.
     */
    public void withholdPay(Activity activity, VivoPayInfo info, VivoPayCallback payCallback) {
        if (info == null || TextUtils.isEmpty(info.getCpAgreementNo())) {
            notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(info), payCallback);
            return;
        }
        info.setWithHoldPay(true);
        pay(activity, info, payCallback);
    }

    public void clearPayListener() {
        payListener = null;
    }

    /**
     * Requires a cp order number, otherwise -1 is delivered at once, subject to notifyPayResult's
     * non-null checks. Valid infos are marked as pushed by the SDK and go to startPay.
     */
    public void pay(Activity activity, VivoPayInfo info, VivoPayCallback payCallback) {
        if (info == null || TextUtils.isEmpty(info.getCpOrderNo())) {
            notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(info), payCallback);
            return;
        }
        info.setPushBySdk(true);
        startPay(activity, info, payCallback);
    }

    /**
     * Same checks as pay, then routes to startPayWithType with the given pay type.
     */
    public void pay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int payType) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            notifyPayResult(-1,
                    OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
            return;
        }
        vivoPayInfo.setPushBySdk(true);
        startPayWithType(activity, vivoPayInfo, vivoPayCallback, payType);
    }

    /**
     * Added on the main thread, so a login result already queued ahead of it is not delivered to
     * this callback.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }
                accountCallbacks.add(callback);
            }
        });

    }

    /**
     * Callers must make sure fillRealNameCallback is non-null; it is cleared after one delivery.
     */
    private void onRealNameResult(int realNameStatus) {
        String[] params = {String.valueOf(realNameStatus)};
        PaymentReporter.reportWithParams(appContext,
                Decrypter.decode(new byte[]{}, 109), params);
        fillRealNameCallback.onRealNameStatus(realNameStatus);
        fillRealNameCallback = null;
    }

    private void sendShowAssistView(String packageName, int x, int y, boolean fullScreen, String from) {
        // Sent only when the session state is 0.
        if (checkEnvironmentFor(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(x, y, fullScreen, from);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    private void hideAssistView(String packageName, long delay, String from) {
        // Sent only when the session state is 0, with the delay and source passed along.
        if (checkEnvironmentFor(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, from);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    private void showAssistView(String from) {
        LOG.d(Decrypter.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 241));
        // Skipped when no record exists and either the client is below 1500 or login is not
        // allowed; for example version 1600, no record and login allowed goes on.
        boolean isSuit = RecordCache.getInstance().getRecordForPackage(appContext.getPackageName()) != null;
        boolean isOldClient = Helpers.getAppVersionCode(appContext,
                StringDecoder.decode(new byte[]{}, 98)) < 1500;
        if (!isSuit && (isOldClient || !loginAllowed)) {
            String msg = Decrypter.decode(new byte[]{}, 149) + isSuit
                    + StringDecoder.decode(new byte[]{}, 203) + isOldClient
                    + StringDecoder.decode(new byte[]{}, 101) + loginAllowed;
            LOG.i(Decrypter.decode(new byte[]{}, 142), msg);
            return;
        }
        // Sent only in monitor state 4; with no top activity the view is treated as full screen.
        if (ActivityMonitor.getInstance().getState() == 4) {
            if (assistViewSize == null) {
                assistViewSize = LastRequestStore.getInstance(appContext).getAssistViewPosition();
            }
            Activity activity = getTopActivity();
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            sendShowAssistView(appContext.getPackageName(), assistViewSize[0], assistViewSize[1],
                    fullScreen, from);
        }
    }

    private void hideAssistViewLater(long delay, String from) {
        String msg = Decrypter.decode(new byte[]{}, 80) + from;
        LOG.d(Decrypter.decode(new byte[]{}, 147), msg);
        if (ActivityMonitor.getInstance().getState() != 4) {
            hideAssistView(appContext.getPackageName(), delay, from);
        }
    }

    /**
     * Returns true only for state 0. States other than 0 and 2 log a warning, with a toast if
     * asked; states other than 0, 1 and 2 also post a session restart. For example, state 2
     * returns false silently, state 1 warns and returns false, and state 3 warns, restarts and
     * returns false. It throws when the context is missing or is not the host package.
     */
    private boolean checkEnvironmentFor(boolean showToast) {
        if (appContext == null) {
            throw new IllegalArgumentException(Decrypter.decode(new byte[]{}, 66));
        }
        final int state = sessionManager.getState();
        if (state != 2 && state != 0) {
            if (showToast) {
                Toast.makeText(appContext,
                        ResourceStrings.getString(Decrypter.decode(new byte[]{}, 60)),
                        Toast.LENGTH_SHORT).show();
            }
            String msg = StringDecoder.decode(new byte[]{}, 240) + state;
            LOG.w(Decrypter.decode(new byte[]{}, 204), msg, new Throwable());
        }
        if (!isHostPackage(appContext)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 47));
        }
        if (state != 0 && state != 2 && state != 1) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    String msg = StringDecoder.decode(new byte[]{}, 72) + state;
                    LOG.i(Decrypter.decode(new byte[]{}, 112), msg);
                    sessionManager.start();
                }
            });
        }
        return state == 0;
    }

    /**
     * Work posted here runs in order on the main looper; before init it is dropped.
     */
    private void postToMainThread(Runnable runnable) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Non-silent login, so account callbacks are told and a report is sent.
     */
    public void onLogin(RecordEntry entry) {
        onLogin(entry, false, StringDecoder.decode(new byte[]{}, 38));
    }

    /**
     * Shows the assist view and sends the stored login info; the silent flag suppresses account
     * callbacks and the report.
     */
    public void onLogin(RecordEntry entry, boolean silent, String from) {
        String msg = StringDecoder.decode(new byte[]{}, 253) + silent;
        LOG.i(StringDecoder.decode(new byte[]{}, 90), msg);
        if (appContext == null) {
            return;
        }
        showAssistView(Decrypter.decode(new byte[]{}, 72));
        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(LastRequestStore.getInstance(appContext).getLoginInfo(), silent);
        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
        if (!silent) {
            notifyLoginResult(0, entry, -1);
            String[] params = {Decrypter.decode(new byte[]{}, 102), from};
            PaymentReporter.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 150), params);
        }
    }

    /**
     * byCpOrder picks the lookup key: the cp order number or the transaction number. It must match
     * the key the callback was stored under.
     */
    public void onPaySuccess(OrderResultInfo info, boolean byCpOrder) {
        String msg = StringDecoder.decode(new byte[]{}, 139) + info.toString();
        LOG.d(Decrypter.decode(new byte[]{}, 96), msg);
        String cpOrderNumber;
        if (byCpOrder) {
            cpOrderNumber = info.getCpOrderNumber();
        } else {
            cpOrderNumber = info.getTransNo();
        }
        notifyPayResult(0, info, payCallbacks.get(cpOrderNumber));
        removePayCallback(cpOrderNumber);
    }

    /**
     * A blank or non-numeric code becomes -100; for example "abc" gives -100. The map entry is
     * removed whether or not a callback existed.
     */
    public void onPayResult(OrderResultInfo info, String resultCode, boolean byCpOrder) {
        String msg = StringDecoder.decode(new byte[]{}, 189) + info.toString()
                + StringDecoder.decode(new byte[]{}, 115) + resultCode;
        LOG.d(StringDecoder.decode(new byte[]{}, 170), msg);
        String cpOrderNumber;
        if (byCpOrder) {
            cpOrderNumber = info.getCpOrderNumber();
        } else {
            cpOrderNumber = info.getTransNo();
        }
        VivoPayCallback callback = payCallbacks.get(cpOrderNumber);
        if (callback != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[]{}, 27), e.toString());
            }
            notifyPayResult(code, info, callback);
        }
        removePayCallback(cpOrderNumber);
    }

    /**
     * Always delivers -1; flag only appears in the log.
     */
    public void onPayFailed(OrderResultInfo info, boolean flag, boolean byCpOrder) {
        String msg = StringDecoder.decode(new byte[]{}, 110) + info.toString()
                + StringDecoder.decode(new byte[]{}, 205) + flag;
        LOG.d(Decrypter.decode(new byte[]{}, 87), msg);
        String cpOrderNumber;
        if (byCpOrder) {
            cpOrderNumber = info.getCpOrderNumber();
        } else {
            cpOrderNumber = info.getTransNo();
        }
        notifyPayResult(-1, info, payCallbacks.get(cpOrderNumber));
        removePayCallback(cpOrderNumber);
    }

    public void setAssistViewPosition(int x, int y) {
        // The array is created on first use, so a position set before showAssistView replaces the
        // stored one.
        if (assistViewSize == null) {
            assistViewSize = new int[2];
        }
        assistViewSize[0] = x;
        assistViewSize[1] = y;
        // Persisted so that a later lazy load in showAssistView returns it.
        LastRequestStore.getInstance(appContext).saveAssistViewPosition(x, y);
    }

    public void updateAbility(int ability, boolean enabled) {
        assistHelper.updateAbility(ability, enabled);
    }

    public void updateAbilities(boolean first, boolean second, int value) {
        assistHelper.updateAbilities(first, second, value);
    }

    /**
     * "true" in any letter case gives status 1; any other value or null gives 2. Nothing happens
     * without a waiting callback.
     */
    public void onFillRealNameResult(String status, String result) {
        String msg = Decrypter.decode(new byte[]{}, 186) + status
                + Decrypter.decode(new byte[]{}, 66) + result;
        LOG.d(Decrypter.decode(new byte[]{}, 127), msg);
        if (fillRealNameCallback != null) {
            if (result != null) {
                if (Boolean.parseBoolean(result)) {
                    onRealNameResult(1);
                } else {
                    onRealNameResult(2);
                }
            } else {
                onRealNameResult(2);
            }
        }
    }

    /**
     * Does nothing when info or callback is null, so a lookup that missed calls nothing and
     * reports nothing.
     */
    public void notifyPayResult(int code, OrderResultInfo info, VivoPayCallback callback) {
        if (info != null && callback != null) {
            callback.onVivoPayResult(code, info);
            String[] params = {null, String.valueOf(code), info.getTransNo()};
            PaymentReporter.reportWithParams(appContext, StringDecoder.decode(new byte[]{}, 210), params);
        }
    }

    /**
     * Type 0 is login, 1 cancel, 2 logout with reason. The stored preference flag is true only for
     * a login with an entry, and the entry's link is saved as the last uid. Type 0 falls back to
     * the backup auth token when the main one is empty and applies pay config from the entry.
     */
    private void notifyLoginResult(int type, RecordEntry entry, int reason) {
        Context context = appContext;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean loggedIn = type == 0 && entry != null;
            preferences.edit()
                    .putBoolean(Decrypter.decode(new byte[]{}, 139), loggedIn).commit();
            if (entry != null) {
                LastRequestStore.getInstance(appContext).setLastUid(entry.getLink());
            }
        }
        HashSet<VivoAccountCallback> set = accountCallbacks;
        if (set != null) {
            for (VivoAccountCallback callback : set) {
                if (callback == null) {
                    continue;
                }
                String msg = Decrypter.decode(new byte[]{}, 69) + callback.toString();
                LOG.d(Decrypter.decode(new byte[]{}, 49), msg);
                if (type == 0) {
                    String authToken = entry.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 186), Decrypter.decode(new byte[]{}, 188));
                        authToken = entry.getBackupAuthToken();
                    }
                    callback.onVivoAccountLogin(StringMasker.maskString(entry.getName()), entry.getName(),
                            authToken);
                    PayManager.getInstance().applyConfig(entry);
                    continue;
                }
                if (type == 2) {
                    callback.onVivoAccountLogout(reason);
                    continue;
                }
                callback.onVivoAccountLoginCancel();
            }
        }
    }

    /**
     * Answers from this instance for the host package, and asks CommandServer for any other
     * package.
     */
    public static int queryAppType(Context context, String packageName) {
        if (isHostPackage(context)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    /**
     * Returns false before init, while the host package is still empty.
     */
    private static boolean isHostPackage(Context context) {
        String host = getInstance().getHostPackageName();
        return !TextUtils.isEmpty(host) && host.equals(context.getPackageName());
    }

    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (ensureEnvironment()) {
                    realNameCallback = callback;
                    int appVersionCode = Helpers.getAppVersionCode(activity,
                            Decrypter.decode(new byte[]{}, 69));
                    // Versions 1 to 639 fail at once; 640 or above, as well as 0 or below, send
                    // the command.
                    if (appVersionCode > 0 && appVersionCode < 640) {
                        if (realNameCallback != null) {
                            realNameCallback.onGetRealNameInfoFailed();
                            realNameCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * An age of -1 means failure; the callback is cleared after one delivery.
     */
    public void onRealNameInfoResult(boolean isRealName, int age) {
        VivoRealNameInfoCallback callback = realNameCallback;
        if (callback != null) {
            if (age == -1) {
                callback.onGetRealNameInfoFailed();
            } else {
                callback.onGetRealNameInfoSucc(isRealName, age);
            }
            realNameCallback = null;
        }
    }

    public void sendUnionCommand(final Context context, final String type, final String params,
                                 final VivoCallback callback) {
        String msg = Decrypter.decode(new byte[]{}, 13) + type;
        LOG.d(StringDecoder.decode(new byte[]{}, 66), msg);
        if (context == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (ensureEnvironment()) {
                    // Clients at 640 or below get an immediate callback with a fixed code and
                    // empty data; newer ones register the callback under its type.
                    if (Helpers.getAppVersionCode(context,
                            StringDecoder.decode(new byte[]{}, 191)) <= 640) {
                        callback.onCallbackResult(type, StringDecoder.decode(new byte[]{}, 162), "");
                        return;
                    }
                    callbacks.put(type, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(type, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Removes the entry even when no callback was found.
     */
    public void onUnionCommandResult(String type, String code, String data) {
        VivoCallback callback = callbacks.get(type);
        if (callback != null) {
            callback.onCallbackResult(type, code, data);
        }
        callbacks.remove(type);
    }

    /**
     * Dismisses the current dialog whichever activity created it, as long as the given activity is
     * live.
     */
    private void dismissProgressDialogFor(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ProgressDialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The environment check runs on the calling thread, and only the registration is posted. When
     * not ready, the details are parked under code 4.
     */
    public void registerLogin(Activity activity, final String userName, final String password,
                              final String mobile, final String token) {
        if (appContext == null) {
            return;
        }
        if (ensureEnvironment()) {
            pendingPayType = -1;
            final RecordEntry entry = new RecordEntry();
            entry.setName(userName);
            entry.setPassword(password);
            entry.setMobile(mobile);
            entry.setToken(token);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RecordCache.getInstance().register(appContext.getPackageName(), entry, null);
                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(userName, password, mobile, token);
                    CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
                }
            });
        } else {
            pendingPayType = 4;
            showProgressDialog(activity);
            pendingUserName = userName;
            currentActivity = activity;
            pendingPassword = password;
            pendingMobile = mobile;
            pendingToken = token;
        }
    }

    /**
     * Only FORUM and SECRETARY do anything; other jump types are ignored.
     */
    public void jumpTo(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(Decrypter.decode(new byte[]{}, 132), Decrypter.decode(new byte[]{}, 10));
            return;
        }
        if (appContext == null) {
            LOG.e(Decrypter.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 79));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToCommunity();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    /**
     * The handler is stored first. It then hears (false, 1) when the session is not ready and
     * (false, 2) without query ability; otherwise registerSecretary runs.
     */
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 140));
        }
        secretaryHandler = handler;
        if (checkEnvironmentFor(false)) {
            if (!assistHelper.hasQueryAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Reports status 1 when not ready and 2 without recharge ability; otherwise the status arrives
     * later through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                vibrateCallback = callback;
                if (!ensureEnvironment()) {
                    onVibrateStatus(1);
                    return;
                }
                if (!assistHelper.hasRechargeAbility()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
            }
        });
    }

}
