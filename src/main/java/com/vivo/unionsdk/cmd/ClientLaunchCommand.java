/*
 * Command 20102, which carries the game's channel info and package version under fixed keys set by
 * setParams.
 */
package com.vivo.unionsdk.cmd;

/** Tells the client app that the game started: its channel info and its version. */
public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super(20102);
    }

    public void setParams(String channelInfo, String packageVersion) {
        addParam("channelInfo", channelInfo);
        addParam("packageVersion", packageVersion);
    }
}
