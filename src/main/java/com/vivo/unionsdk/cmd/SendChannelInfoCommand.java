/*
 * Command 20120, which carries the channel info string unchanged under "channelInfo".
 */
package com.vivo.unionsdk.cmd;

/** Gives the client app the game's channel info. */
public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super(20120);
    }

    public void setParams(String channelInfo) {
        addParam("channelInfo", channelInfo);
    }
}
