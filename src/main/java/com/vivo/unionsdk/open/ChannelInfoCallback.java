/*
 * Passed to ISdkClient.getChannelInfo, which VivoUnionSDK.getChannelInfo calls.
 */
package com.vivo.unionsdk.open;

/** Gets the app's channel info once it has been read ("" when there is none). */
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
