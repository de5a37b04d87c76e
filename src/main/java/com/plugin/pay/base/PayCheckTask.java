/*
 * Runnable that BasePayAgent posts after a successful pay; when it runs, it asks ApiClient to
 * retry the product lookup, and ConsumeCallback handles the reply.
 */
package com.plugin.pay.base;

import app.api.client.ApiClient;

/**
 * 支付后查询计费返回任务
 *
 */
public class PayCheckTask implements Runnable {
    public final String productName;

    public PayCheckTask(BasePayAgent basePayAgent, String productName) {
        this.productName = productName;
    }

    @Override
    public void run() {
        ApiClient.getInstance().retryLookup(this.productName, new ConsumeCallback(this));
    }

}
