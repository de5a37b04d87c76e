/*
 * Handles the reply to a PayCheckTask lookup: on a successful response it removes the product from
 * a value list in ApiClient and saves the response message against the product name. A null or
 * failed response changes nothing.
 */
package com.plugin.pay.base;

import app.api.client.ApiClient;
import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;
import app.sdk.request.response.RequestCallback2;
import app.util.codec.Decrypter;

public class ConsumeCallback implements RequestCallback2 {
    public final PayCheckTask payCheckTask;

    public ConsumeCallback(PayCheckTask payCheckTask) {
        this.payCheckTask = payCheckTask;
    }

    @Override
    public void onResult(ResponseModel responseModel, RequestParams requestParams) {
        if (responseModel != null && responseModel.isSuccess()) {
            ApiClient.getInstance().removeValue(Decrypter.decrypt2(new byte[]{}, 93), this.payCheckTask.productName);
            ApiClient.getInstance().saveHostValue(responseModel.getMessage(), this.payCheckTask.productName);
        }
    }
}
