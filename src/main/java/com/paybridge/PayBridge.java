/*
 * A static front for PayManager: setActivity must come before pay, which turns its arguments into
 * PayParams and passes them on with the stored activity. payWithJson reads the same fields from
 * JSON, and the two listener setters just register with PayManager.
 */
package com.paybridge;

import android.app.Activity;

import app.api.client.PayManager;
import app.api.client.PayParams;
import app.assets.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's orders into the pay manager: builds the order (product id, price in cents, pay type, the game's order
 * text and extra) and hands it to the channel of its type; the game's result and trade id listeners go with it.
 */
public final class PayBridge {

    private static final String TAG = "PayBridge";

    /**
     * Static and replaced by each setActivity call; until the first call it is null, and pay hands
     * that null to PayManager.
     */
    private static Activity activity;

    private PayBridge() {
    }

    /** The activity that the channels show their pages over. */
    public static void setActivity(Activity current) {
        activity = current;
    }

    public static int getDefaultPayType() {
        return PayManager.getInstance().getDefaultPayType();
    }

    /** The market of the default channel: its pay attribute, 0 without a channel. */
    public static int getMarketType() {
        // Looks up the channel registered for the default pay type, so the answer follows whatever
        // getDefaultPayType returns at that moment.
        com.plugin.pay.base.BasePayAgent agent = PayManager.getInstance().findPayChannel(getDefaultPayType());
        return agent == null ? 0 : agent.getPayAttribute();
    }

    /** No carrier billing in this build. */
    public static int getPayOperator() {
        return 0;
    }

    public static void pay(String productId, int price, int payType, String tradeNo, String subject) {
        PayParams params = new PayParams();
        // The product id travels in the appName field and the price in level; payWithJson reads
        // them back under those names.
        params.setAppName(productId);
        params.setLevel(price);
        params.setPayType(payType);
        params.setTradeNo(tradeNo == null ? "" : tradeNo);
        params.setSubject(subject == null ? "" : subject);
        PayManager.getInstance().pay(activity, params);
    }

    /** An order given as JSON with the PayParams field names; a malformed one fails at once. */
    public static void payWithJson(String json) {
        try {
            JSONObject order = new JSONObject(json);
            // Missing keys fall back: appName, tradeNo and subject to empty text, level to 0, and
            // payType to the default type; for example, {"level":600} pays 600 on the default
            // type.
            pay(order.optString("appName"), order.optInt("level"), order.optInt("payType", getDefaultPayType()),
                    order.optString("tradeNo"), order.optString("subject"));
        } catch (JSONException e) {
            LogUtil.logDebug(TAG, "order not readable: " + e);
            PayParams params = new PayParams();
            // Passes a PayParams that carries only result code 1 to notifyPayFinish, so the
            // failure goes the same way as a finished payment.
            params.setResultCode(1);
            PayManager.getInstance().notifyPayFinish(params);
        }
    }

    public static void setPayResultCallback(PayManager.PayAgentListener listener) {
        PayManager.getInstance().setPayAgentListener(listener);
    }

    public static void setTradeIdListener(PayManager.OrderListener listener) {
        PayManager.getInstance().setOrderListener(listener);
    }
}
