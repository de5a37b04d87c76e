/*
 * Serves text entries from one of three sources, picked while the static loadState is 0 and kept
 * for later calls: a packaged asset whose name is derived from a device identifier, a folder name
 * mapped through RemoteConfig, or the plain asset folder. For the packaged source, extractAsset
 * reads that asset, AES-decrypts it, drops a trailer whose length sits in the last four bytes, and
 * writes the rest to the app's files directory. readZipEntries and readText then open that file as
 * a zip. The other two sources go through readAssetEntries and AssetTextReader.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class AssetLoader {

    /**
     * When false, readZipEntries and readText run extractAsset again before opening the zip,
     * rewriting the extracted file.
     */
    public static boolean initialized = false;

    /**
     * Source selector: 0 means not yet chosen, 2 means the packaged zip, 1 means the
     * RemoteConfig-mapped folder and 3 means the plain asset path; the loaders return null for any
     * other value.
     */
    public static int loadState = 0;

    static {
        ByteBuffer.allocate(8);
    }


    /**
     * Returns every entry below path. On the first call, a successful open of the derived asset
     * name selects 2. If the open throws, 1 is chosen when RemoteConfig reports itself loaded,
     * otherwise 3.
     */
    public static List<String> loadAllEntries(Context context, String path) {
        String strFileName = deriveFileName(context);
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] {}, 183), StringDecoder.decode(new byte[] {}, 228) + loadState + StringDecoder.decode(new byte[] {}, 241) + strFileName + StringDecoder.decode(new byte[] {}, 154) + path);

        if (loadState == 0) {
            try {
                context.getAssets().open(strFileName);
                loadState = 2;
            } catch (Exception e) {
                /*check if file exist on remote config*/
                LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 147), StringDecoder.decode(new byte[] {}, 66) + RemoteConfig.getInstance(context).getValue(path));
                if (RemoteConfig.getInstance(context).isLoaded()) {
                    loadState = 1;
                } else {
                    loadState = 3;
                }

            }
        }

        if (loadState == 2) {

            // The separator is appended so that the contains() test in readZipEntries matches
            // entries inside the folder, and the empty extension disables the name filter.
            return readZipEntries(context, path + File.separator, "");

        } else if (loadState == 1) {
            // The RemoteConfig value stored under path is used as the asset folder to list.
            return readAssetEntries(context, RemoteConfig.getInstance(context).getValue(path), "");
        } else if (loadState == 3) {
            return readAssetEntries(context, path, "");
        }


        // Reached only if loadState held some value other than 0 to 3 on entry, since the block
        // above always leaves 1, 2 or 3.
        return null;
    }

    // Loads the matching asset entries and returns their texts
    public static List<String> loadEntries(Context context, String strPath, String strExt) {

        // Unlike loadAllEntries, the fallback choice compares the RemoteConfig value with strPath
        // itself. If the value for key "levels" is "levels", the plain path (3) is used; any other
        // value, including null against a non-null path, selects the mapped folder (1).
        String strFileName = deriveFileName(context);
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 208), StringDecoder.decode(new byte[] {}, 120) + loadState + Decrypter.decrypt2(new byte[] {}, 255) + strFileName + StringDecoder.decode(new byte[] {}, 97) + strPath);

        if (loadState == 0) {
            try {
                context.getAssets().open(strFileName);

                loadState = 2;
            } catch (Exception e) {
                /*check if file exist on remote config*/
                LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 176), StringDecoder.decode(new byte[] {}, 32) + RemoteConfig.getInstance(context).getValue(strPath));

                if (TextUtils.equals(strPath, RemoteConfig.getInstance(context).getValue(strPath))) {
                    loadState = 3;
                } else {
                    loadState = 1;
                }

            }
        }

        if (loadState == 2) {

            List<String> lstEntries = new ArrayList<>();

            // On Android the separator is '/', so strPath "data" and strExt "a.json" name the
            // single entry "data/a.json", while an empty strPath leaves just "a.json".
            String strEntryPath = strPath + File.separator + strExt;
            if (TextUtils.isEmpty(strPath)) {
                strEntryPath = strExt;
            }

            //read asset text file
            String strJson = readText(context, strEntryPath);
            // Empty text is dropped, so this branch yields a list of zero or one item.
            if (!TextUtils.isEmpty(strJson)) {
                lstEntries.add(strJson);
            }

            LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] {}, 42), Decrypter.decrypt2(new byte[] {}, 110) + strEntryPath + StringDecoder.decode(new byte[] {}, 208) + lstEntries.size());

            return lstEntries;

        } else if (loadState == 1) {

            String strValue = RemoteConfig.getInstance(context).getValue(strPath);
            return readAssetEntries(context, strValue, strExt);
        } else if (loadState == 3) {

            return readAssetEntries(context, strPath, strExt);
        }

        return null;
    }

    /**
     * Opens the extracted zip and keeps each non-directory entry whose full name contains strPath
     * and either equals strExt or is unfiltered because strExt is empty. Returns null if opening
     * or reading throws.
     */
    public static List<String> readZipEntries(Context context, String strPath, String strExt) {

        String strFileName = deriveFileName(context);
        String strFilePath = context.getFilesDir().getAbsolutePath() + strFileName;
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] {}, 124), StringDecoder.decode(new byte[] {}, 21) + strFileName + Decrypter.decrypt2(new byte[] {}, 196) + strFilePath);

        if (!initialized) {
            extractAsset(context);
        }

        try {
            List<String> lstEntries = new ArrayList<>();
            Scanner sc;
            StringBuilder sb = null;

            ZipFile zipFile = new ZipFile(strFilePath);

            for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {

                ZipEntry entry = (ZipEntry) e.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }

                String entryName = entry.getName();
                if ((TextUtils.isEmpty(strExt) || entryName.equals(strExt)) && entryName.contains(strPath)) {

                    sc = new Scanner(zipFile.getInputStream(entry));
                    sb = new StringBuilder();
                    while (sc.hasNextLine()) {
                        // Lines are joined with no separator, so a multi-line file comes back as
                        // one line.
                        sb.append(sc.nextLine());
                    }

                    sc.close();

                    // Entries with no text are skipped rather than added as empty strings.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        lstEntries.add(sb.toString());
                    }
                }
            }

            zipFile.close();

            LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 135), StringDecoder.decode(new byte[] {}, 163) + lstEntries);

            return lstEntries;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the first four bytes as a big-endian int, so {0,0,1,2} gives 258. A first byte of 0x80
     * or more yields a negative number, and an array shorter than four throws.
     */
    public static int readBigEndianInt(byte[] barr) {
        int num = 0;
        for (int i = 0; i < 4; i++) {
            num += (barr[i] & 0xff) << (3 - i) * 8;
        }
        return num;
    }

    /**
     * Synchronized on the class, so extraction and reading never overlap between callers. Looks
     * for a zip entry named strFileName2 or its rewritten form and concatenates the lines of every
     * match. If that gives no text, or the zip cannot be opened, it reads the same name from the
     * asset folder instead. Returns "" when both attempts find nothing.
     */
    public static synchronized String readText(Context context, String strFileName2) {

        String strFileName1 = deriveFileName(context);

        if (TextUtils.isEmpty(strFileName1)) {
            LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] {}, 184), Decrypter.decrypt2(new byte[] {}, 88));
        }

        String strRealFileName = strFileName2.replaceAll(Decrypter.decrypt2(new byte[] {}, 193), Decrypter.decrypt2(new byte[] {}, 5));
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 118), Decrypter.decrypt2(new byte[] {}, 56) + strFileName2 + Decrypter.decrypt2(new byte[] {}, 166) + strRealFileName);

        if (!initialized) {
            extractAsset(context);
        }

        ZipFile zipFile;
        StringBuilder sb = new StringBuilder();
        Scanner sc;

        try {
            String strFilePath = context.getFilesDir().getAbsolutePath() + strFileName1;
            zipFile = new ZipFile(strFilePath);

            for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {

                ZipEntry entry = (ZipEntry) e.nextElement();
                if (entry.getName().equals(strFileName2) || entry.getName().equals(strRealFileName)) {
                    // The matched entry name is kept, so the asset-folder fallback below opens the
                    // name that actually exists.
                    strFileName2 = entry.getName();

                    sc = new Scanner(zipFile.getInputStream(entry));
                    while (sc.hasNextLine()) {
                        sb.append(sc.nextLine());
                    }

                    sc.close();
                }
            }

            zipFile.close();
            if (!TextUtils.isEmpty(sb.toString())) {

                return sb.toString();
            }

            AssetManager am = context.getAssets();
            StringBuilder s = new StringBuilder();
            String json = "";
            try {

                BufferedReader bfreader = new BufferedReader(new InputStreamReader(am.open(strFileName2)));
                while (bfreader.ready()) {
                    s.append(bfreader.readLine());
                }
                json = s.toString();
                bfreader.close();
            } catch (IOException ex) {

            }

            return json;
        } catch (Exception e) {
            e.printStackTrace();
            AssetManager am = context.getAssets();
            StringBuilder s = new StringBuilder();
            String json = "";
            try {

                BufferedReader bfreader = new BufferedReader(new InputStreamReader(am.open(strFileName2)));
                while (bfreader.ready()) {
                    s.append(bfreader.readLine());
                }
                json = s.toString();
                bfreader.close();
            } catch (IOException ex) {

            }

            return json;
        }

    }

    /**
     * Reads the whole asset in one read sized by available(), then decrypts it. The last four
     * bytes give a count N of trailing bytes to discard, and the first length minus 4 minus N
     * bytes are written, replacing any earlier file. A 100-byte result ending 0,0,0,6 writes 90
     * bytes. Returns the full decrypted array including the trailer, or null on any exception. A
     * null from decryptBytes also ends up here through the NullPointerException it causes.
     */
    public static byte[] extractAsset(Context context) {

        String strFileName = deriveFileName(context);
        if (TextUtils.isEmpty(strFileName)) {
            LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] {}, 224), Decrypter.decrypt2(new byte[] {}, 23));
        }
        try {
            AssetManager assetManager = context.getAssets();

            InputStream is = assetManager.open(strFileName);

            byte temp[] = new byte[is.available()];
            is.read(temp);

            String DATA_KEY = Decrypter.decrypt2(new byte[] {}, 183);

            byte[] sharedKey = decryptBytes(temp, DATA_KEY);

            // the last 4 bytes hold the big-endian length of the trailing padding
            byte[] lengthByte = new byte[4];

            for (int i = 0; i < 4; i++) {
                lengthByte[i] = sharedKey[sharedKey.length - 4 + i];
            }

            int realFileSize = readBigEndianInt(lengthByte);

            byte[] finalByte = new byte[sharedKey.length - 4 - realFileSize];

            for (int i = 0; i < sharedKey.length - 4 - realFileSize; i++) {
                finalByte[i] = sharedKey[i];
            }

            String strFilePath = context.getFilesDir().getAbsolutePath() + strFileName;

            File f = new File(strFilePath);

            if (!f.exists()) {
                f.createNewFile();
            }

            FileOutputStream oos = new FileOutputStream(strFilePath, false);
            oos.write(finalByte, 0, finalByte.length);
            oos.flush();
            oos.close();

            return sharedKey;
        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Name length is the first digit of the id plus each of its last three digits, clamped to
     * 5..32. An id starting with 7 and ending in 129 gives 7+1+2+9 = 19, so the first 19
     * characters of the HashUtil.md5 result are used. An id shorter than three characters, or with
     * a non-digit first character, throws.
     */
    public static String deriveFileName(Context context) {

        String caId = DeviceIdProvider.getSecondaryId(context);

        String firstChar = caId.substring(0, 1);
        String lastThree = caId.substring(caId.length() - 3, caId.length());

        int nameLength = Integer.valueOf(firstChar);
        // fails on non-numeric trailing characters
        Integer.valueOf(lastThree);

        for (int i = 0; i < lastThree.length(); i++) {
            nameLength += Integer.valueOf(lastThree.substring(i, i + 1));
        }

        if (nameLength < 5) {
            nameLength = 5;
        } else if (nameLength > 32) {
            nameLength = 32;
        }
        String idHash = HashUtil.md5(caId);
        return idHash.substring(0, nameLength);
    }

    /**
     * A null input returns null without attempting decryption.
     */
    public static byte[] decryptBytes(byte[] encData, String dataKey) {
        byte[] result = null;
        if (encData != null) {
            result = decryptAes(encData, dataKey);
            if (result != null) {
                String str = new String(result);
            }
        }

        return result;
    }

    /**
     * The same 16 bytes from toKeyBytes serve as both key and IV. Any failure, including a null
     * key array, is caught and returns null.
     */
    public static byte[] decryptAes(byte[] encData, String dataKey) {
        byte[] decData;

        try {
            byte[] keyBytes = toKeyBytes(dataKey);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[] {}, 46));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, 203));
            IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            decData = cipher.doFinal(encData);

            return decData;

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    // Pads or truncates the key to 16 bytes, padding with '0'
    public static byte[] toKeyBytes(String strKey) {
        byte[] data = null;

        try {
            // The bytes come from the platform default charset. "abc" gives a, b, c followed by
            // thirteen '0' bytes, and a null key throws inside the try and returns null.
            data = strKey.getBytes();
            byte[] keyBytes = new byte[16];

            for (int i = 0; i < 16; i++) {
                if (data.length > i) {
                    keyBytes[i] = data[i];
                } else {
                    keyBytes[i] = 48;
                }
            }

            return keyBytes;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getLoadState() {

        return loadState;
    }


    // Reads the matching assets below strPath and returns their texts
    public static List<String> readAssetEntries(Context context, String strPath, String strExt) {

        List<String> lstEntries = new ArrayList<>();

        try {
            String strEntryText = "";

            if (!TextUtils.isEmpty(strPath)) {

                String lst[] = context.getAssets().list(strPath);
                if (lst != null && lst.length > 0) {

                    for (String s : lst) {
                        if (TextUtils.isEmpty(strExt) || s.equals(strExt)) {
                            String strEntryPath = strPath + File.separator + s;
                            //read asset text file
                            strEntryText = AssetTextReader.readAssetText(strEntryPath, context);
                            if (!TextUtils.isEmpty(strEntryText)) {
                                lstEntries.add(strEntryText);
                            }
                        }
                    }
                }
            } else {
                strEntryText = AssetTextReader.readAssetText(strExt, context);
                if (!TextUtils.isEmpty(strEntryText)) {
                    lstEntries.add(strEntryText);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 76), Decrypter.decrypt2(new byte[] {}, 176) + strPath + StringDecoder.decode(new byte[] {}, 130) + lstEntries);

        return lstEntries;
    }
}
