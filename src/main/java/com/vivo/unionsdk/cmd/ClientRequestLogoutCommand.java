/*
 * Command 20105, whose only value is the reason code as decimal text; for example, 2 becomes "2".
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app to sign the game's account out, with the reason's code. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super(20105);
    }

    public void setCommandParams(int reasonCode) {
        addParam("reasonCode", String.valueOf(reasonCode));
    }
}
