/*
 * Installs, loads and removes a downloaded plugin APK described by an UpdateInfo. installPlugin
 * first checks the file through verifyPlugin. It then extracts the native libraries under a
 * per-plugin directory in the app's files directory and records the plugin as installed through
 * PluginStore. loadPlugin copies selected plugin meta-data into the SdkInitializer config and
 * builds a PluginClassLoader over the APK, with dex and native library directories under the
 * plugin's base directory. deletePlugin removes that per-plugin directory and the APK file; all
 * three methods derive the directory from info.name.hashCode().
 */
package com.vivo.unionsdk.dynamic.loader;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client2.PluginClassLoader;
import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.update.PluginStore;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {

    public static boolean installPlugin(Context context, UpdateInfo info) {
        // Verification runs even for plugins already marked installed, so a file that no longer
        // passes the checks is refused before the installed shortcut is reached.
        if (!verifyPlugin(info)) return false;
        try {
            if (info.installed) return true;
            // The directory name uses info.name.hashCode(), which can be negative, and the same
            // name always maps to the same directory.
            String destDir = context.getFilesDir().getAbsolutePath()
                    + StringDecoder.decode(new byte[]{}, 130) + info.name.hashCode();
            String nlibDestDir = destDir + Decrypter.decrypt2(new byte[]{}, 204);
            // Any exception here, including an IOException from extraction, is reported as
            // non-fatal to StabilityMonitor and yields false. In that case installed stays unset
            // and nothing is saved.
            NativeLibCopier.extractLibs(context, info.filePath, nlibDestDir);
            // The flag is set and persisted only after extraction completes, so a later call after
            // a failure extracts again.
            info.installed = true;
            PluginStore.getInstance(context).save(info);
            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader loadPlugin(Context context, UpdateInfo info) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(
                info.filePath, PackageManager.GET_META_DATA);
        // Meta-data is requested with GET_META_DATA. When the plugin declares none, the copy step
        // is skipped and only the file path is stored.
        Bundle apkMetaData = packageInfo.applicationInfo.metaData;
        // copy matching meta-data entries of the plugin APK into the SDK config
        if (apkMetaData != null) {
            for (String key : apkMetaData.keySet()) {
                // Only non-empty keys with a fixed prefix are copied, and each value is read as a
                // string.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decode(new byte[]{}, 191))) {
                    SdkInitializer.getInstance().putConfig(key, apkMetaData.getString(key));
                }
            }
        }
        SdkInitializer.getInstance().putConfig(StringDecoder.decode(new byte[]{}, 46), info.filePath);

        String baseDir = context.getFilesDir().getAbsolutePath() + Decrypter.decrypt2(new byte[]{}, 227) + info.name.hashCode();
        String dexDir = baseDir + StringDecoder.decode(new byte[]{}, 219);
        String nlibDir = baseDir + Decrypter.decrypt2(new byte[]{}, 93);
        // Only the native library directory is created here; dexDir is passed to PluginClassLoader
        // as given.
        new File(nlibDir).mkdirs();

        // The parent is the loader that defined Context, not the SDK's own loader. The SDK's
        // loader is passed separately through setTempClassLoader.
        PluginClassLoader pluginLoader = new PluginClassLoader(info.filePath, nlibDir, dexDir, Context.class.getClassLoader());
        pluginLoader.setTempClassLoader(PluginLoader.class.getClassLoader());
        return pluginLoader;
    }

    public static void deletePlugin(Context context, UpdateInfo info) {
        String baseDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 210) + info.name.hashCode();
        // Both the extracted directory and the APK are removed; the PluginStore record is not
        // touched here.
        FileUtils.delete(new File(baseDir));
        FileUtils.delete(new File(info.filePath));
    }

    // Accepts only type 1 plugins above version 4771 whose file digest and signing certificate match.
    private static boolean verifyPlugin(UpdateInfo info) {
        if (info == null) return false;

        File apkFile = new File(info.filePath);

        // Example: type 1 with versionCode 4772 goes on to the checks. versionCode 4771, or any
        // other type, falls through to the error log and false.
        if (1 == info.type && 4771 < info.versionCode) {
            // The digest, computed with a fixed algorithm name, is compared to info.fileName.
            // TextUtils.equals treats two nulls as equal.
            String fileHash = FileUtils.digest(apkFile, Decrypter.decrypt2(new byte[]{}, 127));
            if (!TextUtils.equals(fileHash, info.fileName)) {
                LOG.e(Decrypter.decrypt2(new byte[]{}, 221),
                        StringDecoder.decode(new byte[]{}, 222) + info.fileName + StringDecoder.decode(new byte[]{}, 232) + fileHash);
                return false;
            }

            String gotSignSha256 = Helpers.getSignatureSha256(info.filePath);
            // Calling equals on the fixed expected value means a null signature result compares
            // unequal instead of throwing.
            if (!Decrypter.decrypt2(new byte[]{}, 175).equals(gotSignSha256)) {
                LOG.e(Decrypter.decrypt2(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 80) + gotSignSha256);
                return false;
            }
            return true;
        }

        LOG.e(StringDecoder.decode(new byte[]{}, 218),
                StringDecoder.decode(new byte[]{}, 44));
        return false;
    }
}
