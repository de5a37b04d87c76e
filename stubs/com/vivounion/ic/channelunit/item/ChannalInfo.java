// Stand-in for the vendor's APK channel reader library (its result type): no reader is behind it here.
package com.vivounion.ic.channelunit.item;

/** The channel read from an APK: whether one was read, the channel, the failure. */
public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }
}
