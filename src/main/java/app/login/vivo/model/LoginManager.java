/*
 * Singleton that ties a VivoUnionSDK login to two triggers. Sign-in starts from whichever of
 * registerAccountListener and notifyPrivacyAgreed runs second, because each checks for the state
 * the other leaves. init keeps the application context and, when given an Activity, that activity,
 * which registerAccountCallback and login use. The SDK's account callback forwards every event to
 * the listener and passes login and cancel results to the callbacks list.
 */
package app.login.vivo.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.deviceinfo.DeviceInfo2;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import sdk.account.callback.vivo.ResultCallback;
import sdk.account.callback.vivo.VivoAccountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The vivo account login: starts the client SDK once the privacy terms are agreed, hands the pay channel's account
 * listener to the SDK, and signs in through the SDK once both are there. The listener and the callbacks hear what
 * the SDK answers: a callback gets the account's open id, or "" when the sign-in was cancelled.
 */
public class LoginManager {

    /**
     * Built by the first getInstance call; it and its fields live for the rest of the process.
     */
    private static LoginManager instance;

    /**
     * Copy-on-write, so a callback added while results are delivered doesn't break the loop and
     * hears only the next result. A callback added twice hears each result twice.
     */
    private final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();
    private Context context;
    private Activity activity;
    private VivoAccountListener accountListener;
    private boolean privacyAgreed;
    private String channelId;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * An Application or other non-Activity context leaves the stored activity as it was, so
     * notifyPrivacyAgreed never replaces one set earlier.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /** A callback hears the result of each login: the account's open id, or "" when the login was cancelled. */
    public void addCallback(ResultCallback callback) {
        callbacks.add(callback);
    }

    public void registerAccountListener(Context context, final VivoAccountListener listener) {
        init(context);
        accountListener = listener;
        // Uses the activity kept by init, so this call should get an Activity, or one must have
        // reached init earlier.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                listener.onVivoAccountLogin(userName, openId, authToken);
                notifyCallbacks(openId);
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                listener.onVivoAccountLogout(reason);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                listener.onVivoAccountLoginCancel();
                notifyCallbacks("");
            }
        });
        // Each call made after the privacy agreement signs in again.
        if (privacyAgreed) {
            signIn();
        }
    }

    public void notifyPrivacyAgreed(Application application) {
        init(application);
        privacyAgreed = true;
        VivoUnionSDK.onPrivacyAgreed(application);
        // The SDK is started only here, after onPrivacyAgreed, so no login can begin before the
        // terms are agreed.
        VivoUnionSDK.initSdk(application, DeviceInfo2.getAppId(), new VivoConfigInfo());
        if (accountListener != null) {
            signIn();
        }
    }

    private void signIn() {
        VivoUnionSDK.login(activity);
    }

    private void notifyCallbacks(String openId) {
        for (ResultCallback callback : callbacks) {
            callback.onResult(openId);
        }
    }
}
