/*
 * Command 20108, sent with no values.
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app for the account's real-name state. */
public class GetRealNameInfoCommand extends BaseCommand {
    public GetRealNameInfoCommand() {
        super(20108);
    }
}
