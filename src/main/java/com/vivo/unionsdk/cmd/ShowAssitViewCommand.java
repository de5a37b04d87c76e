/*
 * Command 20122, which carries the position and full-screen flag as text plus the from tag; for
 * example, x 10, y 20 and true become "10", "20" and "true".
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app to show its floating assist view at a place. */
public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super(20122);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String from) {
        addParam("x", String.valueOf(x));
        addParam("y", String.valueOf(y));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("from", from);
    }
}
