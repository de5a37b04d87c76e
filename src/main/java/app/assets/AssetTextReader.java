/*
 * Reads whole text files from the APK's asset folder. It first checks that the asset exists by
 * listing its parent folder and looking for the file name, so a missing asset gives "" instead of
 * an exception. Both methods are static and work without a Singleton instance.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.cache.Singleton;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class AssetTextReader extends Singleton {


    //Check if a certain file exist in asset folder. Pass file's full path i.e a/b/c/file.txt
    public static boolean assetExists(String assetName, Context context) {

        if (TextUtils.isEmpty(assetName)) {
            return false;
        }

        final AssetManager assestManager = context.getAssets();
        String strFolder = "";
        String strFileName = "";
        boolean bFound = false;
        try {

            // Splits assetName into folder and file name at a lastIndexOf position. No match, or a
            // match at index 0, leaves the folder empty, so the asset root is listed.
            int occurrence = assetName.lastIndexOf(StringDecoder.decode(new byte[] {}, 80));
            if (occurrence > 0) {
                strFolder = assetName.substring(0, assetName.lastIndexOf(StringDecoder.decode(new byte[] {}, 122)));
                strFileName = assetName.substring(assetName.lastIndexOf(Decrypter.decrypt2(new byte[] {}, 5)) + 1, assetName.length());
            } else {
                strFileName = assetName;
            }

            // list() returns only the direct children, so the name must match a file in that exact
            // folder.
            String[] strlist = assestManager.list(strFolder);
            if (strlist != null) {
                for (String item : strlist) {
                    if (item.equals(strFileName)) {
                        bFound = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bFound;
    }

    // Read file from asset folder
    public static String readAssetText(String assetName, Context context) {
        String json = "";
        if (AssetTextReader.assetExists(assetName, context)) {
            try {
                InputStream is = context.getAssets().open(assetName);

                // The size comes from available(), and the whole file is taken in one read. The
                // bytes are decoded as UTF-8 on KitKat and later, or with the charset named by the
                // decoded string on older versions. Any IOException returns "".
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    json = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    json = new String(buffer, Charset.forName(StringDecoder.decode(new byte[] {}, 145)));
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                return "";
            }
        }
        return json;
    }
}
