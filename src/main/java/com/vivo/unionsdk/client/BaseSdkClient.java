/*
 * Sets up the SDK client and supplies the shared behaviour behind its public calls. initSdk reads
 * the init params into configInfo and checks that it runs on the main thread with a non-empty
 * token. It then compares the current process with the configured one; in any other process it
 * returns early and leaves otherProcess set for subclasses to read. In the chosen process it
 * starts the singletons, schedules a remote config fetch that caches a navigation flag, and stores
 * the token. It then installs a hook whose completion task loads components and calls
 * onInitFinished. ActivityMonitor state goes to 1 at start, 2 after loading, and 3 then 4 on login
 * registration.
 */
package com.vivo.unionsdk.client;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.call.handler.HandlerFactory;
import com.vivo.unionsdk.tasks.TaskLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ClientContextProvider;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.session.SdkLauncher;
import com.vivo.unionsdk.activity.ActivityMonitor;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Set to true by checkMainProcess when the current process name differs from the configured
     * one, and never set back to false in the code here.
     */
    public boolean otherProcess;
    /**
     * Filled from the init params in initSdk; checkMainProcess may change its app type, and
     * DefaultSdkClient passes it on to SdkController.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public void initSdk(final Context context, String token, Map<String, String> initParams, final SdkInitCallback callback, InitCallback initCallback) {
        configInfo.fromMap(initParams);
        configInfo.setInitCallback(initCallback);

        // Runs before checkMainProcess, so the launcher receives the app type as given, even -1,
        // before that value is replaced by 1.
        SdkLauncher.getInstance().setEnabledAndType(configInfo.isPassPrivacy(), configInfo.getAppType());

        // Throws IllegalArgumentException off the main looper or on an empty token, before
        // anything is initialized; the boolean it returns is ignored and the outcome is read
        // through otherProcess.
        checkMainProcess(context, token, configInfo);
        if (otherProcess) {
            return;
        }

        Wave.init();
        SdkBootstrap.init(context);
        // ChannelInfoManager and ConfigStore must be initialized before updateVivoFlag, which
        // calls ConfigStore.requestConfig.
        ChannelInfoManager.getInstance().init(context);
        ConfigStore.getInstance().init(context);

        updateVivoFlag(context);
        AuthManager.getInstance().setToken(token);

        ActivityMonitor.getInstance().setState(1);

        // The task passed here is the only place in this class that calls callback.onInitFinished,
        // so the caller is told init finished only once the task runs.
        HookInstaller.install(context, initParams.get(Decrypter.decode(new byte[]{}, 67)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(Decrypter.decode(new byte[]{}, 145), Decrypter.decode(new byte[]{}, 149));
                // Components are loaded with the context from ClientContextProvider, not the
                // caller's context.
                TaskLoader.loadComponents(ClientContextProvider.getContext(), initParams);
                ActivityMonitor.getInstance().setState(2);
                callback.onInitFinished();
            }
        });
    }

    /**
     * Picks the config key by whether the device is a vivo phone, requests remote config for the
     * app's package, and once it loads stores under the same key whether the fetched string names
     * the fixed marker or this device's product name.
     */
    private void updateVivoFlag(final Context context) {
        final String keyNav;
        if (Helpers.isVivoMobile()) {
            keyNav = Decrypter.decode(new byte[]{}, 80);
        } else {
            keyNav = StringDecoder.decode(new byte[]{}, 238);
        }

        ConfigStore.getInstance().requestConfig(context.getPackageName(), new ConfigStore.OnLoadedCallback() {
            @Override
            public void onLoaded() {
                String nav = ConfigStore.getInstance().getString(keyNav, "");
                boolean hasNav = false;
                if (!TextUtils.isEmpty(nav)) {
                    // If the product name is "X1" and nav holds "X1,X2", hasNav becomes true; a
                    // missing or empty value leaves it false.
                    if (nav.contains(Decrypter.decode(new byte[]{}, 23)) || nav.contains(Device.getProductName())) {
                        hasNav = true;
                    }
                }
                // A false result is written too, so a later load can clear a flag set by an
                // earlier one.
                LocalConfigStore.getInstance(context).putBoolean(keyNav, hasNav);
            }
        });
    }

    @Override
    public void onCrash(Throwable t) {
        StabilityMonitor.getInstance().report(t, true);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        Map<String, String> bundle = new HashMap<>();
        bundle.put(StringDecoder.decode(new byte[]{}, 20), Decrypter.decode(new byte[]{}, 118));
        bundle.put(StringDecoder.decode(new byte[]{}, 79), activity.getPackageName());
        bundle.put(StringDecoder.decode(new byte[]{}, 114), activity.getPackageName());
        // The same key as on the first put is used again here, so this value replaces the one
        // stored earlier in the map.
        bundle.put(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 79));
        bundle.put(StringDecoder.decode(new byte[]{}, 229), Decrypter.decode(new byte[]{}, 214));

        JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 113),
                activity.getPackageName(), bundle);
    }

    @Override
    public void showCoolLight(int sec) {

    }

    @Override
    public void gameVibrate(int intensity) { }

    @Override
    public void cancelVibrate() { }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Starts the launcher that initSdk configured with the privacy flag and app type.
        SdkLauncher.getInstance().start(context);
    }


    /**
     * With no configured process name, the package name is used. For example, with package
     * "com.game" and current process "com.game:remote", the names differ, otherProcess becomes
     * true and false is returned.
     */
    private boolean checkMainProcess(Context context, String token, VivoConfigInfo configInfo){
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 250));
        }

        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException(Decrypter.decode(new byte[]{}, 126));
        }

        String userProcess = configInfo.getProcessName();
        if(TextUtils.isEmpty(userProcess)){
            userProcess = context.getPackageName();
        }

        // An app type of -1 is replaced by 1 in the shared configInfo, and that changed object is
        // what later reaches SdkController.
        if(configInfo.getAppType() == -1){
            configInfo.setAppType(1);
        }

        String curProcess = Helpers.getCurrentProcessNameNew(context);
        String logMessage = StringDecoder.decode(new byte[]{}, 103) + userProcess + StringDecoder.decode(new byte[]{}, 127) + curProcess;
        LOG.d(Decrypter.decode(new byte[]{}, 190), logMessage);

        if (!userProcess.equals(curProcess)) {
            otherProcess = true;
            return false;
        }

        return true;
    }

    /**
     * Enter user authentication
     */
    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String openId) {
        AuthManager.getInstance().authenticate(authenticCallback, activity, openId);
    }

    /**
     * SDK call, dispatched to the handler created for it
     * @param sdkCall
     */
    @Override
    public void doCall(SdkCall sdkCall) {
        // A new handler is chosen for each call and is given this client along with the call.
        HandlerFactory.createHandler(sdkCall).handle(this, sdkCall);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // Only registers the callback; it is not invoked from this method.
        ChannelInfoManager.getInstance().registerCallback(callback);
    }

    @Override
    public void reset() { }

    @Override
    public void sendCommand(Context context, String command, String param, VivoCallback callback) { }

    @Override
    public void registerLoginInfo(Activity activity, String username, String uniqueId, String userAvatar, String param) {
        // Move past the init states once login info is registered
        if ( ActivityMonitor.getInstance().getState() <= 2) {
            // Runs only while the state is 2 or lower, so a repeated call after the state reaches
            // 4 changes nothing.
            ActivityMonitor.getInstance().setState(3);
            ActivityMonitor.getInstance().setState(4);
        }
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) { }

    @Override
    public String getVersion() {
        return Decrypter.decode(new byte[]{}, 160);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) { }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) { }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback) { }
}
