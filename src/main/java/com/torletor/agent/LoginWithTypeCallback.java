/*
 * Receives the result of a typed login started by LoginWithTypeTask. It passes a new empty HashMap
 * to the holder's setHeaders, so holder must not be null.
 */
package com.torletor.agent;

import app.sdk.lifecycle.ResponseCallback;
import app.sdk.lifecycle.ResponseHolder;

import java.util.HashMap;

public class LoginWithTypeCallback implements ResponseCallback {

    private final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.task = task;
    }

    @Override
    public void onResult(ResponseHolder holder) {
        holder.setHeaders(new HashMap<>());
        throw new NullPointerException();
    }
}
