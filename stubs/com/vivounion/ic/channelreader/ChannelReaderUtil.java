// Stand-in for the vendor's APK channel reader library: it reads no channel block from the APK; every read answers
// that there is no channel (mode 0, an empty result).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    /** The APK's signature scheme that holds the channel: 0, none found. */
    public static int getMode(File apk, String packageName) {
        return 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return new ChannalInfo(null, null);
    }
}
