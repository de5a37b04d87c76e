/*
 * Declares every operation that the SDK's client offers. VivoUnionSDK reaches an implementation
 * through SdkInitializer's proxy client, and SdkCall.call hands itself to doCall.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** The SDK's client: what the game asks of the SDK (init, sign-in, pay, orders, the client app's pages...). */
public interface ISdkClient {
    /**
     * Takes a token, the init values as a string map, the SDK's own finish callback and the game's
     * InitCallback.
     */
    void initSdk(Context context, String token, Map<String, String> initParams, SdkInitCallback callback,
            InitCallback initCallback);

    void onCrash(Throwable t);

    void onPrivacyAgreed(Context context);

    void reset();

    String getVersion();

    /**
     * Receives an SdkCall from SdkCall.call, carrying its name, its context and its callback.
     */
    void doCall(SdkCall sdkCall);

    /**
     * Takes the AuthenticCallback first, then the activity and the open id to check.
     */
    void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String openId);

    void login(Activity activity);

    /**
     * The callback is tied to an activity, and VivoUnionSDK.login later takes only an activity.
     */
    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String username, String uniqueId, String userAvatar, String param);

    RecordEntry getUserInfo(String sdkToken);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getChannelInfo(ChannelInfoCallback callback);

    /**
     * Four pay entries share VivoPayInfo and VivoPayCallback; payNowV2 adds a scan mode number.
     */
    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int scanMode);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Takes the SignPayInfo, whose check needs only an agreement number.
     */
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    /**
     * A recharge reports through the same VivoPayCallback as a payment.
     */
    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler);

    /**
     * VivoUnionSDK passes the account's uid here.
     */
    void queryOrderResult(String outOrderNumber);

    /**
     * Takes the game's order numbers and a queryUnPublish flag, both as
     * VivoUnionSDK.reportOrderComplete gives them.
     */
    void reportOrderComplete(List<String> orderNumbers, boolean queryUnPublish);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void sendCommand(Context context, String command, String param, VivoCallback callback);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    /**
     * JumpType has two values, FORUM and SECRETARY.
     */
    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void queryVibrateStatus(VibrateStatusCallback callback);

    /**
     * The intensity is a plain int; this interface sets no range for it.
     */
    void gameVibrate(int intensity);

    void cancelVibrate();

    /**
     * The count of times is a plain int; this interface sets no range for it.
     */
    void showCoolLight(int times);
}
