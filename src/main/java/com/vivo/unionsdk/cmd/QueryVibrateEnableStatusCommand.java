/*
 * Command 20114, sent with no values to ask about vibration.
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app whether the game vibration can be used. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public QueryVibrateEnableStatusCommand() {
        super(20114);
    }
}
