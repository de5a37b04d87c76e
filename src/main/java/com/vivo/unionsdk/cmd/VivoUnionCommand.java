/*
 * Command 20125, which carries a caller-chosen type and its parameters, both passed through
 * unchanged as strings.
 */
package com.vivo.unionsdk.cmd;

/** A command the game names itself, with its values, for the client app. */
public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super(20125);
    }

    public void setCommandParams(String type, String params) {
        addParam("type", type);
        addParam("params", params);
    }
}
