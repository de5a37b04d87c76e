/*
 * Verifies a downloaded APK and registers it as a plugin through PluginLoader, and can also
 * download that APK first. downloadAndInstall saves the stream from the info's URL into the app's
 * private files directory and then calls installApk. installApk checks, in order, that the archive
 * parses, that its metadata gives a nonzero plugin type, and that the file digest matches the
 * expected checksum, then hands an UpdateInfo to PluginLoader.installPlugin. Each failed step
 * returns its own integer code, which the download path passes on to StabilityReporter.
 */
package com.vivo.unionsdk.plugin.install.verify;

import obfuscation.strings.runtime.codec.cipher.StringCipher;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.dynamic.loader.PluginLoader;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.plugin.update.apk.download.ApkDownloadInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class ApkInstaller {

    /**
     * Callers get the codes from checkAndInstall unchanged: -1, 2, 3, 4, 5 or 0.
     */
    public static int installApk(Context context, String apkFilePath
            , ApkDownloadInfo apkDownloadInfo) {
        return checkAndInstall(context, apkFilePath, apkDownloadInfo);
    }

    // Returns 0 on success, -1 for missing arguments, otherwise an error code.
    private static int checkAndInstall(Context context, String apkFilePath
            , ApkDownloadInfo apkDownloadInfo) {
        int type = 0;
        if (context == null || apkDownloadInfo == null) {
            LOG.d(StringDecoder.decrypt2(new byte[]{}, 106), StringDecoder.decrypt2(new byte[]{}, 59));
            return -1;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageArchiveInfo(apkFilePath, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                LOG.d(StringCipher.decrypt(new byte[]{}, 141), StringDecoder.decrypt2(new byte[]{}, 28));
                return 3;
            }
            // Any exception here, such as an archive with no metadata bundle, is caught below and
            // leaves type at 0, so the method returns 2 instead of throwing.
            Object o = packageInfo.applicationInfo.metaData.get(StringCipher.decrypt(new byte[]{}, 191));
            if (o != null) {
                type = Helpers.stringToInt(o.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decrypt2(new byte[]{}, 152), StringCipher.decrypt(new byte[]{}, 174), e);
        }
        // Type 0 covers three cases: the metadata key is absent, reading it threw, or
        // Helpers.stringToInt turned its value into 0.
        if (type == 0) {
            LOG.e(StringDecoder.decrypt2(new byte[]{}, 242), StringCipher.decrypt(new byte[]{}, 121));
            return 2;
        }

        File apkFile = new File(apkFilePath);
        String fileDigest = FileUtils.digest(apkFile, StringCipher.decrypt(new byte[]{}, 89));
        // Letter case is ignored when comparing. An empty expected checksum or an empty computed
        // digest counts as a mismatch and gives 4.
        if (TextUtils.isEmpty(apkDownloadInfo.checksum) || TextUtils.isEmpty(fileDigest)
                || !apkDownloadInfo.checksum.equalsIgnoreCase(fileDigest)) {
            LOG.e(StringCipher.decrypt(new byte[]{}, 127), StringCipher.decrypt(new byte[]{}, 130));
            return 4;
        }

        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.size = -1;
        // The file name is a second digest of the same file, computed with the algorithm named by
        // a separate constant.
        updateInfo.fileName = FileUtils.digest(apkFile, StringCipher.decrypt(new byte[]{}, 140));
        updateInfo.name = apkDownloadInfo.name;
        updateInfo.versionCode = apkDownloadInfo.versionCode;
        updateInfo.type = type;
        updateInfo.filePath = apkFilePath;
        // Only a false result maps to 5. Exceptions thrown by installPlugin are not caught here.
        boolean res = PluginLoader.installPlugin(context, updateInfo);
        LOG.d(StringDecoder.decrypt2(new byte[]{}, 27), StringDecoder.decrypt2(new byte[]{}, 69) + res);
        if (!res) {
            return 5;
        }
        return 0;
    }

    public static void downloadAndInstall(final Context context, final ApkDownloadInfo info) {
        if (info == null) {
            LOG.d(StringDecoder.decrypt2(new byte[]{}, 3), StringCipher.decrypt(new byte[]{}, 148));
            return;
        }
        String s = StringCipher.decrypt(new byte[]{}, 43) + info.name;
        LOG.d(StringCipher.decrypt(new byte[]{}, 151), s);
        DataLoader.loadData(info.url, 1, null, new DataLoadCallback() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.versionCode = info.versionCode;
                updateInfo.name = info.name;
                updateInfo.size = -1;
                // The version code as text links the start report to whichever result report
                // follows.
                String eventId = String.valueOf(updateInfo.versionCode);
                StabilityReporter.reportInstallStart(context, String.valueOf(updateInfo.versionCode));
                // A later download with the same name writes to the same path.
                String saveFileName = context.getFilesDir().getAbsolutePath() + StringCipher.decrypt(new byte[]{}, 252) + info.name;
                if (FileUtils.copyToFile(inputStream, new File(saveFileName), false)) {
                    int installResult = ApkInstaller.installApk(context, saveFileName, info);
                    if (installResult != 0) {
                        LOG.e(StringCipher.decrypt(new byte[]{}, 71), StringDecoder.decrypt2(new byte[]{}, 229));
                        try {
                            PluginLoader.deletePlugin(context, updateInfo);
                        } catch (Exception e) {
                            LOG.e(StringCipher.decrypt(new byte[]{}, 228), StringDecoder.decrypt2(new byte[]{}, 255));
                        }
                        // Status 1 marks failure and carries the checkAndInstall code.
                        // deletePlugin errors are only logged, so this report is still sent.
                        StabilityReporter.reportInstallResult(context, 1, installResult, eventId);
                    } else {
                        LOG.d(StringDecoder.decrypt2(new byte[]{}, 57), StringCipher.decrypt(new byte[]{}, 243));
                        StabilityReporter.reportInstallResult(context, 0, installResult, eventId);
                    }
                } else {
                    // A failed copy is reported with code 1, which checkAndInstall never returns,
                    // so copy failures stay separate from install failures.
                    StabilityReporter.reportInstallResult(context, 1, 1, eventId);
                    LOG.e(StringDecoder.decrypt2(new byte[]{}, 244), StringCipher.decrypt(new byte[]{}, 205));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failed download is only logged. reportInstallStart runs only inside
                // onDataLoaded, so no stability event is sent here.
                LOG.e(StringDecoder.decrypt2(new byte[]{}, 43), StringCipher.decrypt(new byte[]{}, 38));
            }
        }, null);
    }
}
