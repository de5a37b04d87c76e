/*
 * Carries a withhold agreement to ISdkClient.paySign as a map of two named values.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A pay agreement (withhold) to sign: the game's agreement number and the account's uid. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    /** An agreement needs its number. */
    public boolean check() {
        // Only the agreement number is checked: uid may be null, and a number made only of spaces
        // still passes.
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setCpAgreementNo(String cpAgreementNo) {
        this.cpAgreementNo = cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        // Unlike VivoPayInfo, only null is left out here, so an empty number or uid still goes
        // into the map.
        if (cpAgreementNo != null) {
            map.put("cpAgreementNo", cpAgreementNo);
        }
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    @Override
    public String toString() {
        return "SignPayInfo" + toMapParams();
    }
}
