/*
 * One handler for each kind of SdkCall, run against the client that serves the call.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Serves one kind of SdkCall on the SDK's client. */
public interface Handler {
    void handle(ISdkClient client, SdkCall call);
}
