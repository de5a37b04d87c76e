// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
