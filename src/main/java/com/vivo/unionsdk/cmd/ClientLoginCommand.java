/*
 * Command 20103. It copies every field of the login record as a value and adds silent as "true" or
 * "false". A null record still sends the silent flag on its own.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.cache.RecordEntry;
import java.util.Map;

/** Tells the client app of the game's signed-in account (silent: without showing it). */
public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super(20103);
    }

    public void setCommandParams(RecordEntry loginInfo, boolean silent) {
        if (loginInfo != null) {
            for (Map.Entry<String, String> e : loginInfo.toMap().entrySet()) {
                addParam(e.getKey(), e.getValue());
            }
        }
        addParam("silent", String.valueOf(silent));
    }
}
