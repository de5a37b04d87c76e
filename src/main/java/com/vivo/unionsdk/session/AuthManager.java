/*
 * Runs one authentication request at a time through a process-wide singleton. authenticate stores
 * the caller's callback, activity and app id, loads cached account details for the package, fills
 * the shared params map, and then either opens a plugin connection or launches login directly.
 * When the plugin connection answers through onResult, login is launched with the same stored
 * state, and onVerifyOk or onVerifyFailed later notify the callback, report the outcome and clear
 * the per-request state. Commands and ability checks use the bound plugin service when dynamic
 * mode is on, and otherwise go through CommandClient.
 */
package com.vivo.unionsdk.session;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.LoginLauncher;
import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.auth.AuthTask;
import com.vivo.unionsdk.auth.PluginConnection;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * verify manager class
 */
public class AuthManager implements AuthTask.AuthTaskListener {

    /**
     * Static nested holder whose field is created when the class is first loaded, which is the
     * first getInstance call unless the public field is touched directly.
     */
    public static class AuthManagerHolder {

        /**
         * inner singleton
         */
        public static AuthManager instance = new AuthManager();
    }

    /** single instance holder */
    public static AuthManager getInstance() {
        return AuthManagerHolder.instance;
    }

    private Activity activity;

    private AuthenticCallback callback;

    private PluginConnection pluginClient;

    private String userId;

    private String userName;

    private String appId;

    private String token;

    /**
     * Guard set by authenticate and cleared only by the delayed runnable, not by the verify
     * callbacks.
     */
    private boolean authenticating = false;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first creates
     * the singleton, and that thread must have one.
     */
    private Handler handler = new Handler();

    private AuthManager() {

    }

    /**
     * Returns null when there is no connection or it has no bound service yet, which makes callers
     * fall back to CommandClient.
     */
    private ExecuteServiceAIDL getExecuteService() {
        if (pluginClient == null || pluginClient.getService() == null) {
            return null;
        }

        return pluginClient.getService();
    }

    /**
     * Clears only the per-request objects and controller listeners; appId, token, userId, userName
     * and params keep their values for the next request.
     */
    private void reset() {
        activity = null;
        pluginClient = null;
        callback = null;
        SdkController.getInstance().clearCommandListener();
        SdkController.getInstance().clearPayListener();
    }

    /**
     * Only in dynamic mode: reads another package's version code and opens a PluginConnection with
     * this object as listener, so its outcome arrives in onResult; a null pluginClient tells
     * authenticate to launch login itself.
     */
    private void initPluginClient(Context context) {
        if (isServiceAvailable()) {
            int version = Helpers.getAppVersionCode(context,
                    StringDecoder.decode(new byte[]{}, 97));
            pluginClient = new PluginConnection(context,
                    StringDecoder.decode(new byte[]{}, 75), 1, version,
                    this);
            pluginClient.start();

            CommandClient.getInstance().init(context);
        } else {
            pluginClient = null;
        }
    }

    /**
     * When no record exists for the package, userId and userName keep whatever an earlier request
     * left in them.
     */
    private void loadAccountInfo(String pkgName) {
        RecordEntry entry = RecordCache.getInstance().getRecordForPackage(pkgName);
        if (entry != null) {
            userId = entry.getLink();
            userName = entry.getName();
        }
    }

    @Override
    public void onResult(int result) {
        // A nonzero result drops the connection so later sendCommand and checkApkAbility2 calls
        // take the CommandClient path; login is launched in both cases.
        if(result != 0){
            pluginClient = null;
        }
        LoginLauncher.create(callback, activity, appId, token,userId, userName).launch();
    }

    /**
     * Logs and reports the numeric reason, for example 3 reported as "3", then resets; after reset
     * the callback is null, so a repeated call reports again but notifies nobody.
     */
    public void onVerifyFailed(int reason) {
        String error = StringDecoder.decode(new byte[]{}, 246) + reason;
        LOG.d(StringDecoder.decode(new byte[]{}, 100), error);
        if (callback != null) {
            callback.verifyFailed(reason);
        }

        PaymentReporter.reportWithParams(activity, Decrypter.decrypt(new byte[]{}, 55), reason + "");
        reset();
    }

    public void onVerifyOk() {
        LOG.d(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 93));
        if (callback != null) {
            callback.verifyOk();
        }

        PaymentReporter.reportWithParams(activity, StringDecoder.decode(new byte[]{}, 183),
                Decrypter.decrypt(new byte[]{}, 22));
        reset();
    }

    /**
     * Overwrites three keys in the one shared map on each request; a null token or account value
     * is stored as null, which HashMap allows.
     */
    private void putParams() {
        params.put(StringDecoder.decode(new byte[]{}, 117), token);
        params.put(StringDecoder.decode(new byte[]{}, 16), userId);
        params.put(StringDecoder.decode(new byte[]{}, 8), userName);
    }

    public void authenticate(AuthenticCallback callback, Activity activity,
                             String appId) {
        // A call while the guard is set returns without touching the callback at all.
        if(authenticating) {
            return;
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 167),
                Decrypter.decrypt(new byte[]{}, 52) + activity.getPackageName());
        // Repeated calls within one second are ignored
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);
        authenticating = true;
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;

        // Must run before putParams so the params carry this package's cached account.
        loadAccountInfo(activity.getPackageName());
        putParams();

        PaymentReporter.reportWithParams(this.activity, StringDecoder.decode(new byte[]{}, 208),
                new String[0]);

        initPluginClient(activity);

        // Non-null means the plugin path was taken and login waits for onResult.
        if (pluginClient == null) {
            LoginLauncher.create(callback, activity, appId, token,userId, userName).launch();
        }
    }

    public void sendCommand(String getway, BaseCommand command) {
        if (isServiceAvailable() && getExecuteService() != null) {
            sendCommandLocal(getway, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(getway, command);
        }
    }

    private void sendCommandLocal(String getway, BaseCommand command) {
        try {
            ExecuteServiceAIDL executeService = getExecuteService();
            if (executeService != null) {
                // A RemoteException is only logged below; the command is then dropped rather than
                // resent to the server.
                executeService.doCommand(command.getCommandKey(),
                        command.getJsonArg(), getway, 0x12a3);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 253), Decrypter.decrypt(new byte[]{}, 48), e);
        }
    }

    /**
     * getParams hands out this live map, so callers see later overwrites.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    public Map<String, String> getParams() {
        return params;
    }

    public boolean checkApkAbility2(String type) {
        if (isServiceAvailable() && getExecuteService() != null) {
            return checkApkAbilityLocal(type);
        } else {
            return CommandClient.getInstance().checkApkAbility(type);
        }
    }

    public boolean isServiceAvailable() {
        return DynamicClientManager.getInstance().isDynamicEnabled();
    }

    /**
     * Returns false when the service is gone or the remote call throws.
     */
    private boolean checkApkAbilityLocal(String type) {
        boolean result = false;
        if (getExecuteService() != null) {
            try {
                result = getExecuteService().checkApkAbility(type, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
