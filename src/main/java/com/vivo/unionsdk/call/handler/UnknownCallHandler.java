/*
 * Fallback handler that only logs an error with the unmatched call name appended; the call's
 * callback is never invoked.
 */
package com.vivo.unionsdk.call.handler;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class UnknownCallHandler implements Handler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        LOG.e(Decrypter.decrypt2(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 148) + call.getCall());
    }
}
