// Stand-in for the order report to the game's server: no server is behind it; it logs the order and sends nothing.
package com.report;

import app.assets.LogUtil;

public final class PayReporter {

    private PayReporter() {
    }

    public static void report(String orderJson) {
        LogUtil.logDebug("PayReporter", "order report not sent: " + orderJson);
    }
}
