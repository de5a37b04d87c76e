/*
 * Holds an order's result for the pay and missed-order callbacks. Its fields are filled only
 * through Builder, since the class has no setters.
 */
package com.vivo.unionsdk.open;

/** The result of one order: the SDK's trade number, the game's order number, the price and the result code. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    /**
     * Stays 0 unless resultCode is set, and fromOrderResultInfo never sets it.
     */
    private int resultCode;

    /** The result of an order that got no further than its pay info. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo info) {
        // A null info gives a result whose text fields are all null.
        Builder builder = new Builder();
        if (info != null) {
            // productPrice takes the amount as the pay info holds it: whole fen, or yuan once
            // unitConvert has run.
            builder.transNo(info.getTransNo()).cpOrderNumber(info.getCpOrderNo()).productPrice(info.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice="
                + productPrice + ", resultCode=" + resultCode + "}";
    }

    public static class Builder {
        /**
         * There is one instance per Builder, and build returns it each time, so a setter called
         * after build changes the result already handed out.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
