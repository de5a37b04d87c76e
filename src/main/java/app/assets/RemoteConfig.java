/*
 * Loads a per-device configuration text from the app's assets and parses it into flat and
 * sectioned lookup tables. The asset path comes from hashing a device id and splitting the hash
 * into directories. The text is Base64-decoded, then read line by line as two-part entries. A
 * title line goes into values, and the entries after it go into sections under that title.
 * getInstance keeps one shared instance, so the file is read once per process. The lookups return
 * the key itself or an empty string rather than failing.
 */
package app.assets;

import android.content.Context;
import android.text.TextUtils;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class RemoteConfig {

    /**
     * Created lazily by getInstance without synchronization.
     */
    public static RemoteConfig instance;

    /**
     * Maps title entries to their cleaned values; lookupValue and getValue read from here.
     */
    public HashMap<String, String> values;

    /**
     * Holds a map per title for the entries that follow each title line; the raw HashMap values
     * are read back as string maps.
     */
    public HashMap<String, HashMap> sections;

    /**
     * Set as soon as the decoded file is non-empty, before parsing, so it stays true even if
     * reading stops early.
     */
    public boolean loaded;

    public static final String configFileName = StringDecoder.decrypt2(new byte[]{}, 187);

    public RemoteConfig(Context context) {
        values = new HashMap<>();
        sections = new HashMap<>();
        loaded = false;

        LogUtil.logDebug(configFileName, Decrypter.decrypt2(new byte[]{}, 42) + buildFilePath(DeviceIdProvider.getSecondaryId(context)));

        // A missing or empty asset gives an empty decoded string, which takes the else branch and
        // leaves both maps empty.
        String content = decryptConfig(buildFilePath(DeviceIdProvider.getSecondaryId(context)), context);
        String fileContent = new String(Base64Codec.decode(content));
        if (!TextUtils.isEmpty(fileContent)) {
            loaded = true;

            ByteArrayInputStream isr = new ByteArrayInputStream(fileContent.getBytes(Charset.forName(StringDecoder.decrypt2(new byte[]{}, 74))));
            BufferedReader br = new BufferedReader(new InputStreamReader(isr, Charset.forName(StringDecoder.decrypt2(new byte[]{}, 200))));

            String title = "";
            try {
                while (br.ready()) {
                    String line = br.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String arr[] = line.split(StringDecoder.decrypt2(new byte[]{}, 9));
                        // Lines that do not split into exactly two parts are skipped silently.
                        if (arr == null || arr.length != 2) {
                            continue;
                        }
                        // A line opens a new title either when it lacks the prefix or when no
                        // title has been seen yet, so the first accepted entry always becomes a
                        // title.
                        if (!arr[0].startsWith(Decrypter.decrypt2(new byte[]{}, 205)) || title == "") {
                            title = arr[0].replaceAll(Decrypter.decrypt2(new byte[]{}, 7), "");
                            values.put(title, arr[1].replaceAll(Decrypter.decrypt2(new byte[]{}, 64), ""));
                        } else {
                            HashMap<String, String> map = null;
                            if (!sections.containsKey(title)) {
                                map = new HashMap<>();
                                sections.put(title, map);
                            } else {
                                map = sections.get(title);
                            }

                            // Section keys and values are stored raw, without the cleanup applied
                            // to title entries.
                            map.put(arr[0], arr[1]);
                        }
                    }
                }

                LogUtil.logDebug(configFileName, StringDecoder.decrypt2(new byte[]{}, 92) + values.size());

            } catch (IOException e) {
            }

        } else {
            LogUtil.logDebug(configFileName, Decrypter.decrypt2(new byte[]{}, 15));
        }
    }

    /**
     * Not thread safe: concurrent first calls may each build and parse their own instance.
     */
    public static RemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfig(context);
        }

        return instance;
    }

    public static String decryptConfig(String path, Context context) {

        if (context == null) {
            return "";
        }

        String fileContent = AssetLoader.readText(context, path);

        return fileContent;
    }

    public String getSectionValue(String title, String key) {
        String value = "";
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(key)) {
            return value;
        }

        if (sections.containsKey(title) == false) {
            return value;
        }

        HashMap<String, String> map = sections.get(title);
        for (String iKey : map.keySet()) {
            // Matches by substring, and HashMap iteration order is unspecified, so when several
            // keys match, any one of them may win.
            if (iKey.contains(key)) {
                value = map.get(iKey);
                break;
            }
        }

        return value;
    }

    /**
     * Splits the hash into first character, second character and the rest, as nested directories.
     * A hash "3fa9..." becomes "3/f/a9..." with a '/' separator. An empty hash, which digestHex
     * returns on failure, makes substring throw.
     */
    public final String buildFilePath(String deviceId) {

        String hashString = HashUtil.digestHex(deviceId);

        String firstLevel = hashString.substring(0, 1);
        String secondLevel = hashString.substring(1, 2);
        String thirdLevel = hashString.substring(2);

        String path = firstLevel + File.separator + secondLevel + File.separator + thirdLevel;
        return path;
    }

    public String lookupValue(String key, boolean isFull) {

        Object log = Decrypter.decrypt2(new byte[]{}, 181) + key + StringDecoder.decrypt2(new byte[]{}, 220) + isFull;
        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 57), log.toString());

        // Partial mode compares only the first two segments of the key and of each entry, so key
        // parts [a, b, c] match entry parts [a, b, x]. Either side with fewer than two parts is
        // skipped.
        if (isFull == false) {
            // 按前两段匹配
            for (String iUrl : values.keySet()) {
                if (iUrl.contains(StringDecoder.decrypt2(new byte[]{}, 140)) && key.contains(Decrypter.decrypt2(new byte[]{}, 13))) {
                    String entry = StringDecoder.decrypt2(new byte[]{}, 80) + iUrl;
                    LogUtil.logDebug(StringDecoder.decrypt2(new byte[]{}, 76), entry);

                    String[] kArr = key.split(Decrypter.decrypt2(new byte[]{}, 154));
                    String[] uArr = iUrl.split(Decrypter.decrypt2(new byte[]{}, 220));

                    if (kArr.length < 2 || uArr.length < 2) {
                        continue;
                    }

                    if (kArr[0].equals(uArr[0]) && kArr[1].equals(uArr[1])) {
                        key = values.get(iUrl);
                        break;
                    }
                }
            }
        } else {
            // 精确匹配
            if (values.containsKey(key)) {
                key = values.get(key);
            }
        }

        // When nothing matches, the key comes back unchanged, so callers can use the result
        // directly.
        return key;
    }

    /**
     * Works like exact-mode lookupValue but without logging; unknown keys come back as themselves.
     */
    public String getValue(String key) {
        String value = key;
        if (values.containsKey(key)) {
            value = values.get(key);
        }

        return value;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
