/*
 * A command with a fixed code whose parameters are copied in from a map before it is sent.
 */
package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the client app for the pay info of the account being verified; it answers with a pay callback. */
public class PayRequest extends BaseCommand {
    public PayRequest() {
        super(50201);
    }

    public void setParams(Map<String, String> params) {
        // A null map adds nothing; entries are added in the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }
}
