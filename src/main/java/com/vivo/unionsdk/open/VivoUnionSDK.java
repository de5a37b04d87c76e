package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/**
 * The SDK's entry for the game: each call goes to the SDK's client through its proxy, which holds the calls until
 * the client is loaded and then replays them on it in order.
 */
public final class VivoUnionSDK {
    private VivoUnionSDK() {
    }

    private static ISdkClient client() {
        return SdkInitializer.getInstance().getProxyClient();
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    /** Asks for the account's missed orders; they come to the missed-order handler. */
    public static void queryMissOrderResult(String uid) {
        client().queryOrderResult(uid);
    }

    public static void reportOrderComplete(List<String> orderNumbers, boolean queryUnPublish) {
        client().reportOrderComplete(orderNumbers, queryUnPublish);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }
}
