/*
 * Asks for a plugin update through UpdateRequest. When a result arrives while Wi-Fi is connected,
 * it hands the result to ApkInstaller to download and install. process and store add no logic of
 * their own and only forward to ApkInstaller.downloadAndInstall.
 */
package com.vivo.unionsdk.update.check;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.module.update.check.download.ApkDownloadInfo;
import com.vivo.unionsdk.plugin.install.verify.ApkInstaller;
import com.vivo.unionsdk.plugin.install.verify.UpdateRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class UpdateChecker {

    public static void process(Context context, ApkDownloadInfo info) {
        store(context, info);
    }

    private static void store(Context context, ApkDownloadInfo info) {
        ApkInstaller.downloadAndInstall(context, info);
    }

    public static void checkUpdate(final Context context) {
        UpdateRequest.fetchUpdate(context, new UpdateRequest.Callback2() {
            @Override
            public void onResult(ApkDownloadInfo info) {
                // A null result is logged and dropped. A non-null result has its file name logged
                // before the network check.
                if (info == null) {
                    LOG.d(Decrypter.decrypt2(new byte[]{}, 247), 
                        StringDecoder.decrypt2(new byte[]{}, 154));
                    return;
                } else {
                    LOG.d(Decrypter.decrypt2(new byte[]{}, 244), 
                        StringDecoder.decrypt2(new byte[]{}, 130) + info.fileName);
                }
                // 判断联网判断接口
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decrypt2(new byte[]{}, 185), 
                        StringDecoder.decrypt2(new byte[]{}, 255));
                    process(context, info);
                }
            }
        });
    }
}
