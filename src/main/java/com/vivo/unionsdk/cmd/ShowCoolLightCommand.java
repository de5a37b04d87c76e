/*
 * Command 20123, which carries one level written as decimal text under "level".
 */
package com.vivo.unionsdk.cmd;

/** Asks the client app to show its light effect. */
public class ShowCoolLightCommand extends BaseCommand {
    public ShowCoolLightCommand() {
        super(20123);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
