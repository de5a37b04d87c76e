/*
 * Resolves three identifiers from the app's manifest metadata. Each getter tries a plain name
 * first, then a name prefixed with EncodedStrings.keyFour. The first two getters fall back to a
 * fixed default when both lookups are empty.
 */
package app.assets;

import android.content.Context;
import android.text.TextUtils;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class DeviceIdProvider {
    public static String getPrimaryId(Context context) {
        String id = AndroidUtils.getMetaDataString(context, Decrypter.decrypt2(new byte[]{}, 251));
        // TextUtils.isEmpty treats null and "" alike, so a missing entry and a blank one both move
        // on to the next lookup.
        if (TextUtils.isEmpty(id)) {
            id = AndroidUtils.getMetaDataString(context, withPrefix(Decrypter.decrypt2(new byte[]{}, 254)));
        }
        if (TextUtils.isEmpty(id)) {
            id = Decrypter.decrypt2(new byte[]{}, 175);
        }
        return id;
    }

    /**
     * Plain concatenation: a keyFour of "ab" and a name of "cd" give "abcd".
     */
    public static String withPrefix(String name) {
        return EncodedStrings.keyFour + name;
    }

    public static String getSecondaryId(Context context) {
        String id = AndroidUtils.getMetaDataString(context, Decrypter.decrypt2(new byte[]{}, 239));
        if (TextUtils.isEmpty(id)) {
            id = AndroidUtils.getMetaDataString(context, withPrefix(Decrypter.decrypt2(new byte[]{}, 240)));
        }
        if (TextUtils.isEmpty(id)) {
            id = StringDecoder.decode(new byte[]{}, 14);
        }
        return id;
    }

    public static String getTertiaryId(Context context) {
        String id = AndroidUtils.getMetaDataString(context, Decrypter.decrypt2(new byte[]{}, 217));
        if (TextUtils.isEmpty(id)) {
            id = AndroidUtils.getMetaDataString(context, withPrefix(Decrypter.decrypt2(new byte[]{}, 89)));
        }
        // There is no default here, so the caller gets whatever the prefixed lookup returned,
        // including an empty value.
        return id;
    }
}
