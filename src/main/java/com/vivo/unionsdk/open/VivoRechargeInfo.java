/*
 * Holds only the trade number. toMapParams leaves it out while it is null, so an unset recharge
 * gives an empty map, but an empty string is still sent.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A recharge of the account's balance; the SDK gives it a trade number. */
public class VivoRechargeInfo {
    private String transNo;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        if (transNo != null) {
            map.put("transNo", transNo);
        }
        return map;
    }
}
