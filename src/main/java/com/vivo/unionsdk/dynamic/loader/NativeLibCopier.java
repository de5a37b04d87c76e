/*
 * Extracts native libraries from an APK into a directory, choosing which ABI to take from what the
 * device supports. extractLibs creates the target directory and asks findMatchingAbis for
 * candidate ABIs. It then hands them to extractAbi, which opens apkPath once and tries
 * copyLibsForAbi for each ABI in turn until one reports success. The candidate list is built from
 * the entries of the app's own installed APK, not from apkPath, so the two archives are read
 * independently.
 */
package com.vivo.unionsdk.dynamic.loader;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibCopier {

    /**
     * The result of mkdirs is not checked. When no candidate ABI yields a successful copy, the
     * method returns normally with nothing copied.
     */
    public static void extractLibs(Context context, String apkPath, String destDir) throws IOException {
        File dir = new File(destDir);
        dir.mkdirs();
        ArrayList<String> abis = findMatchingAbis(context);
        extractAbi(apkPath, dir, abis);
    }

    // Copies the libraries of the first ABI, in order of preference, for which the copy succeeds.
    private static void extractAbi(String apkPath, File destDir, ArrayList<String> abis) throws IOException {
        // The archive is closed by try-with-resources, even on early return or when a copy throws.
        // An IOException from any copy propagates instead of moving on to the next ABI.
        try (ZipFile apk = new ZipFile(apkPath)) {
            for (String abi : abis) {
                if (copyLibsForAbi(apk, abi, destDir)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 63) + abi);
                    return;
                }
            }
        }
    }

    // ABIs supported by the device that the host APK also ships libraries for, in device preference order.
    private static ArrayList<String> findMatchingAbis(Context context) throws IOException {
        ArrayList<String> pluginAbis = new ArrayList<>();
        // An entry counts only when its name has both a fixed prefix and a fixed suffix. Split on
        // a separator, the name must give exactly three parts, and the middle part is taken as the
        // ABI. Each ABI is added once, however many libraries share it.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(Decrypter.decrypt2(new byte[]{}, 182))
                        && name.endsWith(Decrypter.decrypt2(new byte[]{}, 171))) {
                    String[] parts = name.split(StringDecoder.decode(new byte[]{}, 213));
                    if (parts.length != 3 || pluginAbis.contains(parts[1])) continue;
                    pluginAbis.add(parts[1]);
                }
            }
        }
        LOG.d(Decrypter.decrypt2(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 233) + pluginAbis);
        ArrayList<String> hostAbis = new ArrayList<>();
        // From API 21 the full ordered list of supported ABIs is used. Older releases expose only
        // a primary and a secondary ABI, and the secondary is skipped when empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hostAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            hostAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                hostAbis.add(cpuAbi2);
            }
        }
        LOG.d(Decrypter.decrypt2(new byte[]{}, 33), Decrypter.decrypt2(new byte[]{}, 73) + hostAbis);
        ArrayList<String> matched = new ArrayList<>();
        // Iterating the device list keeps device preference order: for example, device [arm64-v8a,
        // armeabi-v7a] and APK ABIs [armeabi-v7a, x86] give [armeabi-v7a].
        for (String abi : hostAbis) {
            if (pluginAbis.contains(abi)) {
                matched.add(abi);
            }
        }
        // When nothing matches, a single fixed default ABI is tried, so the returned list is never
        // empty.
        if (matched.isEmpty()) matched.add(Decrypter.decrypt2(new byte[]{}, 150));
        LOG.d(Decrypter.decrypt2(new byte[]{}, 161), Decrypter.decrypt2(new byte[]{}, 92) + matched);
        return matched;
    }

    // Returns true when libraries of the ABI were copied or when the archive has no library entries at all.
    private static boolean copyLibsForAbi(ZipFile apk, String abiName, File dest) throws IOException {
        LOG.d(Decrypter.decrypt2(new byte[]{}, 231), Decrypter.decrypt2(new byte[]{}, 110) + abiName);
        String prefix = Decrypter.decrypt2(new byte[]{}, 77) + abiName + Decrypter.decrypt2(new byte[]{}, 97);
        Enumeration<? extends ZipEntry> entries = apk.entries();
        // libDirSeen becomes 1 after the first entry that begins with 'l' and passes the prefix
        // test below; from then on that prefix test is skipped. buf serves only to detect the
        // first copied library.
        int libDirSeen = 0;
        byte[] buf = null;
        boolean found = false;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // only names starting with 'l' are of interest
            if (name.charAt(0) < 'l') continue;
            if (name.charAt(0) > 'l') continue;
            // Until a qualifying entry is seen, entries outside the fixed prefix are skipped. So
            // an archive whose 'l' entries never match it leaves libDirSeen at 0.
            if (libDirSeen == 0 && !name.startsWith(Decrypter.decrypt2(new byte[]{}, 245))) continue;
            // A library is copied only when its name has the fixed suffix and starts with prefix,
            // which is a fixed start joined with the ABI name and a fixed end. Other 'l' entries
            // still set libDirSeen.
            if (name.endsWith(StringDecoder.decode(new byte[]{}, 0)) && name.startsWith(prefix)) {
                if (buf == null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 154), Decrypter.decrypt2(new byte[]{}, 223) + abiName);
                    buf = new byte[8 * 1024];
                    found = true;
                }
                // Only the part after the last '/' is kept, so libraries land flat in dest under
                // their bare file names.
                String libName = name.substring(name.lastIndexOf('/') + 1);
                File extracted = new File(dest, libName);
                LOG.d(StringDecoder.decode(new byte[]{}, 91), Decrypter.decrypt2(new byte[]{}, 175) + entry.getName() + StringDecoder.decode(new byte[]{}, 134) + abiName);
                FileUtils.copyToFile(apk.getInputStream(entry), extracted, true);
            }
            libDirSeen = 1;
        }
        // No entry passed the filters, which is read as an archive with no libraries. Returning
        // true stops extractAbi from trying further ABIs.
        if (libDirSeen == 0) {
            LOG.d(Decrypter.decrypt2(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 141));
            return true;
        }
        // found is true once at least one entry was copied for this ABI; false lets extractAbi try
        // the next ABI.
        return found;
    }
}
