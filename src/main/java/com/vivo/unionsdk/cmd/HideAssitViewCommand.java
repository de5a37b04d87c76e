/*
 * Command 20109, which carries the delay as decimal text and the caller's from tag unchanged.
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app to hide its floating assist view after a delay. */
public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super(20109);
    }

    public void setCommandParams(long delay, String from) {
        addParam("delay", String.valueOf(delay));
        addParam("from", from);
    }
}
