package app.login.vivo.model;

import android.app.Application;
import android.content.Context;

import sdk.account.callback.vivo.ResultCallback;
import sdk.account.callback.vivo.VivoAccountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The vivo account login: keeps the account listener of the pay channel and the callbacks that wait for the login
 * result, and signs in once the privacy terms are agreed and the listener is there.
 * The vivo account sign-in service (its app and server) can't be had here: signIn() is a plain stand-in that
 * answers as a sign-in with no account would, cancelled.
 */
public class LoginManager {

    private static LoginManager instance;

    private final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();
    private Context context;
    private VivoAccountListener accountListener;
    private boolean privacyAgreed;
    private String channelId;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /** A callback hears the result of each login: the account's open id, or "" when the login was cancelled. */
    public void addCallback(ResultCallback callback) {
        callbacks.add(callback);
    }

    public void registerAccountListener(Context context, VivoAccountListener listener) {
        init(context);
        accountListener = listener;
        if (privacyAgreed) {
            signIn();
        }
    }

    public void notifyPrivacyAgreed(Application application) {
        init(application);
        privacyAgreed = true;
        if (accountListener != null) {
            signIn();
        }
    }

    // stand-in for the vivo account sign-in: no account service answers here, so the login is cancelled
    private void signIn() {
        onLoginCancel();
    }

    private void onLoginCancel() {
        if (accountListener != null) {
            accountListener.onVivoAccountLoginCancel();
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult("");
        }
    }
}
