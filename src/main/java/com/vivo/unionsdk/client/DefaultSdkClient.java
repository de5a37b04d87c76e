/*
 * Client that, after the base initialization, hands each SDK feature to the SdkController
 * singleton. initSdk runs the base setup, stops with a log line in a process other than the
 * configured one, and otherwise initializes SdkController with the token and the shared
 * configInfo. Most other methods are one-line delegations that replace the base no-ops.
 * getUserInfo reads RecordCache instead, and fillRealNameInfo stays empty.
 */
package com.vivo.unionsdk.client;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;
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
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class DefaultSdkClient extends BaseSdkClient {

    @Override
    public void initSdk(Context context, String token, Map<String, String> initParams, SdkInitCallback callback,
                        InitCallback initCallback) {
        // The base call throws off the main thread or on an empty token, so SdkController is not
        // initialized in those cases.
        super.initSdk(context, token, initParams, callback, initCallback);

        // otherProcess was set during the super call; in a non-configured process only a log line
        // is written.
        if (otherProcess) {
            LOG.d(Decrypter.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 174));
            return;
        }

        // SdkController gets configInfo after the base may have changed an app type of -1 to 1.
        SdkController.getInstance().init(context, token, false, configInfo);
    }


    @Override
    public void reset() {
        // Replaces the empty base reset by releasing the controller's context.
        SdkController.getInstance().releaseContext();
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        SdkController.getInstance().registerSecretaryHandler(context, handler);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(final Activity activity, FillRealNameCallback fillRealNameCallback) { }


    /**
     * Query real name info
     */
    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkController.getInstance().getRealNameInfo(activity, callback);
    }

    @Override
    public RecordEntry getUserInfo(String sdkToken) {
        // Reads the cached record for the given token straight from RecordCache, not through
        // SdkController.
        return RecordCache.getInstance().getRecordForPackage(sdkToken);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        SdkController.getInstance().startRecharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void queryOrderResult(String outOrderNumber) {
        SdkController.getInstance().logoutAccount(outOrderNumber);
    }

    @Override
    public void reportOrderComplete(List<String> reportSkuNosList, boolean queryUnPublish) {
        SdkController.getInstance().queryProducts(reportSkuNosList);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        SdkController.getInstance().requestCommunity(callback);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        SdkController.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void gameVibrate(int intensity) {
        // Replaces the base no-op, so vibration works only through this client.
        SdkController.getInstance().vibrate(intensity);
    }

    @Override
    public void cancelVibrate() {
        SdkController.getInstance().cancelVibrate();
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback vivoPayCallback) {
        SdkController.getInstance().payNow(activity, info, vivoPayCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback resultCallback) {
        SdkController.getInstance().startSignPay(activity, signPayInfo, resultCallback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo info, VivoPayCallback vivoPayCallback) {
        // payV2 and payNowV2 both use SdkController.pay; the second also passes scanMode.
        SdkController.getInstance().pay(activity, info, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback vivoPayCallback, int scanMode) {
        SdkController.getInstance().pay(activity, info, vivoPayCallback, scanMode);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback vivoPayCallback) {
        // Replaces the empty base payWithhold with the controller's withhold payment.
        SdkController.getInstance().withholdPay(activity, info, vivoPayCallback);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        SdkController.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void showCoolLight(int color) {
        // The int is passed through unchanged to the controller.
        SdkController.getInstance().showCoolLight(color);
    }

    @Override
    public void login(Activity activity) {
        SdkController.getInstance().openUserCenter(activity);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        SdkController.getInstance().requestExit(activity, vivoExitCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        SdkController.getInstance().addAccountCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, final String packageName, String token, String username, String imageUrl) {
        // Replaces the base method entirely, so the ActivityMonitor steps to states 3 and 4 do not
        // happen through this client; the arguments are passed in the order received.
        SdkController.getInstance().registerLogin(activity, packageName, token, username, imageUrl);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler) {
        // Like initSdk, it returns silently when running outside the configured process, so no
        // handler is registered there.
        if (otherProcess) {
            return;
        }

        SdkController.getInstance().registerMissOrderHandler(context, eventHandler);
    }

    @Override
    public void sendCommand(Context context, String command, String param, VivoCallback callback) {
        // Replaces the empty base sendCommand by sending the command, its parameter and callback
        // through the controller.
        SdkController.getInstance().sendUnionCommand(context, command, param, callback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        SdkController.getInstance().jumpTo(type);
    }

}
