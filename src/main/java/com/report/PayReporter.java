/*
 * report starts a new thread per order, joins the server address from its two parts, posts the
 * JSON with HttpHelper and logs any status other than 200.
 */
package com.report;

import app.assets.LogUtil;
import app.http.client.HttpHelper;
import app.http.client.HttpResult;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.deviceinfo.DeviceInfo2;

/** The order report: each order the game pays or opens goes to the game's order server. */
public final class PayReporter {

    private static final String TAG = "PayReporter";

    private PayReporter() {
    }

    /** Posts the order's JSON on a thread of its own; a report that fails is logged. */
    public static void report(final String orderJson) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = DeviceInfo2.getEncryptedToken(StringDecoder.decode(new byte[]{}, 44),
                        Decrypter.decrypt2(new byte[]{}, 170));
                // Runs off the caller's thread, so report returns at once; nothing is retried and
                // the caller never learns the outcome.
                HttpResult result = new HttpHelper().postString(url, orderJson);
                if (result.getStatusCode() != 200) {
                    // The log line holds the whole order JSON along with the status, for example
                    // "(500)".
                    LogUtil.logDebug(TAG, "order report not sent (" + result.getStatusCode() + "): " + orderJson);
                }
            }
        }).start();
    }
}
