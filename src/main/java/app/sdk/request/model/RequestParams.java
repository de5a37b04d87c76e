/*
 * Holds one order's fields, set once by the constructor and read back through getters; nothing in
 * the class changes them afterwards.
 */
package app.sdk.request.model;

/** One order as the order server lists it: the unshipped orders of the account. */
public class RequestParams {

    private String orderId = "";
    private String productId = "";
    private String productName = "";
    private int price;
    private int payType;
    /**
     * Stored as given; the class reads no clock, so its unit and epoch are whatever the caller
     * used.
     */
    private long createTime;
    private String extra = "";

    /**
     * Every field takes its argument as passed, so the empty-text defaults above are replaced even
     * by null, and price and payType get no range check here.
     */
    public RequestParams(String orderId, String productId, String productName, int price, int payType,
            long createTime, String extra) {
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.payType = payType;
        this.createTime = createTime;
        this.extra = extra;
    }

    public String getOrderId() { return orderId; }
    /** What a check of the order names it by: its order id. */
    public String getDescription() { return orderId; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public int getPrice() { return price; }
    public int getPayType() { return payType; }
    public long getCreateTime() { return createTime; }
    public String getExtra() { return extra; }
}
