/*
 * Collects an order through Builder, lets the SDK add account and trade values through setters,
 * and turns the whole order into a flat string map for the client app. getCallbackKey ties the
 * answer back to the order by the game's order number.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment the game asks for: the app, the game's order number and the product, its amount (in fen), the signature
 * the game's server made, the account, and the values the SDK adds (its trade number, the agreement of a withhold).
 */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    /**
     * Kept as text: whole fen as the game gives it, or yuan with two decimals once unitConvert has
     * run.
     */
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String uid;
    private String token;
    private String accessOpenid;
    private String cpAgreementNo;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Holds the values added by appendExtParams. toMapParams starts from a copy of this map, so a
     * named field overrides an extra value with the same key.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** The extra values the order was given besides its fields. */
    public Map<String, String> getExtraMap() {
        // Returns the live map, not a copy, so changes the caller makes reach toMapParams.
        return extraMap;
    }

    /** The key the pay callback waits under: the game's order number, which comes back with the result. */
    public String getCallbackKey() {
        return cpOrderNo;
    }

    /** Whether the amount has a part below one yuan written after a point (an amount older clients can't take). */
    public boolean hasSecondNum() {
        // For example, 1999 gives false and 19.99 gives true. A converted amount always contains a
        // point, so this is true after a successful unitConvert.
        return orderAmount != null && orderAmount.contains(".");
    }

    /** Older clients take the amount in yuan: fen become yuan with two decimals. */
    public void unitConvert() {
        try {
            long fen = Long.parseLong(orderAmount);
            // Integer division splits the fen: 1999 becomes 19.99 and 5 becomes 0.05, and
            // Locale.US keeps the digits ASCII. A second call finds 19.99, fails to parse it and
            // leaves it as it is, so the conversion happens only once.
            orderAmount = String.format(java.util.Locale.US, "%d.%02d", fen / 100, fen % 100);
        } catch (NumberFormatException | NullPointerException e) {
            // not a whole number of fen: kept as it is
        }
    }

    /** The order as the named values that go to the client app. */
    public Map<String, String> toMapParams() {
        // Extra values go in first, so a field below replaces an extra value with the same key. An
        // empty field leaves that extra value in place.
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        put(map, "accessOpenid", accessOpenid);
        put(map, "cpAgreementNo", cpAgreementNo);
        // The two flags are always written, as true or false, unlike the text fields.
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // Null and empty values are both left out, so none of these fields is ever sent empty.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Uses toMapParams, so it shows what the client app would get, in the map's own order.
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        /**
         * There is one instance per Builder, and build returns it each time, so a later setter or
         * appendExtParams changes an order that was already built.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // Repeating a key keeps only the last value.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
