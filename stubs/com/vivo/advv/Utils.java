// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /** dp to pixels on the screen's density. */
    public static int dp2px(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Whether the value is an expression to be bound later: ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }
}
