/*
 * A command with its own fixed code whose parameters are filled from a map before it is sent.
 */
package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the client app to verify the game's account (app id, token, user name and session). */
public class VerifyRequest extends BaseCommand {
    public VerifyRequest() {
        super(50200);
    }

    public void setParams(Map<String, String> params) {
        // A null map leaves the command without parameters; otherwise each entry is added in the
        // map's iteration order.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }
}
