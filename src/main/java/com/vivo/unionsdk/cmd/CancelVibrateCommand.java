/*
 * Command 20101, which carries no values; sending it is all it takes.
 */
package com.vivo.unionsdk.cmd;

/** Stops the game vibration in the client app. */
public class CancelVibrateCommand extends BaseCommand {
    public CancelVibrateCommand() {
        super(20101);
    }
}
