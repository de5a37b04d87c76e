/*
 * Carries one order between the game, the pay manager and the channels as mutable fields. Strings
 * start as "" and numbers as 0, except resultCode, which is -1 until a channel answers. toMap and
 * the map constructor turn an order into a string map and back, with missing keys defaulting to ""
 * or 0. Some setters write a field under another name: setPayId writes appName and setMessage
 * writes resultMessage.
 */
package app.api.client;

import java.util.HashMap;

/**
 * One order as the pay manager and its channels pass it: the product id (appName), its price in cents (level), the
 * pay channel type, the game's order text (tradeNo) and extra (subject), and, once the channel answers, the trade id
 * (productName), the result code (0 paid, 1 failed, 2 cancelled) and message.
 */
public class PayParams {

    private String appName = "";
    private int level;
    private int payType;
    private int payAttribute;
    private int sdkType;
    private String tradeNo = "";
    private String subject = "";
    private String channel = "";
    private String notifyUrl = "";
    private String productName = "";
    private String orderId = "";
    /**
     * Neither toMap nor the map constructor carries it; callers fill it through getExtraParams,
     * which returns this live map.
     */
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * -1 means no answer yet; the answer sets 0, 1 or 2.
     */
    private int resultCode = -1;
    private String resultMessage = "";

    public PayParams() {
    }

    /**
     * A null map gives an all-default order, and unreadable numbers become 0. resultCode stays -1
     * and extraParams stays empty.
     */
    public PayParams(HashMap<String, String> map) {
        appName = text(map, "appName");
        level = number(map, "level");
        payType = number(map, "payType");
        payAttribute = number(map, "payAttribute");
        sdkType = number(map, "sdkType");
        tradeNo = text(map, "tradeNo");
        subject = text(map, "subject");
        channel = text(map, "channel");
        notifyUrl = text(map, "notifyUrl");
        productName = text(map, "productName");
        orderId = text(map, "orderId");
    }

    /** The order's fields as text, which the constructor reads back; the result is not carried. */
    public static HashMap<String, String> toMap(PayParams params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appName", params.appName);
        // Numbers are written with String.valueOf, so the constructor parses them back unchanged:
        // level 600 becomes "600", then 600 again.
        map.put("level", String.valueOf(params.level));
        map.put("payType", String.valueOf(params.payType));
        map.put("payAttribute", String.valueOf(params.payAttribute));
        map.put("sdkType", String.valueOf(params.sdkType));
        map.put("tradeNo", params.tradeNo);
        map.put("subject", params.subject);
        map.put("channel", params.channel);
        map.put("notifyUrl", params.notifyUrl);
        map.put("productName", params.productName);
        map.put("orderId", params.orderId);
        return map;
    }

    private static String text(HashMap<String, String> map, String key) {
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    private static int number(HashMap<String, String> map, String key) {
        try {
            // A missing key yields "", which parseInt rejects, so a missing or non-numeric value
            // gives 0; "6.5" also gives 0.
            return Integer.parseInt(text(map, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    /** The product id as a fee entry gives it. */
    public void setPayId(String payId) { this.appName = payId; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    /** The price in yuan, as the dialogs show it. */
    public float getPrice() { return level / 100f; }
    public int getPayType() { return payType; }
    public void setPayType(int payType) { this.payType = payType; }
    public void setPayAttribute(int payAttribute) { this.payAttribute = payAttribute; }
    public void setSdkType(int sdkType) { this.sdkType = sdkType; }
    public String getTradeNo() { return tradeNo; }
    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getOrderId() { return orderId; }
    /** The game's own fields of the order, passed on as they are. */
    public HashMap<String, String> getExtraParams() { return extraParams; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public String getResultMessage() { return resultMessage; }
    public void setResultMessage(String resultMessage) { this.resultMessage = resultMessage; }
    public void setMessage(String message) { this.resultMessage = message; }
}
