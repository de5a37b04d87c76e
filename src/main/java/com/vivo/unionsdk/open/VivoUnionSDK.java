/*
 * A static facade: every method except initSdk looks up the proxy client from SdkInitializer on
 * each call and forwards its arguments unchanged. The game needs no instance and no reference to
 * the client.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.session.ConfigManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The SDK's entry for the game: each call goes to the SDK's client through its proxy, which holds the calls until
 * the client is loaded and then replays them on it in order.
 */
public final class VivoUnionSDK {
    private VivoUnionSDK() {
    }

    /**
     * Fetched each time rather than kept, so a call always goes to whatever proxy SdkInitializer
     * holds at that moment.
     */
    private static ISdkClient client() {
        return SdkInitializer.getInstance().getProxyClient();
    }

    /** The player agreed to the privacy terms: the SDK may start its services. */
    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    /**
     * Starts the SDK for the game's app id: its settings first, then the initializer loads its client, which takes
     * the waiting calls. A start that the initializer refuses is logged, and the calls keep waiting.
     */
    public static void initSdk(Context context, String appId, VivoConfigInfo info) {
        // This line sits outside the try, so an exception from ConfigManager reaches the game and
        // the initializer is never started.
        ConfigManager.getInstance().init(context, appId, info);
        try {
            SdkInitializer.getInstance().initialize(context, appId, info);
        } catch (RuntimeException e) {
            LOG.e("VivoUnionSDK", "the SDK's start was refused", e);
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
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
        // The pay info goes to the client as it was built; nothing here converts the amount.
        client().payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The handler goes to the client's registerOrderResultEventHandler; queryMissOrderResult
        // is the call that asks for its orders.
        client().registerOrderResultEventHandler(context, handler);
    }

    /** Asks for the account's missed orders; they come to the missed-order handler. */
    public static void queryMissOrderResult(String uid) {
        // The uid is passed as the only argument of the client's queryOrderResult.
        client().queryOrderResult(uid);
    }

    public static void reportOrderComplete(List<String> orderNumbers, boolean queryUnPublish) {
        // The list and the flag go to the client unchanged; nothing here checks for an empty or
        // null list.
        client().reportOrderComplete(orderNumbers, queryUnPublish);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }
}
