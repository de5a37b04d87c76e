/*
 * Binds the host app to a separately installed plugin service over AIDL and turns the plugin's
 * callbacks into calls on SdkController. start() may first launch the plugin activity, then binds
 * after 100 ms; failed binds go through retryBind, which can relaunch the activity and bind again.
 * On connection the code registers either separate callback stubs (plugin below 600) or one client
 * stub. It then either reports success to the listener or, after a disconnect, resends the
 * reconnect, login-restore and pending commands. Binder-thread callbacks are posted to the main
 * looper, and activityStarted, retryCount, needReconnect and pendingCommand are shared across
 * these paths.
 */
package com.vivo.unionsdk.auth;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

public class PluginConnection extends AuthTask {
    /**
     * Set only after startActivity returns without throwing; retryBind reads it so one retry
     * series launches the activity at most once, and clears it when the series ends.
     */
    private boolean activityStarted = false;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected, so getService and
     * registerClient can meet null before the first connection or after a loss.
     */
    private ExecuteServiceAIDL service;
    /**
     * Counts bind attempts in the current retry series; reset to 0 when a bind is accepted or
     * after the third failure.
     */
    private int retryCount;
    /**
     * Tied to the context's main looper, so every SdkController and RecordCache call from a plugin
     * callback runs on the main thread.
     */
    private Handler mainHandler;
    private int sdkVersion = 0;
    /**
     * Set on disconnect so the next onServiceConnected restores state instead of reporting a
     * first-time result to the listener.
     */
    private boolean needReconnect = false;
    /**
     * Holds a single command; a second sendCommand before the next reconnect replaces the first.
     */
    private BaseCommand pendingCommand = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // Plugins below version 600 take the individual callbacks instead of a client
                if (sdkVersion < 600) {
                    service.registerCallBack(context.getPackageName(),
                            accountCallBack, payRechargeCallBack,
                            context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    service.registerClient(clientStub, context.getPackageName(), appId, appVersionCode, 4771);
                    service.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                LOG.e(Decrypter.decrypt2(new byte[]{}, 120), Decrypter.decrypt2(new byte[]{}, 11) + activityStarted + Decrypter.decrypt2(new byte[]{}, 243) + retryCount);
                // A failed registration starts the retry path, and the return skips both the
                // listener result and the reconnect handling.
                retryBind();
                e.printStackTrace();
                return;
            }

            LOG.i(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 175) + needReconnect);

            // On a first connection the listener gets 0; on a reconnect it is not called again.
            if (!needReconnect) {
                listener.onResult(0);
            } else {
                // Order on reconnect: the reconnect command goes first, then the restored login
                // state, then any pending command.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        new ClientReconnectRemoteCommand());
                // The cached record for this package is replayed. When it has a url, the record
                // stored under that url is attached as its parent.
                RecordEntry record = RecordCache.getInstance().getRecordForPackage(context.getPackageName());
                if (record != null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 89),
                            StringDecoder.decode(new byte[]{}, 146) + record.getName());
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(record);
                    if (record.hasUrl()) {
                        RecordEntry parentRecord = RecordCache.getInstance().getRecord(record.getUrl());
                        if (parentRecord != null) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 190) + parentRecord.getName());
                            command.addParentParam(parentRecord);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }

                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            pendingCommand);
                    // Cleared after sending so the same command is not resent on a later
                    // reconnect.
                    pendingCommand = null;
                }
            }
            // Reset on both branches, so later connections count as first-time unless another
            // disconnect sets it.
            needReconnect = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.i(Decrypter.decrypt2(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 215) + componentName);
            service = null;
            needReconnect = true;

            // Lets the controller handle orders that were still open when the plugin connection
            // dropped.
            SdkController.getInstance().checkPendingOrders();
        }
    };

    /**
     * Used with plugins at version 600 or above; each server command code and its params go
     * straight to CommandClient.
     */
    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int cmdCode, String params) {
            CommandClient.getInstance().onReceiveServerCommand(cmdCode, params, true);
        }

    };

    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String userName, String openId, String authToKen) {
            LOG.i(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 138));
            // Built on the binder thread. On the main thread it is registered in RecordCache
            // before onLogin, so the cache already holds the login when the controller is
            // notified.
            RecordEntry entry = new RecordEntry();
            entry.setName(userName);
            entry.setOpenId(openId);
            entry.setAuthToken(authToKen);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RecordCache.getInstance().register(context.getPackageName(), entry, null);
                    SdkController.getInstance().onLogin(entry);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(Decrypter.decrypt2(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 157));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // loginCancel and updateCancel both end in onLoginCancel and differ only in
                    // the message passed.
                    SdkController.getInstance().onLoginCancel(StringDecoder.decode(new byte[]{}, 128));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 151));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkController.getInstance().onLoginCancel(StringDecoder.decode(new byte[]{}, 134));
                }
            });
        }

    };

    private IPayAndRechargeCallBack payRechargeCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(String game_trans_no, boolean success, String result_info, String bizId, String integrationCommand) {
            LOG.i(StringDecoder.decode(new byte[]{}, 227), Decrypter.decrypt2(new byte[]{}, 166) + game_trans_no + StringDecoder.decode(new byte[]{}, 56) + result_info);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder()
                            .transNo(game_trans_no)
                            .build();
                    // Three outcomes: success goes to onPaySuccess, a result_info equal to one
                    // fixed decoded string goes to onPayFailed, and any other text, null included,
                    // goes to onPayResult with the raw text.
                    if (success) {
                        SdkController.getInstance().onPaySuccess(info, false);
                    } else if (StringDecoder.decode(new byte[]{}, 25).equals(result_info)) {
                        SdkController.getInstance().onPayFailed(info, false, false);
                    } else {
                        SdkController.getInstance().onPayResult(info, result_info, false);
                    }

                }
            });
        }

        @Override
        public void rechargeResult(String game_trans_no, boolean success, String result_info, String bizId, String integrationCommand) {
            LOG.i(Decrypter.decrypt2(new byte[]{}, 11), Decrypter.decrypt2(new byte[]{}, 212) + result_info);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Same mapping as payResult, but with no transaction number the controller
                    // receives null order info.
                    if (success) {
                        SdkController.getInstance().onPaySuccess(null, false);
                    } else if (StringDecoder.decode(new byte[]{}, 85).equals(result_info)) {
                        SdkController.getInstance().onPayFailed(null, false, false);
                    } else {
                        SdkController.getInstance().onPayResult(null, result_info, false);
                    }
                }
            });
        }

    };

    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(String game_trans_no, boolean success, String result_info, String sdkTransNo, String extraResult) {
            LOG.i(StringDecoder.decode(new byte[]{}, 1), Decrypter.decrypt2(new byte[]{}, 172) + game_trans_no + StringDecoder.decode(new byte[]{}, 185) + result_info);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(game_trans_no)
                            .build();

                    // Same three-way mapping as the pay callback, compared against its own decoded
                    // string.
                    if (success) {
                        SdkController.getInstance().onPaySuccess(resultInfo, false);
                    } else if (StringDecoder.decode(new byte[]{}, 161).equals(result_info)) {
                        SdkController.getInstance().onPayFailed(resultInfo, false, false);
                    } else {
                        SdkController.getInstance().onPayResult(resultInfo, result_info, false);
                    }

                }
            });

        }

    };

    public PluginConnection(Context context, String appId, int appVersionCode, int sdkVersion, AuthTaskListener listener) {
        super(context, appId, appVersionCode, listener);
        this.sdkVersion = sdkVersion;
        // Created from the context's main looper, so every posted callback lands on that thread
        // whichever thread built this object.
        mainHandler = new Handler(context.getMainLooper());
    }

    private boolean bindService() {
        Intent intent = new Intent(Decrypter.decrypt2(new byte[]{}, 41));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 213));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 140)));
        // Returns only whether the system accepted the bind; the actual connection arrives later
        // in onServiceConnected.
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 88), Decrypter.decrypt2(new byte[]{}, 137)));
            // NEW_TASK is required because the context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            // On failure activityStarted stays false, so the next retryBind tries to launch the
            // activity again.
            LOG.e(Decrypter.decrypt2(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 130));
        }
    }

    // Tries to bind up to three times, then reports failure to the listener
    private void retryBind() {
        // Trace with every bind failing: retryCount goes 1, 2, 3 across three recursive calls, one
        // bind each, with no delay between them. At 3 the state is reset and the listener gets 3.
        if (!activityStarted) {
            startPluginActivity();
        }
        retryCount++;

        if (bindService()) {
            // A successful bind resets both flags so a later failure starts a fresh series of
            // three attempts.
            activityStarted = false;
            retryCount = 0;
            return;
        } else if (retryCount < 3) {
            retryBind();
            return;
        } else {
            activityStarted = false;
            retryCount = 0;
            // The listener may be null here, in which case the failure goes unreported.
            if (listener != null) {
                listener.onResult(3);
            }
        }
    }

    public int getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * Uses the same 600 threshold as the registration branch in onServiceConnected.
     */
    public boolean isBelowVersion600() {
        if (sdkVersion < 600) {
            return true;
        }
        return false;
    }

    public boolean isBelowVersion620() {
        if (sdkVersion < 620) {
            return true;
        }
        return false;
    }

    /**
     * Stores the new version code and registers again using the 600+ protocol. Any exception,
     * including one from a null service, is logged and swallowed, while the new version code stays
     * stored.
     */
    public void registerClient(int versionCode) {
        try {
            this.appVersionCode = versionCode;
            service.registerClient(clientStub, context.getPackageName(), appId, this.appVersionCode, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 54), Decrypter.decrypt2(new byte[]{}, 5) + e);
        }
    }

    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // On non-vivo devices the plugin activity is launched before binding; on vivo devices only
        // the bind is attempted.
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }

        // Binding is posted 100 ms later on the main thread rather than done at once.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean success = bindService();
                LOG.i(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 241) + sdkVersion + Decrypter.decrypt2(new byte[]{}, 183) + success);
                // This first bind sits outside retryBind's count, so with every bind failing a
                // start makes four bind attempts in all: one here plus three in retryBind.
                if (!success && retryCount < 3) {
                    retryBind();
                }
            }
        }, 100);
    }

    public void sendCommand(BaseCommand cmd) {
        LOG.i(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 169) + cmd);
        // The command is sent only from onServiceConnected on the reconnect path, then cleared.
        this.pendingCommand = cmd;
        // Binds again even if a connection already exists; a true bind result does not mean the
        // command has been sent.
        retryBind();
    }

    public ExecuteServiceAIDL getService() {
        // May be null before the first connection or after a disconnect, so callers must check it.
        return service;
    }
}
