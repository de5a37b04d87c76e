// Stand-in for the vendor's APK channel reader library (its reader by package name): it reads the installed package's
// APK with ChannelReaderUtil, which reads no channel, and answers the channel read ("" here).
package com.vivounion.ic.channelreader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

public final class NetChannelReader {
    private NetChannelReader() {
    }

    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        String channel = "";
        try {
            File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            channel = ChannelReaderUtil.readChannel(apk, packageName).getChannel();
        } catch (PackageManager.NameNotFoundException e) {
            channel = "";
        }
        callback.onReadResult(channel);
    }
}
