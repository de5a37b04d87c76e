/*
 * Runs a single in-progress payment through a web pay page and reports its outcome back to the
 * caller's callback. startPay or startPayWithCode clears leftover state, builds a query map from
 * the VivoPayInfo plus app config, sandbox choice and package version, appends it to a base URL,
 * and opens that page through LoginManager. While the page is up, resumePay can reopen the same
 * URL and recordResult can store the order outcome. finishPay then delivers either the stored
 * result or a fallback with code -1, reports it, and clears per-payment state.
 */
package com.vivo.unionsdk.n;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.cookie.ReportCookieHelper;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.session.LoginManager;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * One lazily created instance holds all payment state, so a new startPay discards whatever an
 * earlier payment left behind.
 */
public class PayManager {
    private static PayManager instance;
    private VivoPayCallback callback;
    private OrderResultInfo result;
    private boolean paying;
    private String payUrl;
    private VivoPayInfo payInfo;
    /**
     * Counts pages reopened by resumePay. finishPay consumes one count per call before it will
     * deliver a result.
     */
    private int resumeCount;
    private PayConfig config;
    private boolean sandboxMode;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears only per-payment state. callback, config and sandboxMode survive, so config set once
     * is reused by later payments.
     */
    private void reset() {
        paying = false;
        result = null;
        payUrl = null;
        payInfo = null;
        resumeCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Unlike reset, this also drops config. Later payment URLs then carry no app id, key or
     * signature until setPayConfig or applyConfig runs again.
     */
    public void release() {
        reset();
        config = null;
    }

    private void reportEvent(Context context) {
        String event = StringDecoder.decode(new byte[]{}, 168);
        String[] params = new String[]{};
        PaymentReporter.reportWithParams(context, event, params);
    }

    /**
     * Replaces any config set earlier, including one from applyConfig.
     */
    public void setPayConfig(String config) {
        this.config = ReportCookieHelper.parseBaseInfo(config);
    }

    /**
     * A null entry returns early and leaves the existing config and login info unchanged.
     */
    public void applyConfig(RecordEntry recordEntry) {
        if (recordEntry == null) {
            return;
        }
        this.config = new PayConfig(recordEntry.getAppId(), recordEntry.getAppId(), recordEntry.getSecret());
        LoginManager.getInstance().setLoginInfo(recordEntry);
    }

    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Reset comes first so a stale result or resumeCount from an earlier payment cannot leak
        // into this one's finishPay.
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        PaymentReporter.reportPayment(activity, payInfo);
        // Values put after this overwrite any entry with the same key that toMapParams produced.
        Map<String, String> params = payInfo.toMapParams();
        byte[] entryKeyBytes = new byte[]{};
        params.put(Decrypter.decrypt2(entryKeyBytes, 79), StringDecoder.decode(new byte[]{}, 130));
        String orderAmount = payInfo.getOrderAmount();
        byte[] amountKeyBytes = new byte[]{};
        params.put(Decrypter.decrypt2(amountKeyBytes, 145), orderAmount);
        String productDesc = payInfo.getProductDesc();
        byte[] descKeyBytes = new byte[]{};
        params.put(StringDecoder.decode(descKeyBytes, 69), productDesc);
        byte[] fixedKeyBytes = new byte[]{};
        byte[] fixedValueBytes = new byte[]{};
        params.put(Decrypter.decrypt2(fixedKeyBytes, 148), Decrypter.decrypt2(fixedValueBytes, 78));
        // TextUtils.isEmpty treats both null and "" as having no transaction number, which selects
        // the first fixed key/value pair. A non-empty number selects the second pair.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            byte[] noTransKeyBytes = new byte[]{};
            byte[] noTransValueBytes = new byte[]{};
            params.put(StringDecoder.decode(noTransKeyBytes, 144), StringDecoder.decode(noTransValueBytes, 162));
        } else {
            byte[] transKeyBytes = new byte[]{};
            byte[] transValueBytes = new byte[]{};
            params.put(StringDecoder.decode(transKeyBytes, 78), StringDecoder.decode(transValueBytes, 62));
        }
        // Adds nothing when config is null.
        addConfigParams(params);
        String packageVersion = Helpers.formatPackageVersion(activity);
        byte[] versionKeyBytes = new byte[]{};
        params.put(StringDecoder.decode(versionKeyBytes, 60), packageVersion);
        byte[] flagKeyBytes = new byte[]{};
        params.put(StringDecoder.decode(flagKeyBytes, 149), Decrypter.decrypt2(new byte[]{}, 118));
        byte[] modeKeyBytes = new byte[]{};
        String mode;
        // sandboxMode is read here at call time, so setSandboxMode only affects payments started
        // after it.
        if (sandboxMode) {
            byte[] sandboxModeBytes = new byte[]{};
            mode = Decrypter.decrypt2(sandboxModeBytes, 99);
        } else {
            byte[] defaultModeBytes = new byte[]{};
            mode = StringDecoder.decode(defaultModeBytes, 31);
        }
        params.put(StringDecoder.decode(modeKeyBytes, 55), mode);
        Map<String, String> extraMap = payInfo.getExtraMap();
        // Copies one entry from the caller's extra map into the query only when the checked key is
        // present. A null map adds nothing.
        if (extraMap != null && extraMap.containsKey(Decrypter.decrypt2(new byte[]{}, 161))) {
            byte[] extraLookupBytes = new byte[]{};
            String extraValue = extraMap.get(Decrypter.decrypt2(extraLookupBytes, 45));
            byte[] extraKeyBytes = new byte[]{};
            params.put(StringDecoder.decode(extraKeyBytes, 138), extraValue);
        }
        payUrl = UrlHelpers.appendParams(Decrypter.decrypt2(new byte[]{}, 18), params);
        // Marked as paying before the page opens, so isPaying is already true while the page is
        // shown.
        paying = true;
        LoginManager.getInstance().openWebPage(activity, payUrl, 1);
        reportEvent(activity.getApplicationContext());
    }

    /**
     * Appends app id, key and signature from the current config. It does nothing when params or
     * config is null.
     */
    private void addConfigParams(Map<String, String> params) {
        if (params != null && config != null) {
            String appId = config.getAppId();
            byte[] appIdKeyBytes = new byte[]{};
            params.put(Decrypter.decrypt2(appIdKeyBytes, 155), appId);
            String appKey = config.getAppKey();
            byte[] appKeyKeyBytes = new byte[]{};
            params.put(StringDecoder.decode(appKeyKeyBytes, 109), appKey);
            String signature = config.getSignature();
            byte[] signatureKeyBytes = new byte[]{};
            params.put(Decrypter.decrypt2(signatureKeyBytes, 228), signature);
        }
    }

    /**
     * Builds the same kind of URL as startPay, with two differences. It also carries h5Code as a
     * decimal string, so 3 becomes "3". It does not copy anything from the extra map.
     */
    public void startPayWithCode(Activity activity, VivoPayInfo payInfo,
                                 VivoPayCallback callback, int h5Code) {
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        PaymentReporter.reportPayment(activity, payInfo);
        Map<String, String> params = payInfo.toMapParams();
        byte[] entryKeyBytes = new byte[]{};
        params.put(StringDecoder.decode(entryKeyBytes, 114), Decrypter.decrypt2(new byte[]{}, 234));
        byte[] codeKeyBytes = new byte[]{};
        params.put(Decrypter.decrypt2(codeKeyBytes, 102), String.valueOf(h5Code));
        String orderAmount = payInfo.getOrderAmount();
        byte[] amountKeyBytes = new byte[]{};
        params.put(StringDecoder.decode(amountKeyBytes, 12), orderAmount);
        String productDesc = payInfo.getProductDesc();
        byte[] descKeyBytes = new byte[]{};
        params.put(StringDecoder.decode(descKeyBytes, 204), productDesc);
        byte[] fixedKeyBytes = new byte[]{};
        params.put(Decrypter.decrypt2(fixedKeyBytes, 237), Decrypter.decrypt2(new byte[]{}, 94));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            byte[] noTransKeyBytes = new byte[]{};
            byte[] noTransValueBytes = new byte[]{};
            params.put(StringDecoder.decode(noTransKeyBytes, 75), StringDecoder.decode(noTransValueBytes, 211));
        } else {
            byte[] transKeyBytes = new byte[]{};
            byte[] transValueBytes = new byte[]{};
            params.put(StringDecoder.decode(transKeyBytes, 102), StringDecoder.decode(transValueBytes, 195));
        }
        addConfigParams(params);
        String packageVersion = Helpers.formatPackageVersion(activity);
        byte[] versionKeyBytes = new byte[]{};
        params.put(StringDecoder.decode(versionKeyBytes, 62), packageVersion);
        byte[] flagKeyBytes = new byte[]{};
        params.put(Decrypter.decrypt2(flagKeyBytes, 15), Decrypter.decrypt2(new byte[]{}, 69));
        byte[] modeKeyBytes = new byte[]{};
        String mode;
        if (sandboxMode) {
            byte[] sandboxModeBytes = new byte[]{};
            mode = Decrypter.decrypt2(sandboxModeBytes, 207);
        } else {
            byte[] defaultModeBytes = new byte[]{};
            mode = Decrypter.decrypt2(defaultModeBytes, 214);
        }
        params.put(Decrypter.decrypt2(modeKeyBytes, 148), mode);
        byte[] url = new byte[]{};
        payUrl = UrlHelpers.appendParams(Decrypter.decrypt2(url, 74), params);
        paying = true;
        LoginManager.getInstance().openWebPage(activity, payUrl, 1);
        reportEvent(activity.getApplicationContext());
    }
    /**
     * Reopens the last built URL only while a payment is active, meaning payUrl is non-empty and
     * payInfo is set. Example: two resumes make resumeCount 2. The next two finishPay calls drop
     * it to 1 and then 0 and return without a result. The third finishPay delivers the result.
     */
    public void resumePay(Activity activity) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            resumeCount++;
            LoginManager.getInstance().openWebPage(activity, payUrl, 1);
        }
    }

    /**
     * Stores the outcome only when a payment with a callback is active. Repeated calls overwrite,
     * so the last call wins. The price comes from payInfo, not from the caller.
     */
    public void recordResult(int resultCode, String cpOrderNo, String transNo) {
        if (payInfo != null && callback != null) {
            String debugInfo = StringDecoder.decode(new byte[]{}, 206)
                    + resultCode + Decrypter.decrypt2(new byte[]{}, 171) + cpOrderNo
                    + Decrypter.decrypt2(new byte[]{}, 78)
                    + transNo;
            LOG.d(StringDecoder.decode(new byte[]{}, 7), debugInfo);
            result = new OrderResultInfo.Builder()
                    .transNo(transNo).cpOrderNumber(cpOrderNo)
                    .productPrice(payInfo.getOrderAmount()).resultCode(resultCode).build();
        }
    }

    /**
     * Expects startPay or startPayWithCode to have set payInfo and callback beforehand.
     */
    public void finishPay(Context context) {
        // Each reopened pay page finishes once without delivering a result
        if (resumeCount > 0) {
            resumeCount--;
            return;
        }
        // Without a recordResult call, the caller receives code -1 along with payInfo's own
        // transaction and order numbers.
        if (result == null) {
            result = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }
        callback.onVivoPayResult(result.getResultCode(), result);
        // Reports payInfo's transaction number, which may differ from the one stored in result by
        // recordResult.
        reportPayResult(context, result.getResultCode(), payInfo.getTransNo());
        String debugInfo = Decrypter.decrypt2(new byte[]{}, 87)
                + result.getResultCode() + StringDecoder.decode(new byte[]{}, 126)
                + result.getTransNo();
        LOG.d(StringDecoder.decode(new byte[]{}, 80), debugInfo);
        // Clears per-payment state only after the callback and report, so both still see the
        // result.
        reset();
    }

    private void reportPayResult(Context context, int code, String transNo) {
        String event = Decrypter.decrypt2(new byte[]{}, 215);
        // Holds a fixed label, the result code as a string, and the transaction number, in that
        // order.
        String[] params = new String[3];
        byte[] key = new byte[]{};
        params[0] = Decrypter.decrypt2(key, 111);
        params[1] = String.valueOf(code);
        params[2] = transNo;
        PaymentReporter.reportWithParams(context, event, params);
    }

    /**
     * Held outside reset and release, so the setting persists across payments until changed.
     */
    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }
}
