/*
 * Reads a whole asset into one UTF-8 string and records in shared static state whether it looks
 * like markup. So getMode describes only the most recent successful load.
 */
package lib.sdk.base.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the content of an asset (in the folder given, if any). The mode of the last load tells its form:
 * MODE_PLAIN for a page as it is (it starts with '<'), MODE_ENCODED for a coded payload.
 */
public final class ContentLoader {

    public static final int MODE_ENCODED = 1;
    public static final int MODE_PLAIN = 3;

    private static int mode;

    public static List<String> load(Context context, String folder, String name) {
        List<String> contents = new ArrayList<>();
        // An empty or null folder means the asset root: with no folder, "a.html" opens "a.html";
        // with folder "web", it opens "web/a.html".
        String path = TextUtils.isEmpty(folder) ? name : folder + "/" + name;
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // Leading whitespace is ignored, so "  <html>" counts as plain.
            mode = text.trim().startsWith("<") ? MODE_PLAIN : MODE_ENCODED;
            contents.add(text);
        } catch (IOException ignored) {
        }
        // A missing or unreadable asset gives an empty list and leaves mode as before, 0 if
        // nothing has loaded yet.
        return contents;
    }

    public static int getMode() {
        return mode;
    }
}
