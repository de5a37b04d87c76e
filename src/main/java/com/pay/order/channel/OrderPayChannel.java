/*
 * A payment agent, registered with PayManager under pay type 13, that charges nothing itself and
 * puts a confirmation PromptDialog in front of two other registered channels. pay() builds the
 * dialog, ties its negative button to channel 10 and its positive button to channel 11 when each
 * is initialized, and shows it only when both bind. A channel button click goes through onPayClick
 * to submitOrderEvent, which passes the order to AdTracker and then sends a plugin event built
 * from AdTracker's temporary order info. The dialog's own image views instead finish this agent
 * with result code 2. pay() requires a successful init() first and otherwise reports -2 at once.
 */
package com.pay.order.channel;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.boot.AdSdkManager;
import app.assets.LogUtil;
import app.assets.PrefsStore;
import app.api.client.AdTracker;
import app.api.client.PayManager;
import app.api.client.PayParams;
import app.api.client.PromptDialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sdk.plugin.PluginManager;
import com.report.PayReporter;
import com.deviceinfo.DeviceInfo2;
import com.plugin.pay.base.BasePayAgent;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayChannel extends BasePayAgent {
    /**
     * Returned by getPayType; init registers the agent with PayManager, and this is the type it
     * reports there.
     */
    public static final int payType = 13;
    /**
     * Returned by getPayAttribute; the bind methods also stamp 2 on the copies they make for
     * channels 10 and 11.
     */
    public static final int payAttribute = 2;
    public static final String BLINDLY_PAY_CLICK = null;

    /**
     * Looks up channel 10 and binds it only if it exists and isInited() is true. Otherwise nothing
     * is changed and false is returned, which pay() uses to decide whether to show the dialog.
     */
    public final boolean bindPrimaryPay(final PromptDialog promptDialog, final PayParams payParams) {
        BasePayAgent channel = PayManager.getInstance().findPayChannel(10);
        if (channel != null && channel.isInited()) {
            // Hooks channel 10's completion so that finishing a payment there also closes this
            // dialog; the null check covers a dialog that was never built.
            channel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams finishedParams) {
                    if (promptDialog != null) {
                        promptDialog.dismiss();
                    }
                }
            });
            // Builds a new PayParams from a map of the caller's params, so setting attribute 2 and
            // type 10 below changes only this copy and not payParams.
            HashMap<String, String> paramsMap = PayParams.toMap(payParams);
            final PayParams channelParams = new PayParams(paramsMap);
            channelParams.setPayAttribute(2);
            channelParams.setPayType(10);
            // The negative button only records the order through onPayClick with type 10; it does
            // not call channel 10's pay from here.
            promptDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderPayChannel.onPayClick(channelParams, 10);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Mirrors bindPrimaryPay for channel 11, with the copy typed 11 and the positive button as the
     * trigger.
     */
    public final boolean bindSecondaryPay(final PromptDialog promptDialog, final PayParams payParams) {
        BasePayAgent channel = PayManager.getInstance().findPayChannel(11);
        if (channel != null && channel.isInited()) {
            channel.setOnBasePayFinish(new PayFinishListener() {
                @Override
                public void onPayFinish(PayParams finishedParams) {
                    if (promptDialog != null) {
                        promptDialog.dismiss();
                    }
                }
            });
            HashMap<String, String> paramsMap = PayParams.toMap(payParams);
            final PayParams channelParams = new PayParams(paramsMap);
            channelParams.setPayAttribute(2);
            channelParams.setPayType(11);
            promptDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderPayChannel.onPayClick(channelParams, 11);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Puts seven order fields into a JSON object, with keys produced by the decoders, and returns
     * its text. channelType is the channel pay() picked, 10 or 11. If a put throws, the trace is
     * printed and the fields already added are kept, so a partial object can come back.
     */
    public final String buildOrderJson(PayParams payParams, int channelType) {
        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put(StringDecoder.decode(new byte[0], 78), payParams.getAppName());
            orderJson.put(Decrypter.decrypt2(new byte[0], 0), payParams.getLevel());
            orderJson.put(Decrypter.decrypt2(new byte[0], 151), payParams.getChannel());
            orderJson.put(Decrypter.decrypt2(new byte[0], 224), channelType);
            orderJson.put(StringDecoder.decode(new byte[0], 156), payParams.getNotifyUrl());
            orderJson.put(Decrypter.decrypt2(new byte[0], 170), payParams.getTradeNo());
            orderJson.put(Decrypter.decrypt2(new byte[0], 12), payParams.getSubject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderJson.toString();
    }

    /**
     * Builds the confirmation dialog, or returns null when it has no window. It looks up an image
     * view by resource name in the host package. If found, that view's click sends an event and
     * finishes with code 2 inline. If not, two other named views are tried, and each one found
     * finishes through runPayClick instead.
     */
    public final PromptDialog createConfirmDialog(final PayParams payParams) {
        final PromptDialog dialog = new PromptDialog(AdSdkManager.getSdkInstance().getContext(), payParams.getLevel(), payParams.getChannel());
        // Non-cancelable, so Back cannot close it; only the image handlers or a bound channel's
        // finish listener dismiss it.
        dialog.setCancelable(false);
        dialog.setTitle(Decrypter.decrypt2(new byte[0], 104));
        // Views are looked up through the window, so without one there is nothing to wire and the
        // caller gets null.
        if (dialog.getWindow() == null) {
            return null;
        }

        Window window = dialog.getWindow();
        Resources resources = AdSdkManager.getSdkInstance().getContext().getResources();
        String packageName = DeviceInfo2.getPackageName();
        // getIdentifier resolves the id by name and type at runtime and gives 0 when no such
        // resource exists; findViewById then yields null and the fallback branch runs.
        ImageView confirmView = (ImageView) window.findViewById(resources.getIdentifier(Decrypter.decrypt2(new byte[0], 132), StringDecoder.decode(new byte[0], 219), packageName));
        if (confirmView == null) {
            Window alternateWindow = dialog.getWindow();
            Resources alternateResources = AdSdkManager.getSdkInstance().getContext().getResources();
            String alternatePackageName = DeviceInfo2.getPackageName();
            // The fallback tries two more names, and each view is wired only if found. If neither
            // exists, the dialog has no close handler of its own and closes only when a channel
            // finishes.
            ImageView alternateView = (ImageView) alternateWindow.findViewById(alternateResources.getIdentifier(Decrypter.decrypt2(new byte[0], 155), Decrypter.decrypt2(new byte[0], 249), alternatePackageName));

            Window secondWindow = dialog.getWindow();
            Resources secondResources = AdSdkManager.getSdkInstance().getContext().getResources();
            String secondPackageName = DeviceInfo2.getPackageName();
            ImageView secondAlternateView = (ImageView) secondWindow.findViewById(secondResources.getIdentifier(StringDecoder.decode(new byte[0], 14), StringDecoder.decode(new byte[0], 0), secondPackageName));

            LogUtil.logDebug(StringDecoder.decode(new byte[0], 192), Decrypter.decrypt2(new byte[0], 31));
            if (alternateView != null) {
                alternateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runPayClick(OrderPayChannel.this, payParams, dialog);
                    }
                });
            }

            if (secondAlternateView != null) {
                secondAlternateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runPayClick(OrderPayChannel.this, payParams, dialog);
                    }
                });
            }
        }
        else {
            // This handler repeats finishDialogPay's steps with its own event keys instead of
            // calling it, so a change to one path does not reach the other.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> orderTempInfo = AdTracker.getInstance().getOrderTempInfo();
                    // The event is sent only when AdTracker holds non-empty temporary order info;
                    // setting the result code and dismissing happen either way.
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap<String, String> eventParams = new HashMap<String, String>();
                        eventParams.put(Decrypter.decrypt2(new byte[0], 181), DeviceInfo2.getDisplayId());
                        eventParams.put(StringDecoder.decode(new byte[0], 218), DeviceInfo2.getSettingsId());
                        eventParams.put(StringDecoder.decode(new byte[0], 226), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 22)));
                        eventParams.put(Decrypter.decrypt2(new byte[0], 143), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 77)));
                        eventParams.put(Decrypter.decrypt2(new byte[0], 113), orderTempInfo.get(StringDecoder.decode(new byte[0], 62)));
                        eventParams.put(StringDecoder.decode(new byte[0], 136), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 255)));
                        eventParams.put(Decrypter.decrypt2(new byte[0], 48), orderTempInfo.get(StringDecoder.decode(new byte[0], 254)));
                        eventParams.put(Decrypter.decrypt2(new byte[0], 222), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 195)));
                        // An optional JSON blob in the temp info. Its entries are merged last, so
                        // a key it shares with the fixed fields above overwrites that field's
                        // value.
                        String extraJson = orderTempInfo.get(Decrypter.decrypt2(new byte[0], 208));
                        if (extraJson != null && extraJson.length() > 0) {
                            try {
                                eventParams.putAll(PrefsStore.jsonToStringMap(extraJson));
                            }
                            catch (Exception e) {
                                LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[0], 84), StringDecoder.decode(new byte[0], 13) + e.toString());
                            }
                        }

                        PluginManager.getInstance().event(AdSdkManager.getSdkInstance().getContext(), Decrypter.decrypt2(new byte[0], 160), eventParams);
                    }

                    // Result code 2 marks a close from the dialog itself, as distinct from -2,
                    // which pay() uses for an uninitialized agent.
                    payParams.setResultCode(2);
                    OrderPayChannel.this.onPayFinish(payParams);
                    dialog.dismiss();
                }
            });
        }

        dialog.setProgress(payParams.getPrice());
        return dialog;
    }

    /**
     * Closing path used by the fallback images. It sends an optional event built from the temp
     * info the same way as the inline handler, then sets code 2, calls onPayFinish and dismisses.
     * promptDialog must be non-null.
     */
    public final void finishDialogPay(PayParams payParams, PromptDialog promptDialog) {
        LogUtil.logDebug(Decrypter.decrypt2(new byte[0], 11), Decrypter.decrypt2(new byte[0], 92));
        HashMap<String, String> orderTempInfo = AdTracker.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put(Decrypter.decrypt2(new byte[0], 149), DeviceInfo2.getDisplayId());
            eventParams.put(Decrypter.decrypt2(new byte[0], 12), DeviceInfo2.getSettingsId());
            eventParams.put(StringDecoder.decode(new byte[0], 124), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 50)));
            eventParams.put(Decrypter.decrypt2(new byte[0], 221), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 92)));
            eventParams.put(Decrypter.decrypt2(new byte[0], 17), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 242)));
            eventParams.put(StringDecoder.decode(new byte[0], 197), orderTempInfo.get(StringDecoder.decode(new byte[0], 103)));
            eventParams.put(Decrypter.decrypt2(new byte[0], 98), orderTempInfo.get(StringDecoder.decode(new byte[0], 28)));
            eventParams.put(StringDecoder.decode(new byte[0], 46), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 112)));
            // Extra JSON merged after the fixed keys, so its entries take precedence over them.
            String extraJson = orderTempInfo.get(StringDecoder.decode(new byte[0], 200));
            if (extraJson != null && extraJson.length() > 0) {
                try {
                    eventParams.putAll(PrefsStore.jsonToStringMap(extraJson));
                }
                catch (Exception e) {
                    LogUtil.logDebugMessage(StringDecoder.decode(new byte[0], 13), StringDecoder.decode(new byte[0], 57) + e.toString());
                }
            }

            PluginManager.getInstance().event(AdSdkManager.getSdkInstance().getContext(), Decrypter.decrypt2(new byte[0], 66), eventParams);
        }

        // The result is delivered through onPayFinish before the dialog is dismissed.
        payParams.setResultCode(2);
        this.onPayFinish(payParams);
        promptDialog.dismiss();
    }

    @Override
    public String getFeeInfoFileName() {
        return Decrypter.decrypt2(new byte[0], 88);
    }

    @Override
    public int getPayAttribute() {
        return OrderPayChannel.payAttribute;
    }

    @Override
    public int getPayType() {
        return OrderPayChannel.payType;
    }

    @Override
    public boolean init(Context context) {
        if (this.isInited()) {
            return true;
        }

        if (!this.initFeeInfo(context)) {
            return false;
        }

        PayManager.getInstance().registerPayAgent(this);
        this.onInitFinish();
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        // Without init the caller still gets a callback, with code -2, and no dialog is built.
        if (!this.isInited()) {
            payParams.setResultCode(-2);
            this.onPayFinish(payParams);
            return;
        }

        // Both bind calls run regardless of each other's outcome because their results are stored
        // separately. Secondary (11) is bound before primary (10), and each overwrites the finish
        // listener on its own channel.
        PromptDialog dialog = this.createConfirmDialog(payParams);
        boolean secondaryBound = this.bindSecondaryPay(dialog, payParams);
        boolean primaryBound = this.bindPrimaryPay(dialog, payParams);
        StringBuilder logMessage = new StringBuilder();
        logMessage.append(StringDecoder.decode(new byte[0], 11));
        logMessage.append(secondaryBound);
        logMessage.append(StringDecoder.decode(new byte[0], 26));
        logMessage.append(primaryBound);
        // Logs both bind results together for debugging.
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[0], 44), logMessage.toString());
        // With both channels ready, the dialog is shown and a display event is sent from the temp
        // info; nothing is reported to PayReporter on this path.
        if (secondaryBound && primaryBound) {
            dialog.show();
            HashMap<String, String> orderTempInfo = AdTracker.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                eventParams.put(StringDecoder.decode(new byte[0], 136), DeviceInfo2.getDisplayId());
                eventParams.put(StringDecoder.decode(new byte[0], 89), DeviceInfo2.getSettingsId());
                eventParams.put(Decrypter.decrypt2(new byte[0], 213), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 14)));
                eventParams.put(Decrypter.decrypt2(new byte[0], 139), orderTempInfo.get(StringDecoder.decode(new byte[0], 52)));
                eventParams.put(Decrypter.decrypt2(new byte[0], 185), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 43)));
                eventParams.put(StringDecoder.decode(new byte[0], 147), orderTempInfo.get(StringDecoder.decode(new byte[0], 131)));
                eventParams.put(Decrypter.decrypt2(new byte[0], 121), orderTempInfo.get(StringDecoder.decode(new byte[0], 218)));
                String extraJson = orderTempInfo.get(Decrypter.decrypt2(new byte[0], 199));
                if (extraJson != null && extraJson.length() > 0) {
                    try {
                        eventParams.putAll(PrefsStore.jsonToStringMap(extraJson));
                    }
                    catch (Exception e) {
                        LogUtil.logDebugMessage(StringDecoder.decode(new byte[0], 132), Decrypter.decrypt2(new byte[0], 129) + e.toString());
                    }
                }

                PluginManager.getInstance().event(AdSdkManager.getSdkInstance().getContext(), StringDecoder.decode(new byte[0], 25), eventParams);
            }

            return;
        }

        // With neither channel ready, the method returns without calling onPayFinish, showing a
        // dialog or reporting.
        if (!secondaryBound && !primaryBound) {
            return;
        }

        // Exactly one channel bound: the dialog stays hidden and the order JSON goes to
        // PayReporter. For example, secondaryBound true and primaryBound false gives channelType
        // 11.
        PayReporter.report(this.buildOrderJson(payParams, (secondaryBound ? 11 : 10)));
    }

    /**
     * Static entry point for the bind methods' button listeners; it forwards to submitOrderEvent
     * with the channel type.
     */
    public static void onPayClick(PayParams payParams, int channelType) {
        OrderPayChannel.submitOrderEvent(payParams, channelType);
    }

    /**
     * Static entry point for the fallback image listeners, which pass the owning agent explicitly.
     */
    public static void runPayClick(OrderPayChannel channel, PayParams payParams, PromptDialog promptDialog) {
        channel.finishDialogPay(payParams, promptDialog);
    }

    /**
     * Two steps in order: hand the order fields and extras to AdTracker.orderPay, then read
     * AdTracker's temp info and send a plugin event tagged with channelType.
     */
    public static void submitOrderEvent(PayParams payParams, int channelType) {
        HashMap<String, Object> orderParams = new HashMap<String, Object>();
        orderParams.put(StringDecoder.decode(new byte[0], 160), payParams.getAppName());
        orderParams.put(StringDecoder.decode(new byte[0], 217), payParams.getLevel());
        orderParams.put(StringDecoder.decode(new byte[0], 10), payParams.getChannel());
        orderParams.put(Decrypter.decrypt2(new byte[0], 111), payParams.getPayType());
        orderParams.put(StringDecoder.decode(new byte[0], 85), payParams.getTradeNo());
        orderParams.put(StringDecoder.decode(new byte[0], 100), payParams.getSubject());
        // Raw map whose keys are cast to String. Its entries are copied after the fixed fields, so
        // an extra with the same key replaces that field.
        HashMap extraParams = payParams.getExtraParams();
        if (extraParams != null && !extraParams.isEmpty()) {
            for (String key : (Set<String>) extraParams.keySet()) {
                orderParams.put(key, extraParams.get(key));
            }
        }

        AdTracker.getInstance().orderPay(orderParams);
        // Temp info is read only after orderPay returns; the event is skipped when it is null or
        // empty.
        HashMap<String, String> orderTempInfo = AdTracker.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put(StringDecoder.decode(new byte[0], 169), DeviceInfo2.getDisplayId());
            eventParams.put(StringDecoder.decode(new byte[0], 186), DeviceInfo2.getSettingsId());
            eventParams.put(StringDecoder.decode(new byte[0], 126), orderTempInfo.get(StringDecoder.decode(new byte[0], 141)));
            eventParams.put(StringDecoder.decode(new byte[0], 90), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 35)));
            eventParams.put(Decrypter.decrypt2(new byte[0], 151), orderTempInfo.get(StringDecoder.decode(new byte[0], 10)));
            eventParams.put(StringDecoder.decode(new byte[0], 155), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 108)));
            // Reads the same temp-info key as the line above, so both event entries carry the same
            // value.
            eventParams.put(StringDecoder.decode(new byte[0], 20), orderTempInfo.get(Decrypter.decrypt2(new byte[0], 108)));
            // channelType is stored as text because the event map holds only strings, for example
            // 11 becomes "11".
            eventParams.put(StringDecoder.decode(new byte[0], 94), String.valueOf(channelType));
            String extraJson = orderTempInfo.get(Decrypter.decrypt2(new byte[0], 229));
            if (extraJson != null && extraJson.length() > 0) {
                try {
                    eventParams.putAll(PrefsStore.jsonToStringMap(extraJson));
                }
                catch (Exception e) {
                    LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[0], 122), StringDecoder.decode(new byte[0], 184) + e.toString());
                }
            }

            // Sent with the SDK's context; any JSON parse failure above has already been logged
            // and does not stop this call.
            PluginManager.getInstance().event(AdSdkManager.getSdkInstance().getContext(), Decrypter.decrypt2(new byte[0], 215), eventParams);
        }
    }
}
