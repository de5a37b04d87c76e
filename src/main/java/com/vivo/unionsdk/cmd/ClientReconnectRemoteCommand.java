/*
 * Command 20104, sent with no values after the game connects again.
 */
package com.vivo.unionsdk.cmd;

/** Tells the client app that the game connected to it again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public ClientReconnectRemoteCommand() {
        super(20104);
    }
}
