/*
 * Command 20124, sent with no values to show the secretary.
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app to show the secretary. */
public class ShowSecretaryCommand extends BaseCommand {
    public ShowSecretaryCommand() {
        super(20124);
    }
}
