/*
 * Base class for one social platform's login, user info and sharing. Subclasses must supply the
 * state queries, login, user info, share, logout, permission requests and activity-result
 * handling. Optional features such as invites, mini-program launch, customer service and the
 * activity lifecycle hooks default to doing nothing. Results reach callers either later through
 * ResponseCallback or at once as ResponseHolder snapshots. The only real behavior here is
 * showText, which shows a short toast through the SDK's shared context.
 */
package com.sdk.platform;

import app.boot.AdSdkManager;
import app.sdk.lifecycle.ResponseCallback;
import app.sdk.lifecycle.ResponseHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

public abstract class SocialPlatform {
    public abstract boolean isInited();

    public abstract boolean isLogined();

    /**
     * By default this ignores loginType and never calls the callback. A typed login needs an
     * override, because the abstract one-argument login does not route here.
     */
    public void login(int loginType, ResponseCallback responseCallback) {
    }

    public void launchMiniProgram(String userName, String path) {

    }

    public void openApplication() {

    }

    public abstract ResponseHolder getLoginResult();

    public abstract ResponseHolder getUserInfo();

    public abstract int getType();

    public abstract void logout();

    public abstract void login(ResponseCallback responseCallback);

    public abstract void updateUserInfo(ResponseCallback responseCallback);

    public abstract void updateUserInfo(ResponseCallback responseCallback, int requestCode);

    public abstract void share(HashMap<String, String> params, ResponseCallback responseCallback);

    /**
     * Both invite overloads do nothing by default, which matches inviteEnable returning false; a
     * platform that supports invites overrides all three together.
     */
    public void invite(HashMap<String, String> params, ResponseCallback responseCallback) {
    }

    public void invite(HashMap<String, String> params) {

    }

    public Boolean inviteEnable() {
        return false;
    }

    /**
     * Null appid and null base info both mean the platform exposes none, so callers must check for
     * null.
     */
    public String getAppid() {
        return null;
    }

    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public abstract boolean isSupport();

    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onDestroy(Activity activity) {
    }

    public void openWxCustomer(String userName, String kfUrl, ResponseCallback responseCallback) {

    }

    public abstract void askPeopleForSomething(int requestCode, String[] permissions, String title, String message, ResponseCallback responseCallback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onNewIntent(Activity activity, Intent intent) {
    }


    public void setUserInfo(HashMap<String, String> info) {
    }

    /**
     * The default never runs the runnable, so a caller waiting for it to continue stalls unless a
     * subclass calls it.
     */
    public void init(Context context, Runnable runnable) {

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Uses the SDK-wide context rather than an activity, so it works without one; Toast still has
     * to be shown from a thread with a Looper, normally the main thread.
     */
    public void showText(String text) {
        Toast.makeText(AdSdkManager.getSdkInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
