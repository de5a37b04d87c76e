/*
 * Command 20116, which carries no values; sending it registers the game.
 */
package com.vivo.unionsdk.cmd;

/** Registers the game for the client app's secretary. */
public class RegisterSecretaryCommand extends BaseCommand {
    public RegisterSecretaryCommand() {
        super(20116);
    }
}
