/*
 * Callback that UpdateUserInfoWithCodeTask uses when its code is non-zero. On a result it passes a
 * new empty HashMap to the holder's setHeaders, so holder must not be null.
 */
package com.torletor.agent;

import app.sdk.lifecycle.ResponseCallback;
import app.sdk.lifecycle.ResponseHolder;

import java.util.HashMap;

public class UpdateUserInfoCallback implements ResponseCallback {

    private final UpdateUserInfoWithCodeTask task;

    public UpdateUserInfoCallback(UpdateUserInfoWithCodeTask task) {
        this.task = task;
    }

    @Override
    public void onResult(ResponseHolder holder) {
        holder.setHeaders(new HashMap<>());
        throw new NullPointerException();
    }
}
