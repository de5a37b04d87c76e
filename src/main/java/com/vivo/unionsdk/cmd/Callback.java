/*
 * Marks commands that travel from the client app to the SDK; CommandClient creates them by their
 * key.
 */
package com.vivo.unionsdk.cmd;

/** A command that the client app sends back to the SDK, answered by its doExec. */
public abstract class Callback extends BaseCommand {
    public Callback(int commandKey) {
        super(commandKey);
    }
}
