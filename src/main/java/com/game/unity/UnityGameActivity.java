/*
 * Hosts the Unity player and acts as the two-way bridge between the game scripts and the native
 * handler singleton. Most calls from the game are forwarded unchanged to
 * ProbeHandler.getInstance(), and many of them are first posted to the main thread. Results come
 * back through ProbeHandler callbacks that post CodedMessage, RecordData or String events to
 * EventBus, and the MAIN-thread subscribers turn them into UnityPlayer.UnitySendMessage calls.
 * Activity lifecycle callbacks are relayed to the AdTracker in gameLifecycle, and init() makes the
 * handler observe that tracker's Lifecycle. Successful payments are kept in three lists until the
 * game reads and clears them. onCreate must run init() before any key, pause or resume handling,
 * because those read gameManager.
 */
package com.game.unity;

import app.assets.Base64Strings;
import app.assets.LogUtil;
import app.assets.MainThreadRunner;
import app.core.base.common.messaging.AdHolder;
import app.core.base.common.messaging.layout.AdLayout;
import app.core.base.common.messaging.layout.OrderInfo;
import app.ui.toast.DensityUtils2;
import app.data.strings.StringProvider;
import app.config.xml.SplashConfig;
import app.core.cdkey.AdTracker;
import app.cdkey.CodedMessage;
import app.core.cdkey.ProbeHandler;
import app.cdkey.RecordData;
import sdk.lifecycle.hook.ActivityHook;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityGameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Created during instance construction with this activity, so it exists before onCreate. It
     * supplies the Lifecycle returned by getLifecycle() and receives every relayed activity
     * callback.
     */
    public AdTracker gameLifecycle = new AdTracker(this);
    /**
     * Null until init() runs from onCreate. onKeyDown, onKeyUp, onPause, onResume and
     * isExistModule read this field directly instead of calling getInstance(), so they depend on
     * init() having run first.
     */
    public ProbeHandler gameManager;

    /**
     * Log tag shared by most debug output in this class.
     */
    private String TAG = Decrypter.decrypt2(new byte[]{}, 21);

    /**
     * Numeric pay ids of successful payments. PayResultCallUnity appends to it, GetPayList copies
     * it out, and ClearPayList removes entries once the game has handled them.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Trade id joined to pay id, one entry per successful payment. It is read by
     * GetLostTradeIdList and pruned by ClearTradeIdList.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Trade id, pay id and pay info joined into one string per successful payment. It is read by
     * GetLostTradeInfoList and pruned by ClearTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Time in milliseconds of the first tap in the current series on the hidden tap area built by
     * test(). A value of 0 means no series is open.
     */
    private long clickStartTime = 0;
    /**
     * Number of taps counted in the current series. It is reset to 0 when the fifth tap fires.
     */
    private int clickTime = 0;

    /**
     * Reports a permission result to the game as JSON: the request code, the state chosen by
     * onRequestPermissionsResult (0 to 3), and an array with one object per permission. Any
     * exception, including a malformed item or a grantResults array shorter than permissions, is
     * caught and printed, and then nothing is sent.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int state) {
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            // Indexes both arrays with the same index, so they are expected to be the same length,
            // as Android supplies them.
            for (int index = 0; index < permissions.length; index++) {
                String item = Decrypter.decrypt2(new byte[]{}, 47) + permissions[index] + StringDecoder.decode(new byte[]{}, 175) + grantResults[index]
                        + Decrypter.decrypt2(new byte[]{}, 209);
                // Each item is built as text around the permission name and its result code, then
                // parsed back into a JSONObject. A permission name that breaks the JSON syntax
                // makes this parse throw.
                array.put(new JSONObject(item));
            }
            object.put(Decrypter.decrypt2(new byte[]{}, 174), requestCode);
            object.put(Decrypter.decrypt2(new byte[]{}, 128), state);
            object.put(Decrypter.decrypt2(new byte[]{}, 138), array);
            LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 124) + object.toString());
            // Sent only after the whole object has been built, so a failure midway means Unity
            // receives nothing rather than a partial list.
            UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 180),
                    StringDecoder.decode(new byte[]{}, 172), object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the game that the ad identified by key was clicked. adevent calls it for records of
     * rank 0.
     */
    public void AdClickedCall(String key) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 191), Decrypter.decrypt2(new byte[]{}, 219), key);
    }

    /**
     * Sends the ad outcome to the game twice: once as a formatted string built from eight record
     * fields (key, success, type, platform, ad id, position, message, count), and once as
     * record.toString() to a second receiver.
     */
    public void AdResultCall(boolean success, RecordData record) {
        String result = String.format(Decrypter.decrypt2(new byte[]{}, 96), record.getKey(),
                Boolean.valueOf(success), Integer.valueOf(record.getType()), record.getPlatform(), record.getAdId(),
                record.getPosition(), record.getMessage(), Integer.valueOf(record.getCount()));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 71), Decrypter.decrypt2(new byte[]{}, 76), result);
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 83), Decrypter.decrypt2(new byte[]{}, 7), record.toString());
    }

    public boolean CDKeyIsSupport() {
        return ProbeHandler.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to payId, so a pay id recorded twice needs two calls. The
     * comparison unboxes the stored Integer, so it compares values and not references.
     */
    public void ClearPayList(int payId) {
        for (int i = 0; i < payList.size(); i++) {
            // The break after remove keeps the loop from skipping the element that shifts into
            // index i.
            if (payList.get(i) == payId) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matches by substring, not equality. Any stored entry containing userId is removed, and only
     * the first such entry.
     */
    public void ClearTradeIdList(String userId) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(userId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Substring match like ClearTradeIdList. Only the first tradeInfoList entry containing dataKey
     * is removed.
     */
    public void ClearTradeInfoList(String dataKey) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(dataKey)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Returns a copy of tradeList as an array. Later changes to the list do not affect the
     * returned array. Each entry is also logged.
     */
    public String[] GetLostTradeIdList() {
        String[] strs = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 51) + tradeList.get(i));
            strs[i] = tradeList.get(i);
        }
        return strs;
    }

    /**
     * Array copy of tradeInfoList, in insertion order.
     */
    public String[] GetLostTradeInfoList() {
        String[] strs = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            strs[i] = tradeInfoList.get(i);
        }
        return strs;
    }

    /**
     * Unboxes payList into a primitive array for the game. An empty list gives an empty array.
     */
    public int[] GetPayList() {
        int[] ints = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            ints[i] = payList.get(i);
        }
        return ints;
    }

    public void OpenWebGLGame(String url) {
        ProbeHandler.getInstance().OpenWebGLGame(url);
    }

    /**
     * Reached through CodedMessage code 11. Only the first recognised result value records the
     * payment in all three pending lists. The other two recognised values just build a message,
     * and an unknown value sends an empty message followed by the trade id. A null result throws
     * when it is compared.
     */
    public void PayResultCallUnity(String result, String payId, String payInfo, String tradeId) {
        String message;
        // Success case. The payment is stored before Unity is told, so the game can later fetch it
        // with GetPayList or GetLostTradeIdList even if it misses this message.
        if (result.equals(StringDecoder.decode(new byte[]{}, 188))) {
            try {
                // A pay id that is not numeric only skips payList. It is still recorded, as text,
                // in tradeList and tradeInfoList below.
                int id = Integer.parseInt(payId);
                payList.add(Integer.valueOf(id));
            } catch (NumberFormatException e) {
                LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 45) + payId);
            }
            // The stored entry starts with the trade id, which is what the substring match in
            // ClearTradeIdList looks for.
            tradeList.add(tradeId + Decrypter.decrypt2(new byte[]{}, 122) + payId);
            // The info entry also carries payInfo, so a ClearTradeInfoList key can match on any
            // part of it.
            tradeInfoList.add(tradeId + StringDecoder.decode(new byte[]{}, 135) + payId + StringDecoder.decode(new byte[]{}, 192)
                    + payInfo);
            LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 75) + tradeId
                    + StringDecoder.decode(new byte[]{}, 204) + payId
                    + Decrypter.decrypt2(new byte[]{}, 173) + payInfo);
            // In every branch the message puts payId before payInfo, with a separator that differs
            // per result, so the game tells the outcomes apart by that separator.
            message = payId + Decrypter.decrypt2(new byte[]{}, 2) + payInfo;
        } else if (result.equals(StringDecoder.decode(new byte[]{}, 157))) {
            message = payId + Decrypter.decrypt2(new byte[]{}, 117) + payInfo;
        } else if (result.equals(Decrypter.decrypt2(new byte[]{}, 28))) {
            message = payId + Decrypter.decrypt2(new byte[]{}, 37) + payInfo;
        } else {
            // Unrecognised result values still produce a callback, but one with an empty body
            // before the trade id.
            message = "";
        }
        // The trade id is always appended last, whatever the result.
        String callMessage = message + Decrypter.decrypt2(new byte[]{}, 168) + tradeId;
        LogUtil.logDebug(TAG, Decrypter.decrypt2(new byte[]{}, 140) + callMessage);
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 42),
                StringDecoder.decode(new byte[]{}, 214), callMessage);
    }

    /**
     * Numeric overload. A second overload taking an item name, count, price and source is defined
     * further down.
     */
    public void TJBonus(double amount, int source) {
        ProbeHandler.getInstance().bonus(amount, source);
    }

    public void TJBuy(String item, int count, double price) {
        ProbeHandler.getInstance().buy(item, count, price);
    }

    public void TJChargeResult(String result) {
        ProbeHandler.getInstance().TJChargeResult(result);
    }

    public void TJCustomEvent(String event) {
        ProbeHandler.getInstance().TJCustomEvent(event);
    }

    public void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        ProbeHandler.getInstance().TJEventValue(eventId, map, value);
    }

    public void TJPay(double money, double coin, int source) {
        ProbeHandler.getInstance().TJPay(money, coin, source);
    }

    public void TJPayAndBuy(double money, String item, int count, double price, int source) {
        ProbeHandler.getInstance().TJPayAndBuy(money, item, count, price, source);
    }

    public void TJPayCharge(String item, int amount, int count) {
        // Fills in the pay type from the handler's default, so the game supplies only item, amount
        // and count.
        ProbeHandler.getInstance().reportPayResult(item, ProbeHandler.getInstance().getDefaultPayType(), amount, count);
    }

    public void TJProfileSignIn(String userId, String provider) {
        ProbeHandler.getInstance().profileSignIn(userId, provider);
    }

    public void TJProfileSignOff() {
        ProbeHandler.getInstance().profileSignOff();
    }

    public void TJUse(String item, int count, double price) {
        ProbeHandler.getInstance().use(item, count, price);
    }

    /**
     * Reached through CodedMessage code 30. One specific config value is not forwarded: instead
     * the A/B config is requested again with a fixed key. Every other value goes straight to
     * Unity.
     */
    public void abConfigCallUnity(String config) {
        LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 86) + config);
        // A null config throws here.
        if (config.equals(StringDecoder.decode(new byte[]{}, 167))) {
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 6));
            ohayooGetAbConfig(Decrypter.decrypt2(new byte[]{}, 115));
            return;
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 197),
                Decrypter.decrypt2(new byte[]{}, 178), config);
    }

    /**
     * Forwards the value as text. The "" + brandVer concatenation turns a null into the text
     * "null" instead of failing.
     */
    public void accountLevelUnity(String brandVer) {
        LogUtil.logDebugEvent(TAG, Decrypter.decrypt2(new byte[]{}, 216) + brandVer);
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 137), "" + brandVer);
    }

    /**
     * Receives RecordData posted to EventBus and runs on the main thread. Records of rank 0 report
     * a click. Rank 3 reports a result unless the kind equals one excluded value. All other ranks
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(RecordData record) {
        // A null record is ignored before any field is read.
        if (record == null) {
            return;
        }
        String recordKey = record.getKey();
        String kind = record.getKind();
        int recordStatus = record.getStatus();

        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 229) + record.getRank() + Decrypter.decrypt2(new byte[]{}, 102) + recordKey);

        // Rank 0 means a click and goes to AdClickedCall with only the key.
        if (record.getRank() == 0) {
            AdClickedCall(recordKey);
        }
        else if (record.getRank() == 3 && !kind.equals(StringDecoder.decode(new byte[]{}, 20))) {
            // Rank 3 path. A null kind would throw in the equals test that guards this branch.
            LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 65) + recordStatus);
            // Status 0 is reported as success. Every other status, whatever its value, is reported
            // as failure.
            if (recordStatus == 0) {
                AdResultCall(true, record);
            }
            else {
                AdResultCall(false, record);
            }
        }
    }

    /**
     * Posted to the main thread, so the exit runs after the calling thread has returned.
     */
    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().applicationExit();
            }
        });
    }

    /**
     * Reached through CodedMessage code 24. The input is expected to be JSON carrying a state code
     * and, when that code is 0, a Base64 body holding an adult flag. Unity always receives the
     * state code, the raw input and the adult flag, in that order.
     */
    public void authCertifyCallUnity(String checkResult) {
        LogUtil.logDebugEvent(TAG, checkResult);
        // Empty or null input is reported at once in its own format, with no state code or adult
        // flag.
        if (TextUtils.isEmpty(checkResult)) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 126), Decrypter.decrypt2(new byte[]{}, 61) + checkResult + Decrypter.decrypt2(new byte[]{}, 119));
            return;
        }
        // Defaults for when the fields are absent: state 1 and adult 0. For example, JSON without
        // the state key sends 1, the raw text and 0.
        int stateCode = 1;
        int isAdult = 0;
        try {
            JSONObject jsonObject = new JSONObject(checkResult);
            if (jsonObject.has(Decrypter.decrypt2(new byte[]{}, 193))) {
                stateCode = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 111));
                // The body is read only when the state is 0, so a non-zero state always reports
                // adult 0.
                if (stateCode == 0 && jsonObject.has(StringDecoder.decode(new byte[]{}, 83))) {
                    // the body is encoded and holds the actual result
                    String body = Base64Strings.decode(jsonObject.getString(Decrypter.decrypt2(new byte[]{}, 178)));
                    JSONObject realBody = new JSONObject(body);
                    if (realBody.has(Decrypter.decrypt2(new byte[]{}, 173))) {
                        isAdult = realBody.getInt(StringDecoder.decode(new byte[]{}, 73));
                    }
                }
            }
        } catch (JSONException e) {
            // Bad JSON, in the outer text or in the decoded body, still produces a callback with
            // adult forced to "0". stateCode keeps any value already read before the failure.
            LogUtil.logDebugEvent(TAG, Decrypter.decrypt2(new byte[]{}, 180));
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 19),
                    StringDecoder.decode(new byte[]{}, 195),
                    stateCode + Decrypter.decrypt2(new byte[]{}, 253) + checkResult
                            + Decrypter.decrypt2(new byte[]{}, 201) + "0");
            return;
        } catch (Throwable e) {
            // Any other throwable first sends the same kind of fallback message and is then
            // rethrown to the EventBus dispatcher.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 38),
                    StringDecoder.decode(new byte[]{}, 111),
                    stateCode + StringDecoder.decode(new byte[]{}, 7) + checkResult + StringDecoder.decode(new byte[]{}, 80) + "0");
            throw e;
        }
        // Normal completion sends the parsed state, the raw input and the adult flag.
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 144),
                Decrypter.decrypt2(new byte[]{}, 43),
                stateCode + StringDecoder.decode(new byte[]{}, 199) + checkResult + StringDecoder.decode(new byte[]{}, 209) + isAdult);
    }

    public int authState() {
        return ProbeHandler.getInstance().authState();
    }

    public void cashMoney(int nodeType, String cLsn, String desc, float amount, int num) {
        ProbeHandler.getInstance().cashMoney(nodeType, cLsn, desc, amount, num);
    }

    public void certification(String name, String idCard) {
        ProbeHandler.getInstance().certification(name, idCard);
    }

    /**
     * The handler's check can throw reflection exceptions, and those are passed on to the caller
     * unchanged.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return ProbeHandler.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        ProbeHandler.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        // Posted to the main thread. The caller does not wait for the account to close.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(String adId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().closeAd(adId);
            }
        });
    }

    public void closeAutoPos(String ctName) {
        ProbeHandler.getInstance().closeAutoPos(ctName);
    }

    public void closeMSGAD(String apkUrl) {
        ProbeHandler.getInstance().closeMSGAD(apkUrl);
    }

    /**
     * The only synchronous order method here: it returns the handler's string result directly.
     */
    public String consumePayOrder(String order) {
        return ProbeHandler.getInstance().consumePayOrder(order);
    }

    /**
     * Reached through CodedMessage code 25. Joins type and content with a separator into a single
     * Unity message.
     */
    public void coolSplashCallUnity(String type, String content) {
        LogUtil.logDebugEvent(TAG, StringDecoder.decode(new byte[]{}, 173) + type + StringDecoder.decode(new byte[]{}, 121) + content);
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 15), type + StringDecoder.decode(new byte[]{}, 84) + content);
    }

    public void d(String tag, String message) {
        ProbeHandler.getInstance().d(tag, message);
    }

    public void downloadApp(String text) {
        ProbeHandler.getInstance().downloadApp(text);
    }

    /**
     * Receives CodedMessage events on the main thread and sends each one to the matching Unity
     * callback by code. The args array is cast by position, so a poster must put the types each
     * case expects in the right slots. A wrong type throws ClassCastException and a short array
     * throws an index error. Codes not listed, such as 10 and 19, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedMessage codedMessage) {
        // A null message is ignored.
        if (codedMessage != null) {
            Object[] args = codedMessage.getArgs();
            switch (codedMessage.getCode()) {
                case 0:
                    loginResultCallUnity((Boolean) args[0]);
                    return;
                case 1:
                // Codes 1 (getUserInfo) and 2 (loginAndGetUserInfo) share one callback, so the
                // game cannot tell which request produced it.
                case 2:
                    getUserInfoResultCallUnity((Boolean) args[0], (String) args[1]);
                    return;
                case 3:
                    requestPushInfoCallUnity((Boolean) args[0]);
                    return;
                case 4:
                    requestGameParamCallUnity((String) args[0], (Integer) args[1]);
                    return;
                case 5:
                    requestCashInfoCallUnity((Integer) args[0], (Integer) args[1], (String) args[2]);
                    return;
                case 6:
                    requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                    return;
                case 7:
                    requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 8:
                    requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 9:
                    requestGetSceneNameCallUnity();
                    return;
                case 11:
                    PayResultCallUnity((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    return;
                case 12:
                    requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 13:
                    requestQuestionCallUnity((String) args[0], (String) args[1]);
                    return;
                case 14:
                    requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                    return;
                case 15:
                    requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 16:
                    requestSurveyCallUnity((String) args[0], (String) args[1]);
                    return;
                case 17:
                    requestApkUpdateCallUnity((String) args[0]);
                    return;
                case 18:
                    requestGetNodeInfoCallUnity();
                    return;
                case 20:
                    onAdStart((Boolean) args[0], (String) args[1]);
                    return;
                case 21:
                    msgAdResultCall((String) args[0]);
                    return;
                case 22:
                    openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                    return;
                case 23:
                    reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
                    return;
                case 24:
                    authCertifyCallUnity((String) args[0]);
                    return;
                case 25:
                    coolSplashCallUnity((String) args[0], (String) args[1]);
                    return;
                case 26:
                    unshippedCallUnity((String) args[0], (String) args[1]);
                    return;
                case 27:
                    questionnaireUnity((Boolean) args[0]);
                    return;
                case 28:
                    accountLevelUnity((String) args[0]);
                    // falls through
                case 29:
                    accountLevelUnity((String) args[0]);
                    return;
                case 30:
                    abConfigCallUnity((String) args[0]);
                    return;
                // Code 31 passes five args to ohayooInitCallBack, except for two particular
                // function names. For those two, empty strings replace args[3] and args[4], so
                // such a message can carry only three args.
                case 31: {
                    String funcName = (String) args[0];
                    // A null funcName throws here.
                    if (!funcName.equals(Decrypter.decrypt2(new byte[]{}, 77))
                            && !funcName.equals(StringDecoder.decode(new byte[]{}, 22))) {
                        if (!funcName.equals(StringDecoder.decode(new byte[]{}, 160)) && !funcName.equals(Decrypter.decrypt2(new byte[]{}, 38))) {
                            ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3],
                                    (String) args[4]);
                            return;
                        }
                        // For these two names only, the last two args are never read.
                        ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], "", "");
                        return;
                    }
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3],
                            (String) args[4]);
                    return;
                }
                // Unknown codes are dropped with no callback.
                default:
                    return;
            }
        }
    }

    public void exposure(String rtPort, String time) {
        ProbeHandler.getInstance().exposure(rtPort, time);
    }

    /**
     * Level events such as this one are posted to the main thread before reaching the handler.
     */
    public void failLevel(String msgId, String errMsg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().failLevel(msgId, errMsg);
            }
        });
    }

    public void finishLevel(String msgId, String flag) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().finishLevel(msgId, flag);
            }
        });
    }

    public void gameHolidays() {
        ProbeHandler.getInstance().gameHolidays();
    }

    /**
     * Unlike the gameSystemLogin family, this goes to a separate bind call with no numeric
     * operation code.
     */
    public void gameSystemBind(String userId, String account, String password, String nickName, String extra, int type) {
        ProbeHandler.getInstance().gameSystemBind(userId, account, password, nickName, extra, type);
    }

    public void gameSystemLogin(String userId, String account, String password, String nickName, int level, int vip,
            int score, int type, HashMap<String, String> params, String content, String message, String extra) {
        // 1001 is the operation code shared by the login and register entry points.
        // gameSystemQuery passes 1002 through the same handler method.
        ProbeHandler.getInstance().gameSystemLogin(1001, userId, account, password, nickName, level, vip, score, type,
                params, content, message, extra);
    }

    public void gameSystemQuery(String userId, String account, String password, String nickName, int level, int vip,
            int score, int type, HashMap<String, String> params, String content, String message, String extra) {
        // Same handler method as login, but with code 1002 and all the same fields.
        ProbeHandler.getInstance().gameSystemLogin(1002, userId, account, password, nickName, level, vip, score, type,
                params, content, message, extra);
    }

    public void gameSystemRegister(String account, String password, String nickName, int level, int vip, int score,
            int type, HashMap<String, String> params, String content, String message, String extra) {
        // Registration is login code 1001 with an empty user id. This is the same call as the
        // HashMap overload of gameSystemLogin(account, ...).
        ProbeHandler.getInstance().gameSystemLogin(1001, "", account, password, nickName, level, vip, score, type,
                params, content, message, extra);
    }

    public void gameSystemReport(String userId, int level, int score, int type, HashMap<String, String> params,
            String content, String extra) {
        // Reports use their own code, 2001, through a separate handler method.
        ProbeHandler.getInstance().gameSystemReport(2001, userId, level, score, type, params, content, extra);
    }

    public void getAccountInfo() {
        ProbeHandler.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        ProbeHandler.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String position, String key) {
        return ProbeHandler.getInstance().getAdPositionParam(position, key);
    }

    public String getAndroidId() {
        return ProbeHandler.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return ProbeHandler.getInstance().getAppKey();
    }

    public String getAppName() {
        return ProbeHandler.getInstance().getAppName();
    }

    public String getAppid() {
        return ProbeHandler.getInstance().getAppid();
    }

    public String getAssetsFileData(String dt) {
        return ProbeHandler.getInstance().getAssetsFileData(dt);
    }

    public boolean getAuditSwitch() {
        return ProbeHandler.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return ProbeHandler.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String adHeight) {
        return ProbeHandler.getInstance().getBannerHeight(adHeight);
    }

    public void getBlackConfig(String pos) {
        ProbeHandler.getInstance().getBlackConfig(pos);
    }

    public int getButtonType(int lang) {
        return ProbeHandler.getInstance().getButtonType(lang);
    }

    public String getBuyChannel() {
        return ProbeHandler.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return ProbeHandler.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return ProbeHandler.getInstance().getCLsn();
    }

    public void getCashConfig() {
        ProbeHandler.getInstance().getCashConfig();
    }

    public String getChannel() {
        return ProbeHandler.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return ProbeHandler.getInstance().getChargeStatus();
    }

    public void getChatList() {
        ProbeHandler.getInstance().getChatList();
    }

    public String getCity() {
        return ProbeHandler.getInstance().getCity();
    }

    public String getConfigValue(String appid) {
        return ProbeHandler.getInstance().getConfigValue(appid);
    }

    public String getConfigVigameValue(String key) {
        return ProbeHandler.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return ProbeHandler.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return ProbeHandler.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return ProbeHandler.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return ProbeHandler.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int index) {
        return ProbeHandler.getInstance().getDefaultFeeItem(index);
    }

    public int getDefaultPayType() {
        return ProbeHandler.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String id) {
        ProbeHandler.getInstance().getDhmInfo(id);
    }

    public String getDnid() {
        return ProbeHandler.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return ProbeHandler.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int reason) {
        return ProbeHandler.getInstance().getFeeInfoByType(reason);
    }

    public String getFeeItemByTypeAndId(int type, int num) {
        return ProbeHandler.getInstance().getFeeItemByTypeAndId(type, num);
    }

    public void getGameNoticeConfig() {
        ProbeHandler.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int giftCtrlFlag) {
        return ProbeHandler.getInstance().getGiftCtrlFlagUse(giftCtrlFlag);
    }

    public void getHbGroupMsg(int page, String pageSize) {
        ProbeHandler.getInstance().getHbGroupMsg(page, pageSize);
    }

    public int getHideAdFlag() {
        return ProbeHandler.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String hostName, String port) {
        return ProbeHandler.getInstance().getHostUrl(hostName, port);
    }

    public String getImei() {
        return ProbeHandler.getInstance().getImei();
    }

    public String getImsi() {
        return ProbeHandler.getInstance().getImsi();
    }

    public void getIntegralData() {
        ProbeHandler.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int pageSize, int pageNo) {
        ProbeHandler.getInstance().getInviteDevoteList(pageSize, pageNo);
    }

    public void getInviteDrawList(int pageSize, int pageNo) {
        ProbeHandler.getInstance().getInviteDrawList(pageSize, pageNo);
    }

    public void getInviteInfo() {
        ProbeHandler.getInstance().getInviteInfo();
    }

    public String getIp() {
        return ProbeHandler.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return ProbeHandler.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return ProbeHandler.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return ProbeHandler.getInstance().getLaunchOption();
    }

    /**
     * The activity's Lifecycle is the tracker's, so observers added here, including gameManager in
     * init(), follow the events that the relay methods below forward to gameLifecycle.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        ProbeHandler.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        ProbeHandler.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        ProbeHandler.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return ProbeHandler.getInstance().getLsn();
    }

    public void getMailConfig(String artNo) {
        ProbeHandler.getInstance().getMailConfig(artNo);
    }

    public int getMarketType() {
        return ProbeHandler.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return ProbeHandler.getInstance().getMusicVolume();
    }

    public String getNativeData(String cachePath) {
        return ProbeHandler.getInstance().getNativeData(cachePath);
    }

    public int getNetState() {
        return ProbeHandler.getInstance().getNetState();
    }

    public String getOaid() {
        return ProbeHandler.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return ProbeHandler.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String serialId) {
        ProbeHandler.getInstance().getOrderData(serialId);
    }

    public void getOrderDataV3(String serialId) {
        ProbeHandler.getInstance().getOrderDataV3(serialId);
    }

    public String getPkgName() {
        return ProbeHandler.getInstance().getPkgName();
    }

    public String getPrjid() {
        return ProbeHandler.getInstance().getPrjid();
    }

    public void getProdouctData() {
        ProbeHandler.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        ProbeHandler.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return ProbeHandler.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        ProbeHandler.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return ProbeHandler.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        ProbeHandler.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return ProbeHandler.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return ProbeHandler.getInstance().getSignature();
    }

    public String getSubChannel() {
        return ProbeHandler.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return ProbeHandler.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        ProbeHandler.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        ProbeHandler.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return ProbeHandler.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return ProbeHandler.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        ProbeHandler.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return ProbeHandler.getInstance().getUpdateInfo();
    }

    /**
     * The callback does not reach Unity directly: it posts CodedMessage code 1, and the
     * main-thread subscriber event(CodedMessage) then calls getUserInfoResultCallUnity.
     */
    public void getUserInfo(int type) {
        ProbeHandler.getInstance().getUserInfo(type, new ProbeHandler.ResultCallback() {
            @Override
            public void onResult(boolean success, String errorMessage) {
                // Both the success flag and the message are packed as args, matching the casts for
                // codes 1 and 2.
                EventBus.getDefault().post(new CodedMessage(1, success, errorMessage));
            }
        });
    }

    /**
     * The text in errorMessage is sent in both outcomes. Success only changes which of two
     * suffixes is appended to it.
     */
    public void getUserInfoResultCallUnity(boolean success, String errorMessage) {
        String userInfo = success ? errorMessage + StringDecoder.decode(new byte[]{}, 200) : errorMessage + Decrypter.decrypt2(new byte[]{}, 6);
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 123) + userInfo);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 71), userInfo);
    }

    public void getUserSysInfo(String keyVal) {
        ProbeHandler.getInstance().getUserSysInfo(keyVal);
    }

    public String getUuid() {
        return ProbeHandler.getInstance().getUuid();
    }

    public void getVerForNet() {
        ProbeHandler.getInstance().getVerForNet();
    }

    public String getVerName() {
        return ProbeHandler.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return ProbeHandler.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        ProbeHandler.getInstance().getWeChatInfo(type);
    }

    public String getWifiSSID() {
        return ProbeHandler.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return ProbeHandler.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String feeItem) {
        return ProbeHandler.getInstance().grantedPermission(feeItem);
    }

    public void hideUpdateWin() {
        ProbeHandler.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String idCard) {
        return ProbeHandler.getInstance().identityCardVerification(idCard);
    }

    /**
     * Must run before anything that uses gameManager. onCreate calls it right after registering
     * with EventBus.
     */
    public void init() {
        // Registers this activity with the hook singleton that showYXDebugDialog later calls
        // through.
        ActivityHook.getInstance().setActivity(this);
        gameManager = ProbeHandler.getInstance();
        // The handler receives this activity as its context before it starts observing the
        // lifecycle.
        gameManager.initContext(this);
        // From here on the handler gets the lifecycle events that gameLifecycle relays.
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int type) {
        ProbeHandler.getInstance().initGameConfig(type);
    }

    public void inviteADReport(int count) {
        ProbeHandler.getInstance().inviteADReport(count);
    }

    public void inviteBindWX(String openId, String unionId, String accessToken, String nickname) {
        ProbeHandler.getInstance().inviteBindWX(openId, unionId, accessToken, nickname);
    }

    public void inviteGetRankInfo() {
        ProbeHandler.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        ProbeHandler.getInstance().inviteLogin();
    }

    public void invitePassReport(int level) {
        ProbeHandler.getInstance().invitePassReport(level);
    }

    public void inviteShare() {
        ProbeHandler.getInstance().inviteShare();
    }

    public void inviteVisit() {
        ProbeHandler.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int drawIndex, float moneyNum) {
        ProbeHandler.getInstance().inviteWithDraw(drawIndex, moneyNum);
    }

    public boolean isAdBeOpenInLevel(String UniversalCode, int CodeType) {
        return ProbeHandler.getInstance().isAdBeOpenInLevel(UniversalCode, CodeType);
    }

    public boolean isAdReady(String adName) {
        return ProbeHandler.getInstance().isAdReady(adName);
    }

    public boolean isAdTypeExist(String adType) {
        return ProbeHandler.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String billingPoint) {
        return ProbeHandler.getInstance().isBillingPointExist(billingPoint);
    }

    /**
     * Uses the gameManager field, so calling it before init() throws a NullPointerException.
     */
    public boolean isExistModule(String model) {
        return gameManager.isExistModule(model);
    }

    public boolean isMoreGameBtn() {
        return ProbeHandler.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return ProbeHandler.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return ProbeHandler.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return ProbeHandler.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return ProbeHandler.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int payId, String json) {
        ProbeHandler.getInstance().kafkaReport(payId, json);
    }

    /**
     * The login message is dropped. Only the success flag is posted, as code 0, which
     * loginResultCallUnity then turns into one of two fixed strings.
     */
    public void login(int type) {
        ProbeHandler.getInstance().login(type, new ProbeHandler.ResultCallback() {
            @Override
            public void onResult(boolean success, String message) {
                // Posted through EventBus so the Unity call happens on the main thread, whichever
                // thread the handler calls back on.
                EventBus.getDefault().post(new CodedMessage(0, success));
            }
        });
    }

    /**
     * Posted as code 2, which the event switch routes to the same callback as code 1.
     */
    public void loginAndGetUserInfo(int type) {
        ProbeHandler.getInstance().loginAndGetUserInfo(type, new ProbeHandler.ResultCallback() {
            @Override
            public void onResult(boolean success, String message) {
                EventBus.getDefault().post(new CodedMessage(2, success, message));
            }
        });
    }

    /**
     * Sends one of two fixed strings, chosen by the success flag.
     */
    public void loginResultCallUnity(boolean success) {
        String result = success ? Decrypter.decrypt2(new byte[]{}, 199)
                : StringDecoder.decode(new byte[]{}, 155);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 214),
                StringDecoder.decode(new byte[]{}, 204), result);
    }

    public void msgAdResultCall(String result) {
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 83), Decrypter.decrypt2(new byte[]{}, 119) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 98),
                StringDecoder.decode(new byte[]{}, 150), result);
    }

    public String nativeGetConfigString() {
        return ProbeHandler.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int awardNum) {
        ProbeHandler.getInstance().netCashAwardCoins(awardNum);
    }

    public void netCashBindAL(String alAccountId) {
        ProbeHandler.getInstance().netCashBindAL(alAccountId);
    }

    public void netCashBindWX(String openId, String unionId, String accessToken, String nickname) {
        ProbeHandler.getInstance().netCashBindWX(openId, unionId, accessToken, nickname);
    }

    public void netCashCustomWithDraw(String mchId, float amount) {
        ProbeHandler.getInstance().netCashCustomWithDraw(mchId, amount);
    }

    public void netCashEnterWallet() {
        ProbeHandler.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        ProbeHandler.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String mchId, String nickName, float amount) {
        ProbeHandler.getInstance().netCashGetNewWithDraw(mchId, nickName, amount);
    }

    public void netCashGetPiggly() {
        ProbeHandler.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        ProbeHandler.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String page) {
        ProbeHandler.getInstance().netCashGetRecordRequire(page);
    }

    public void netCashGetRequireWithDraw(String mchId, String nickName, int amount) {
        ProbeHandler.getInstance().netCashGetRequireWithDraw(mchId, nickName, amount);
    }

    public void netCashGetUserInfo(String accessToken, String nickname) {
        ProbeHandler.getInstance().netCashGetUserInfo(accessToken, nickname);
    }

    public void netCashGetWithDrawConfig() {
        ProbeHandler.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * Uses a fixed merchant id. The three-argument overload below lets the caller supply one.
     */
    public void netCashLimitWithdraw(int coinType, float amount) {
        ProbeHandler.getInstance().netCashLimitWithdraw(StringDecoder.decode(new byte[]{}, 10), coinType, amount);
    }

    public void netCashLogin() {
        ProbeHandler.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int adId, String adType, int num) {
        ProbeHandler.getInstance().netCashQuickAward(adId, adType, num);
    }

    public void netCashWXLogin(String openId, String unionId, String accessToken, String nickname) {
        ProbeHandler.getInstance().netCashWXLogin(openId, unionId, accessToken, nickname);
    }

    public void netCashWithDrawCoins(String mchId, int amount, float coinType) {
        ProbeHandler.getInstance().netCashWithDrawCoins(mchId, amount, coinType);
    }

    /**
     * Same fixed-merchant pattern as netCashLimitWithdraw(int, float).
     */
    public void netCashWithdraw(int coinType, float amount) {
        ProbeHandler.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 104), coinType, amount);
    }

    /**
     * The captured arguments, including the extras map, are read when the main-thread task runs,
     * not when this method is called.
     */
    public void notifyNotification(int id, String content, long delay, int type, HashMap<String, String> extras) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().notifyNotification(id, content, delay, type, extras);
            }
        });
    }

    /**
     * abConfigCallUnity also calls this itself with a fixed key when it receives one particular
     * config value.
     */
    public void ohayooGetAbConfig(String key) {
        ProbeHandler.getInstance().ohayooGetAbConfig(key);
    }

    /**
     * Dispatches on funcName. Two names register the page names and flags with the handler. Two
     * others send the page names back to Unity, the second of them with both flags as well. Any
     * other name is forwarded to Unity as it is. A null funcName throws at the first equals.
     */
    public void ohayooInitCallBack(String funcName, String pageNameA, String pageNameB, String needMixAdShow, String splashShowNow) {
        LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 111) + funcName);
        // Several log lines here print pageNameB, and none of them affects control flow.
        if (funcName.equals(Decrypter.decrypt2(new byte[]{}, 45))) {
            LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 86));
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 126) + pageNameA);
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 57) + pageNameB);
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 124) + pageNameB);
            LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 68) + pageNameB);
            ProbeHandler.getInstance().ohayooSetInitCallback(funcName, pageNameA, pageNameB, needMixAdShow, splashShowNow);
        } else if (funcName.equals(StringDecoder.decode(new byte[]{}, 186))) {
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 140));
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 49) + pageNameA);
            LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 71) + pageNameB);
            // Second registering name. It passes the same five values to the handler as the first
            // branch does.
            ProbeHandler.getInstance().ohayooSetInitCallback(funcName, pageNameA, pageNameB, needMixAdShow, splashShowNow);
        } else if (funcName.equals(StringDecoder.decode(new byte[]{}, 234))) {
            LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 216));
            // Sends only the two page names, joined by a separator. The two flags are left out.
            UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 141), pageNameA + Decrypter.decrypt2(new byte[]{}, 143) + pageNameB);
        } else if (funcName.equals(StringDecoder.decode(new byte[]{}, 172))) {
            LogUtil.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 223));
            // Sends all four values, joined by separators, in the order A, B, needMixAdShow,
            // splashShowNow.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 59), Decrypter.decrypt2(new byte[]{}, 73), pageNameA + StringDecoder.decode(new byte[]{}, 255) + pageNameB + Decrypter.decrypt2(new byte[]{}, 56) + needMixAdShow + StringDecoder.decode(new byte[]{}, 182) + splashShowNow);
        } else {
            LogUtil.logDebugMessage(TAG, Decrypter.decrypt2(new byte[]{}, 21));
            // Fallback for any other name: Unity receives only the function name.
            UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 32), funcName);
        }
    }

    /**
     * Registers the init callback with every field empty.
     */
    public void ohayooSetInitCallback() {
        ProbeHandler.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    /**
     * Runs the Unity player's own handling first, then gives the tracker the same request code,
     * result code and data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Reached through code 20. The started flag is sent as the text "true" or "false", followed by
     * a separator and the ad name.
     */
    public void onAdStart(boolean started, String adName) {
        String message = Boolean.toString(started) + Decrypter.decrypt2(new byte[]{}, 145) + adName;
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 163) + message);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 114), message);
    }

    /**
     * super is not called, so the default back handling, including finishing the activity, happens
     * only if the tracker does it.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onBackPressed();
    }

    /**
     * The ad layout and order info are static holders that may not exist yet. Each is notified
     * only when it is non-null.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Read into a local once, so the null check and the call use the same reference.
        AdLayout adLayout = AdHolder.adLayout;
        if (adLayout != null) {
            adLayout.onConfigurationChanged();
        }
        OrderInfo orderInfo = AdHolder.orderInfo;
        if (orderInfo != null) {
            orderInfo.onConfigurationChanged();
        }
    }

    /**
     * The order matters: orientation is set before super.onCreate, the EventBus subscription comes
     * before init(), and the tracker's onCreate comes after init(), once the handler observes the
     * lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Any failure while reading the display mode is swallowed, and the default orientation
        // remains.
        try {
            setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
        } catch (Exception e) {

        }
        // Resets the tap counters so a recreated activity starts with no open tap series.
        clickStartTime = 0;
        clickTime = 0;

        super.onCreate(savedInstanceState);

        // Registered before init() so that events posted while the handler starts up are
        // delivered. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        init();
        gameLifecycle.onCreate(savedInstanceState, this);

        // Splash config flags are applied once at creation. Any exception here is ignored, and the
        // rest of onCreate still runs.
        try {
            if (SplashConfig.getInstance().isShowCloseButton()) {
                hideUpdateWin();
            }
            // setForceUpdate is called only when the flag is true. A false flag leaves the
            // handler's existing setting as it is.
            boolean isActivityKit = SplashConfig.getInstance().isForceUpdate();
            if (isActivityKit) {
                ProbeHandler.getInstance().setForceUpdate(isActivityKit);
            }

        } catch (Exception e) {

        }

        ProbeHandler adf = ProbeHandler.getInstance();
        // When the handler's exit flow completes, the Unity player field inherited from
        // UnityPlayerActivity is destroyed.
        adf.setExitCallBack(new ProbeHandler.ExitCallback() {
            @Override
            public void onExit() {
                LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 150));
                mUnityPlayer.destroy();
            }
        });
    }

    /**
     * EventBus is unregistered after super.onDestroy, so no further events reach this instance
     * once it is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * While the handler reports keys as disabled, false is returned without calling super, so the
     * event is not consumed here and Unity never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // gameManager is read directly, so this depends on init() having run in onCreate.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same gate as onKeyDown, so key-down and key-up stay consistent.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * super runs first so the activity's intent handling is done before the tracker sees the new
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().onPageEnd(title);
            }
        });
    }

    public void onPageStart(String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().onPageStart(title);
            }
        });
    }

    /**
     * Keys are disabled on pause with 0L as the second argument. onResume enables them again using
     * the handler's stored isKey() value and 600L.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.onPause(this);
    }

    /**
     * Maps the outcome to a state for the game: 3 for any request code other than 1, and for code
     * 1, 0 if all were granted, 1 if the first permission needs no rationale, 2 otherwise. For
     * example, request 1 with results {0, -1} and a rationale to show for permissions[0] gives
     * state 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 1 are reported as state 3 and return early, so super is not
        // called for them.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // On API levels below 23, request 1 sends nothing to the game and only reaches super.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            int denied = 0;
            for (int i = 0; i < permissions.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED. One denied permission is enough to mark
                // the whole request as denied.
                if (grantResults[i] == -1) {
                    denied = 1;
                }
            }
            if (denied == 0) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                // Only permissions[0] is checked for a rationale, even when a later permission was
                // the one denied.
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }
        // Reached only for request code 1, after any Unity callback has been sent.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The tracker resumes after the key state is restored. After that, the focus handler and
     * test() run on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProbeHandler manager = this.gameManager;
        // The handler's own key preference is applied again, undoing the forced disable from
        // onPause.
        manager.setKeyEnable(manager.isKey(), 600L);
        gameLifecycle.onResume(this);
        // Calling the focus handler by hand gives showAdIfAllowed(true) a chance on every resume,
        // not only on real focus changes.
        onWindowFocusChanged(true);
        // test() runs on every resume, and each call adds a new tap area with addContentView.
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    /**
     * Every real focus change, and each resume through onResume, lets the tracker decide whether
     * to show an ad.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.showAdIfAllowed(hasFocus);
        LogUtil.logDebug(TAG, Decrypter.decrypt2(new byte[]{}, 108));
    }

    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openActivityPage();
            }
        });
    }

    /**
     * The URL and the flag are captured by the task and read when it runs on the main thread.
     */
    public void openActivityWeb(String url, String isCallSDK) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openActivityWeb(url, isCallSDK);
            }
        });
    }

    public void openAd(String adName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openAd(adName);
            }
        });
    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        ProbeHandler.getInstance().openAuth();
    }

    public void openAutoPos(String ctName) {
        ProbeHandler.getInstance().openAutoPos(ctName);
    }

    public void openClientCenter(String url, String title, boolean showTitle) {
        ProbeHandler.getInstance().openClientCenter(url, title, showTitle);
    }

    public void openDB() {
        ProbeHandler.getInstance().openDB();
    }

    /**
     * Returns the handler's int result as it is. openZfbDp below reuses the same call.
     */
    public int openDeepLink(String url) {
        return ProbeHandler.getInstance().openDeepLink(url);
    }

    public void openDialogWeb(String url, String isCallSDK) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openDialogWeb(url, isCallSDK);
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        ProbeHandler.getInstance().openIntegralActivity();
    }

    public void openMarket(String pkgName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openMarket(pkgName);
            }
        });
    }

    public void openMarketPlus(String pkgName, String marketName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openMarketPlus(pkgName, marketName);
            }
        });
    }

    public void openMiniProgram(String appId, String path) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openMiniProgram(appId, path);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String openNewWebView) {
        ProbeHandler.getInstance().openNewIntegralActivity(openNewWebView);
    }

    public void openNewIntegralActivityV3(String openNewWebView) {
        ProbeHandler.getInstance().openNewIntegralActivityV3(openNewWebView);
    }

    public boolean openNotificationSettings() {
        return ProbeHandler.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String url) {
        ProbeHandler.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String url) {
        ProbeHandler.getInstance().openQuestionnaire(url);
    }

    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String url) {
        ProbeHandler.getInstance().openSurveyH5(url);
    }

    public void openUrl(String filePath) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openUrl(filePath);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The handler's message is parsed for two string fields and passed on as code 22. If parsing
     * fails, both fields go out as empty strings, or only the second one does when just it is
     * missing.
     */
    public void openWxCustomer(String key, String hbPtpDiscount) {
        ProbeHandler.getInstance().openWxCustomer(key, hbPtpDiscount, new ProbeHandler.ResultCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                // Empty defaults, so the event is posted even when the JSON cannot be parsed.
                String openCustomer = "";
                String corpId = "";
                try {
                    // getString throws when a key is absent. corpId is assigned first, so it can
                    // keep its value while openCustomer stays empty.
                    JSONObject jsonObject = new JSONObject(msg);
                    corpId = jsonObject.getString(StringDecoder.decode(new byte[]{}, 9));
                    openCustomer = jsonObject.getString(Decrypter.decrypt2(new byte[]{}, 87));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted instead of calling openWxCustomerResultCallUnity directly, so Unity is
                // reached on the main thread.
                EventBus.getDefault().post(new CodedMessage(22, corpId, openCustomer));
            }
        });
    }

    /**
     * Joins corpId and openCustomer with a separator into one Unity message.
     */
    public void openWxCustomerResultCallUnity(String corpId, String openCustomer) {
        StringBuilder builder = new StringBuilder();
        builder.append(corpId);
        builder.append(StringDecoder.decode(new byte[]{}, 196));
        builder.append(openCustomer);
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 120), Decrypter.decrypt2(new byte[]{}, 129) + builder.toString());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 221), builder.toString());
    }

    // the third argument is accepted but not passed on
    public void openYsAd(String adName, int first, int second, int third, int fourth) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openYsAd(adName, first, third, fourth);
            }
        });
    }

    /**
     * Reads a fixed-name asset and passes its whole content to openDeepLink as the URL. The deep
     * link result is returned as it is.
     */
    public int openZfbDp() {
        String assetsFileData = getAssetsFileData(StringDecoder.decode(new byte[]{}, 79));
        return ProbeHandler.getInstance().openDeepLink(assetsFileData);
    }

    /**
     * Each orderPay overload posts to the main thread and returns at once. The payment result
     * arrives later as code 11 through PayResultCallUnity.
     */
    public void orderPay(int skuId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(skuId);
            }
        });
    }

    /**
     * Main-thread variant. The overload taking a String skuId further down calls the handler
     * directly on the caller's thread.
     */
    public void orderPayWithType(int skuId, int num, int payType, String payTypeStr) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPayWithType(skuId, num, payType, payTypeStr);
            }
        });
    }

    public void pullLaunchAppList(String pn) {
        ProbeHandler.getInstance().pullLaunchAppList(pn);
    }

    public void pvpAdReport(int countTime) {
        ProbeHandler.getInstance().pvpAdReport(countTime);
    }

    public void pvpBindWX(String pvpId, String InSign, String WXNickName) {
        ProbeHandler.getInstance().pvpBindWX(pvpId, InSign, WXNickName);
    }

    public void pvpGameStart(String result) {
        ProbeHandler.getInstance().pvpGameStart(result);
    }

    public void pvpLogin(String pvpId, String InSign, String GlChatNative) {
        ProbeHandler.getInstance().pvpLogin(pvpId, InSign, GlChatNative);
    }

    public void pvpReceiveAward(String rewardActId) {
        ProbeHandler.getInstance().pvpReceiveAward(rewardActId);
    }

    public void pvpTicketReport(int pvpPayIdNode, int pvpPayIdLogic) {
        ProbeHandler.getInstance().pvpTicketReport(pvpPayIdNode, pvpPayIdLogic);
    }

    public void pvpWithDraw(String pvpTokenNodeTypeId) {
        ProbeHandler.getInstance().pvpWithDraw(pvpTokenNodeTypeId);
    }

    public void pvpWithDrawList(int pageSize, int pageNo) {
        ProbeHandler.getInstance().pvpWithDrawList(pageSize, pageNo);
    }

    /**
     * The award result is sent as the text "true" or "false".
     */
    public void questionnaireUnity(boolean awardRes) {
        LogUtil.logDebugEvent(TAG, StringDecoder.decode(new byte[]{}, 131) + awardRes);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 188), Decrypter.decrypt2(new byte[]{}, 164), "" + awardRes);
    }

    public boolean redeemEnable() {
        return ProbeHandler.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        ProbeHandler.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String action) {
        ProbeHandler.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int time, int date) {
        ProbeHandler.getInstance().reportBalance(time, date);
    }

    public void reportIntegral(String pullInfo) {
        ProbeHandler.getInstance().reportIntegral(pullInfo);
    }

    public void reportUserData(String data) {
        ProbeHandler.getInstance().reportUserData(data);
    }

    /**
     * Reached through code 23. Unity receives key#state#message, where state is one of two fixed
     * strings chosen by whether result is 0.
     */
    public void reportUserDataCallUnity(String key, int result, String message) {
        LogUtil.logDebugEvent(TAG, message);
        // Only 0 selects the first state. Any other value, negative ones included, selects the
        // second.
        String state = result == 0 ? Decrypter.decrypt2(new byte[]{}, 118)
                : Decrypter.decrypt2(new byte[]{}, 79);
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 127),
                Decrypter.decrypt2(new byte[]{}, 9), key + "#" + state + "#" + message);
    }

    public void reportUserGameInfo(String userId, String nickName, int level, String server, String role, String extra,
            int score, int vip, String content) {
        ProbeHandler.getInstance().reportUserGameInfo(userId, nickName, level, server, role, extra, score, vip, content);
    }

    /**
     * Code 17. The update info is forwarded as it is.
     */
    public void requestApkUpdateCallUnity(String info) {
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 157),
                Decrypter.decrypt2(new byte[]{}, 81), info);
    }

    /**
     * Code 14. Joins code, result and message, in that order, with separators.
     */
    public void requestCDKeyCallUnity(String code, String result, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 65),
                Decrypter.decrypt2(new byte[]{}, 250),
                code + StringDecoder.decode(new byte[]{}, 3) + result + Decrypter.decrypt2(new byte[]{}, 204)
                        + message);
    }

    /**
     * Code 5. The message comes first, then the result and the amount. This order differs from the
     * argument order.
     */
    public void requestCashInfoCallUnity(int result, int amount, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 116),
                Decrypter.decrypt2(new byte[]{}, 254),
                message + StringDecoder.decode(new byte[]{}, 111) + result + StringDecoder.decode(new byte[]{}, 127) + amount);
    }

    /**
     * Code 4. Unity receives only value, as decimal text; for example 7 becomes "7".
     */
    public void requestGameParamCallUnity(String message, int value) {
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 110),
                StringDecoder.decode(new byte[]{}, 224), "" + value);
    }

    /**
     * Codes 18 and 9 are handled alike: each sends an empty payload, so the call itself is the
     * whole signal.
     */
    public void requestGetNodeInfoCallUnity() {
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 34));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 128), Decrypter.decrypt2(new byte[]{}, 118), "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 109),
                Decrypter.decrypt2(new byte[]{}, 169), "");
    }

    public void requestHbGroupInfoCallUnity(int result, String type, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 36),
                StringDecoder.decode(new byte[]{}, 166),
                result + Decrypter.decrypt2(new byte[]{}, 38) + type + StringDecoder.decode(new byte[]{}, 55) + message);
    }

    public void requestIntegralDataCallUnity(String result, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 58),
                StringDecoder.decode(new byte[]{}, 119), result + Decrypter.decrypt2(new byte[]{}, 66) + message);
    }

    public void requestInviteInfoCallUnity(int result, String type, String message) {
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 181),
                Decrypter.decrypt2(new byte[]{}, 192),
                result + StringDecoder.decode(new byte[]{}, 224) + type + StringDecoder.decode(new byte[]{}, 115) + message);
    }

    public void requestNetCashInfoCallUnity(int result, String type, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 248),
                Decrypter.decrypt2(new byte[]{}, 225),
                result + StringDecoder.decode(new byte[]{}, 217) + type + Decrypter.decrypt2(new byte[]{}, 248)
                        + message);
    }

    /**
     * The permissions arrive as a single string. Their outcome comes back through
     * onRequestPermissionsResult.
     */
    public void requestPermissions(String permissions) {
        ProbeHandler.getInstance().requestPermissions(permissions);
    }

    /**
     * Code 3. The success flag picks one of two fixed strings.
     */
    public void requestPushInfoCallUnity(boolean success) {
        String result = success ? StringDecoder.decode(new byte[]{}, 5)
                : Decrypter.decrypt2(new byte[]{}, 147);
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 149),
                Decrypter.decrypt2(new byte[]{}, 175), result);
    }

    public void requestPvpInfoCallUnity(int result, String type, String message) {
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 1),
                StringDecoder.decode(new byte[]{}, 36),
                result + StringDecoder.decode(new byte[]{}, 105) + type + StringDecoder.decode(new byte[]{}, 4) + message);
    }

    public void requestQuestionCallUnity(String result, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 144),
                StringDecoder.decode(new byte[]{}, 205), result + StringDecoder.decode(new byte[]{}, 201) + message);
    }

    public void requestSurveyCallUnity(String result, String message) {
        UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 25),
                Decrypter.decrypt2(new byte[]{}, 8), result + StringDecoder.decode(new byte[]{}, 212) + message);
    }

    public void requestXyxConfig(String appid) {
        ProbeHandler.getInstance().requestXyxConfig(appid);
    }

    public void setALiYunUpData(String keyId) {
        ProbeHandler.getInstance().setALiYunUpData(keyId);
    }

    public void setAccountId(String accountId) {
        ProbeHandler.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean forceClose) {
        ProbeHandler.getInstance().setAuthForceClose(forceClose);
    }

    public void setCommonParameter(String parameter) {
        ProbeHandler.getInstance().setCommonParameter(parameter);
    }

    public void setConsumeOrderSwitch(boolean state) {
        ProbeHandler.getInstance().setConsumeOrderSwitch(state);
    }

    public void setDebug(boolean debug) {
        ProbeHandler.getInstance().setDebug(debug);
    }

    public void setDomainType(int type) {
        ProbeHandler.getInstance().setDomainType(type);
    }

    public void setGameName(String gameName) {
        ProbeHandler.getInstance().setGameName(gameName);
    }

    /**
     * Uses a fixed path. The two-argument overload below takes a path from the caller.
     */
    public void setGameSystemUrl(String text) {
        ProbeHandler.getInstance().setGameSystemUrl(text, StringDecoder.decode(new byte[]{}, 26));
    }

    public void setHideAdFlag(int hideAdFlag) {
        ProbeHandler.getInstance().setHideAdFlag(hideAdFlag);
    }

    /**
     * Passes 0L as the second argument, the same as onPause does.
     */
    public void setKeyEnable(boolean keyEnable) {
        ProbeHandler.getInstance().setKeyEnable(keyEnable, 0L);
    }

    public void setLogFlag(boolean logFlag) {
        ProbeHandler.getInstance().setLogFlag(logFlag);
    }

    public void setNodeInfo(String destAddr) {
        ProbeHandler.getInstance().setNodeInfo(destAddr);
    }

    public void setPayWxFirst() {
        ProbeHandler.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        ProbeHandler.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String key) {
        ProbeHandler.getInstance().setSceneName(key);
    }

    public void setTjParameter(String parameter) {
        ProbeHandler.getInstance().setTjParameter(parameter);
    }

    public void setTrackArtifact(String gameIdNodeType) {
        ProbeHandler.getInstance().setTrackArtifact(gameIdNodeType);
    }

    public void share(HashMap<String, String> keyId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().share(keyId);
            }
        });
    }

    public void shockPhone() {
        ProbeHandler.getInstance().shockPhone();
    }

    public void shockPhoneTime(long timeoutMillis) {
        ProbeHandler.getInstance().shockPhoneTime(timeoutMillis);
    }

    public void showMsgAD(String msgStr1, String msgStr2) {
        ProbeHandler.getInstance().showMsgAD(msgStr1, msgStr2);
    }

    public void showPayFailDialog() {
        ProbeHandler.getInstance().showPayFailDialog();
    }

    public void showToast(String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().showToast(text);
            }
        });
    }

    /**
     * Goes through the hook singleton that init() gave this activity.
     */
    public void showYXDebugDialog() {
        ActivityHook.getInstance().invokeActivityMethod();
    }

    public void startLevel(String msgId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().startLevel(msgId);
            }
        });
    }

    public void sumbitRankData(String path, int tpl, int pattern, int titleHash, int retryTime) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().sumbitRankData(path, tpl, pattern, titleHash, retryTime);
            }
        });
    }

    // Invisible tap area in the top right corner; five taps within two seconds
    // invoke a configured class by reflection.
    public void test() {
        // Transparent, so the area cannot be seen, but it still takes taps because it has a click
        // listener.
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Each tap within 2000 ms of the series start adds one. Five taps in that window fire the
        // action. For example, taps at 0, 400, 800, 1200 and 1600 ms fire on the fifth, while a
        // tap at 2100 ms after a start at 0 begins a new series with count 1.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // The window runs from the first tap of the series, not from the previous tap.
                if (currentTimeMillis - clickStartTime < 2000L) {
                    clickTime = clickTime + 1;
                    // The counters are reset before the reflective call, so a failure there still
                    // leaves a fresh series.
                    if (clickTime >= 5) {
                        clickTime = 0;
                        clickStartTime = 0L;
                        LogUtil.logDebug(TAG, StringDecoder.decode(new byte[]{}, 76));
                        // The class name comes from the string provider, so what runs is decided
                        // by configuration.
                        String className = StringProvider.getInstance()
                                .getString(Decrypter.decrypt2(new byte[]{}, 116));
                        LogUtil.logDebug(TAG, Decrypter.decrypt2(new byte[]{}, 89) + className);
                        try {
                            // A missing class, a class with no public no-arg constructor, or a
                            // missing method all end in the catch below, which only logs the
                            // exception.
                            Class<?> clazz = Class.forName(className);
                            Object instance = clazz.newInstance();
                            Class[] parameterTypes = {Activity.class};
                            Object[] arguments = {UnityGameActivity.this};
                            // The two-argument getString presumably supplies a fallback. An empty
                            // result is handled once more just below.
                            String methodName = StringProvider.getInstance()
                                    .getString(Decrypter.decrypt2(new byte[]{}, 2),
                                            Decrypter.decrypt2(new byte[]{}, 57));
                            // The method must be public and take a single Activity argument,
                            // because getMethod looks it up with exactly that parameter list.
                            clazz.getMethod(TextUtils.isEmpty(methodName) ? StringDecoder.decode(new byte[]{}, 60) : methodName,
                                    parameterTypes).invoke(instance, arguments);
                        } catch (Exception e) {
                            LogUtil.logDebug(TAG, Decrypter.decrypt2(new byte[]{}, 79) + e.toString());
                        }
                    }
                } else {
                    // A tap outside the window starts a new series and counts as its first tap.
                    clickTime = 1;
                    clickStartTime = currentTimeMillis;
                }
                LogUtil.logDebug(TAG, Decrypter.decrypt2(new byte[]{}, 178) + clickTime);
            }
        });
        // 10 dp wide by 60 dp tall, converted to pixels for this device.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils2.dip2px(this, 10.0F),
                DensityUtils2.dip2px(this, 60.0F));
        // Anchored to the top right corner, over the Unity view.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // Added on top of the existing content and not removed anywhere in this class.
        addContentView(layout, params);
    }

    /**
     * Code 26. The orders and the reason are wrapped by fixed prefix and separator strings.
     */
    public void unshippedCallUnity(String orders, String reason) {
        LogUtil.logDebugEvent(TAG, Decrypter.decrypt2(new byte[]{}, 202) + orders + StringDecoder.decode(new byte[]{}, 245) + reason);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 8), Decrypter.decrypt2(new byte[]{}, 141),
                StringDecoder.decode(new byte[]{}, 160) + orders + StringDecoder.decode(new byte[]{}, 118) + reason);
    }

    public void updateADCfg() {
        ProbeHandler.getInstance().updateADCfg();
    }

    public void updateOrderState(String payJson) {
        ProbeHandler.getInstance().updateOrderState(payJson);
    }

    public void updateOrderStateV3(String payJson) {
        ProbeHandler.getInstance().updateOrderStateV3(payJson);
    }

    public void useCDKey(String cDKey) {
        ProbeHandler.getInstance().useCDKey(cDKey);
    }

    public String wordFilter(String text) {
        return ProbeHandler.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        ProbeHandler.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean click, String adName) {
        ProbeHandler.getInstance().xyxAdClickExposure(click, adName);
    }

    /**
     * Item-based overload of the numeric TJBonus.
     */
    public void TJBonus(String item, int count, double price, int source) {
        ProbeHandler.getInstance().bonus(item, count, price, source);
    }

    public void TJCustomEvent(String eventId, String label) {
        ProbeHandler.getInstance().TJCustomEvent(eventId, label);
    }

    /**
     * Turns a JSON object into a string map. A value of -1 sends a custom event with no value. Any
     * other value sends a valued event. Empty json reports nothing, and parse errors are caught
     * and printed, so nothing is reported then either.
     */
    public void TJEventValue(String eventId, String json, int value) {
        try {
            // Null or empty json skips both reporting paths.
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject object = new JSONObject(json);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    // getString converts non-string values to their text, so nested objects or
                    // numbers arrive as strings.
                    String key = iterator.next().toString();
                    String string = object.getString(key);
                    // Entries with an empty key are dropped.
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, string);
                    }
                }
                // -1 is the marker for "no value". For example, TJEventValue(id, "{\"a\":\"1\"}",
                // -1) calls TJCustomEvent(id, {a=1}).
                if (value == -1) {
                    ProbeHandler.getInstance().TJCustomEvent(eventId, map);
                } else {
                    ProbeHandler.getInstance().TJEventValue(eventId, map, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the amounts as text. A value that is not numeric throws NumberFormatException to the
     * caller, because it is not caught here.
     */
    public void TJPay(String money, String coin, int source) {
        ProbeHandler.getInstance().TJPay(Double.parseDouble(money), Double.parseDouble(coin), source);
    }

    /**
     * Same parsing rule as TJPay(String, String, int): both money and price must be numeric text.
     */
    public void TJPayAndBuy(String money, String item, int count, String price, int source) {
        ProbeHandler.getInstance().TJPayAndBuy(Double.parseDouble(money), item, count, Double.parseDouble(price), source);
    }

    /**
     * Same call as gameSystemRegister, with code 1001 and an empty user id.
     */
    public void gameSystemLogin(String account, String password, String nickName, int level, int vip, int score,
            int type, HashMap<String, String> params, String content, String message, String extra) {
        ProbeHandler.getInstance().gameSystemLogin(1001, "", account, password, nickName, level, vip, score, type,
                params, content, message, extra);
    }

    /**
     * Like the HashMap version, but params stay a single string for the handler's string overload.
     */
    public void gameSystemQuery(String userId, String account, String password, String nickName, int level, int vip,
            int score, int type, String params, String content, String message, String extra) {
        ProbeHandler.getInstance().gameSystemLogin(1002, userId, account, password, nickName, level, vip, score, type,
                params, content, message, extra);
    }

    public void gameSystemReport(String userId, int level, int score, int type, String params, String content,
            String extra) {
        ProbeHandler.getInstance().gameSystemReport(2001, userId, level, score, type, params, content, extra);
    }

    /**
     * Looks up by item name, unlike the int-index overload.
     */
    public String getDefaultFeeItem(String feeItem) {
        return ProbeHandler.getInstance().getDefaultFeeItem(feeItem);
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return ProbeHandler.getInstance().getFeeItemByTypeAndId(type, id);
    }

    /**
     * Float-amount overload of the int version above.
     */
    public void netCashGetRequireWithDraw(String mchId, String nickName, float amount) {
        ProbeHandler.getInstance().netCashGetRequireWithDraw(mchId, nickName, amount);
    }

    /**
     * Caller-supplied merchant id, unlike the two-argument form.
     */
    public void netCashLimitWithdraw(String mchId, int coinType, float amount) {
        ProbeHandler.getInstance().netCashLimitWithdraw(mchId, coinType, amount);
    }

    public void netCashWithdraw(String mchId, int coinType, float amount) {
        ProbeHandler.getInstance().netCashWithdraw(mchId, coinType, amount);
    }

    /**
     * Unlike the one-argument openAd, all four numbers go to the handler.
     */
    public void openAd(String adName, int first, int second, int third, int fourth) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openAd(adName, first, second, third, fourth);
            }
        });
    }

    public void openFeedback(String title) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openFeedback(title);
            }
        });
    }

    /**
     * The six-argument form calls the size-limited handler method with every number.
     */
    public void openYsAd(String adName, int first, int second, int third, int fourth, int fifth) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openYsAdLimitSize(adName, first, second, third, fourth, fifth);
            }
        });
    }

    public void orderPay(int payId, int payType) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the int-skuId overload, which posts to the main thread.
     */
    public void orderPayWithType(String skuId, int num, int payType, String payTypeStr) {
        ProbeHandler.getInstance().orderPayWithType(skuId, num, payType, payTypeStr);
    }

    public void setGameSystemUrl(String url, String path) {
        ProbeHandler.getInstance().setGameSystemUrl(url, path);
    }

    /**
     * The JSON is copied into a map first, so only that map is captured by the main-thread task.
     * Invalid JSON, or a value that cannot be read as a string, is printed and nothing is shared.
     */
    public void share(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            // Keys are copied as they are, empty ones included, unlike TJEventValue.
            HashMap<String, String> shareMap = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                shareMap.put(key, object.getString(key));
            }
            // Posted only after every key has been read, so a parse failure never leaves a partial
            // share queued.
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ProbeHandler.getInstance().share(shareMap);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> map) {
        ProbeHandler.getInstance().TJCustomEvent(eventId, map);
    }

    public void gameSystemLogin(String account, String password, String nickName, int level, int vip, int score,
            int type, String params, String content, String message, String extra) {
        ProbeHandler.getInstance().gameSystemLogin(1001, "", account, password, nickName, level, vip, score, type,
                params, content, message, extra);
    }

    /**
     * Query code 1002 with every other field set to zero or empty.
     */
    public void gameSystemQuery(String userId) {
        ProbeHandler.getInstance().gameSystemLogin(1002, userId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(String title, String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().openFeedback(title, content);
            }
        });
    }

    public void orderPay(int payId, String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, text);
            }
        });
    }

    public void orderPay(int payId, int payType, String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType, text);
            }
        });
    }

    public void orderPay(int payId, int payType, int count, String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType, count, text);
            }
        });
    }

    public void orderPay(int payId, int payType, String price, String name, int count, String desc,
            String order, String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType, price, name, count, desc, order, extra);
            }
        });
    }

    public void orderPay(int payId, int payType, String price, String name, int count, String desc,
            String order, String extra, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance()
                        .orderPay(payId, payType, price, name, count, desc, order, extra, info);
            }
        });
    }

    /**
     * The caller's map is captured by reference and read when the main-thread task runs.
     */
    public void orderPay(HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(params);
            }
        });
    }

    public void orderPay(int payId, HashMap<String, String> params) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, params);
            }
        });
    }

    public void orderPay(String payId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId);
            }
        });
    }

    public void orderPay(String payId, int payType) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType);
            }
        });
    }

    public void orderPay(String payId, String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, text);
            }
        });
    }

    public void orderPay(String payId, int payType, String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType, text);
            }
        });
    }

    public void orderPay(String payId, int payType, int count, String text) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType, count, text);
            }
        });
    }

    public void orderPay(String payId, int payType, String price, String name, int count, String desc,
            String order, String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance().orderPay(payId, payType, price, name, count, desc, order, extra);
            }
        });
    }

    public void orderPay(String payId, int payType, String price, String name, int count, String desc,
            String order, String extra, String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProbeHandler.getInstance()
                        .orderPay(payId, payType, price, name, count, desc, order, extra, info);
            }
        });
    }

    /**
     * Receives plain String events on the main thread. The first matching marker wins: the text
     * after the first split separator is forwarded to one of three Unity callbacks, the last two
     * with a fixed prefix. Text that contains none of the markers is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msgName) {
        // Empty or null strings are ignored before any marker test.
        if (!TextUtils.isEmpty(msgName)
                && msgName.contains(StringDecoder.decode(new byte[]{}, 98))) {
            // Takes the second piece of the split. The string must contain the separator with text
            // after it, otherwise indexing [1] throws to the EventBus dispatcher.
            String part = msgName.split(StringDecoder.decode(new byte[]{}, 95))[1];
            UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 5),
                    StringDecoder.decode(new byte[]{}, 43), part);
        } else if (!TextUtils.isEmpty(msgName)
                && msgName.contains(Decrypter.decrypt2(new byte[]{}, 43))) {
            // Second marker. It is only reached when the first marker is absent.
            String part = msgName.split(Decrypter.decrypt2(new byte[]{}, 235))[1];
            UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 176),
                    StringDecoder.decode(new byte[]{}, 57),
                    Decrypter.decrypt2(new byte[]{}, 93) + part);
        } else if (!TextUtils.isEmpty(msgName)
                && msgName.contains(Decrypter.decrypt2(new byte[]{}, 41))) {
            // Third marker. Its result is sent with its own prefix.
            String part = msgName.split(Decrypter.decrypt2(new byte[]{}, 215))[1];
            UnityPlayer.UnitySendMessage(Decrypter.decrypt2(new byte[]{}, 18),
                    StringDecoder.decode(new byte[]{}, 255),
                    Decrypter.decrypt2(new byte[]{}, 250) + part);
        }
    }
}
