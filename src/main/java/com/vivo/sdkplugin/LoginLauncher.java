/*
 * Runs a fixed chain of three steps with one shared cursor. launch resets the cursor and calls
 * proceed. Each proceed either runs the next step, passing this launcher as the session, or, once
 * every step has proceeded, reports success to AuthManager. The getters give the steps the values
 * passed at creation.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.flow.FlowStep;
import com.vivo.sdkplugin.flow.LoginStep;
import com.vivo.sdkplugin.flow.ParamCheckStep;
import com.vivo.sdkplugin.flow.PayStep;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.session.AuthManager;

import java.util.Arrays;
import java.util.List;

/**
 * The authentication flow: checks its values, has the account signed in with the client app, verifies it there;
 * each step proceeds to the next, and the last one's proceed ends the flow as verified.
 */
public class LoginLauncher implements FlowStep.Session {
    private final AuthenticCallback resultCallback;
    private final Activity activity;
    private final String appId;
    private final String token;
    private final String sessionId;
    private final String userName;
    /**
     * Fixed order; each launcher gets its own step instances.
     */
    private final List<FlowStep> steps = Arrays.asList(new ParamCheckStep(), new LoginStep(), new PayStep());
    /**
     * Index of the next step; launch sets it to 0, and each proceed that runs a step moves it on
     * by one.
     */
    private int next;

    private LoginLauncher(AuthenticCallback resultCallback, Activity activity, String appId, String token,
            String sessionId, String userName) {
        this.resultCallback = resultCallback;
        this.activity = activity;
        this.appId = appId;
        this.token = token;
        this.sessionId = sessionId;
        this.userName = userName;
    }

    /**
     * The userId argument is stored as the session id.
     */
    public static LoginLauncher create(AuthenticCallback callback, Activity activity, String appId, String token,
            String userId, String userName) {
        return new LoginLauncher(callback, activity, appId, token, userId, userName);
    }

    public void launch() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.size()) {
            // The index moves before execute, so a step that calls proceed from inside execute
            // starts the following step, not itself again.
            steps.get(next++).execute(this);
        } else {
            // Reached on a proceed after the third step; a step that never proceeds leaves the
            // flow waiting here.
            AuthManager.getInstance().onVerifyOk();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public AuthenticCallback getResultCallback() {
        return resultCallback;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getSessionId() {
        return sessionId;
    }
}
