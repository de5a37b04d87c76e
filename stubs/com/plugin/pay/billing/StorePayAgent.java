// Stand-in for the app store's pay channel (the store's union SDK, not in the build; pay type 107 as its channel
// com.talletra.vivo.pay.VivoPayChannel has): no billing service is behind it. Every order answers unpaid (1); only a
// test's own call to setAnswer may give another answer.
package com.plugin.pay.billing;

import android.app.Activity;
import android.content.Context;

import app.api.client.PayParams;

import com.plugin.pay.base.BasePayAgent;

public class StorePayAgent extends BasePayAgent {

    public static final int PAY_TYPE = 107;

    private static int answer = 1;

    /** For tests: the result code that the following orders get. */
    public static void setAnswer(int resultCode) {
        answer = resultCode;
    }

    @Override
    public String getFeeInfoFileName() {
        return "";
    }

    @Override
    public int getPayAttribute() {
        return 3;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public boolean init(Context context) {
        initFeeInfo(context);
        onInitFinish();
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        params.setResultCode(answer);
        if (answer == 0) {
            params.setProductName("T" + System.currentTimeMillis());
        }
        onPayFinish(params);
    }
}
