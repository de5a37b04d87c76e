/*
 * Reads the channel of the app's own installed APK off the main thread and delivers it as a string
 * to a ChannelInfoCallback. Both entry points queue a ChannelReadTask on a worker thread. The task
 * finds the APK path through the package manager and picks a reader by the mode ChannelReaderUtil
 * reports. It then calls the callback once, with the channel or an empty string.
 */
package com.vivo.unionsdk.channel;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.session.SdkLauncher;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {

    /**
     * Reads the channel of the installed package on a worker thread and hands it to the callback.
     */
    public static void readChannel(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static void readChannelInfo(Context context, ChannelInfoCallback callback) {
        readChannel(context, callback);
    }

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nowhere to deliver a result, so the APK is not read at
            // all.
            if (callback == null) {
                return;
            }
            ChannalInfo readResult = null;
            try {
                String channel;
                // sourceDir is the path of the installed APK. If the package lookup fails, it
                // throws, and the catch below reports an empty channel.
                File file = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                int mode = ChannelReaderUtil.getMode(file, packageName);

                // This generic read stays the result for any mode other than 1 or 2. Modes 1 and 2
                // replace it with the V1 or V2 reader's result.
                readResult = ChannelReaderUtil.readChannel(file, packageName);

                if (mode == 1) {
                    readResult = V1ChannelReader.readChannel(file, packageName);
                } else if (mode == 2) {
                    readResult = V2ChannelReader.readChannl(file, packageName);
                }
                // An invalid result becomes an empty channel only while the SDK launcher is
                // enabled. Otherwise getChannel is reported even for a result that is not right.
                if (!readResult.isRight() && SdkLauncher.getInstance().getEnabled()) {
                    // An invalid channel is reported as empty
                    if (readResult.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 61), Decrypter.decode(new byte[]{}, 214), readResult.mException);
                    } else {
                        LOG.i(Decrypter.decode(new byte[]{}, 43), Decrypter.decode(new byte[]{}, 76));
                    }
                    channel = "";
                } else {
                    channel = readResult.getChannel();
                    LOG.i(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 47) + channel);
                }
                callback.onReadResult(channel);
            } catch (Exception e) {
                // Any exception still produces exactly one callback, with an empty string.
                LOG.e(Decrypter.decode(new byte[]{}, 78), Decrypter.decode(new byte[]{}, 24), e);
                callback.onReadResult("");
            }
        }
    }
}
