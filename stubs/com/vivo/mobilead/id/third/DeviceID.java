// Stands for the OAID reader of other makers' phones (their id services), which no device here provides.
package com.vivo.mobilead.id.third;

import android.content.Context;

/** Answers that no OAID is available. */
public final class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        if (getter != null) {
            getter.onOAIDGetError(new UnsupportedOperationException("no device id service"));
        }
    }
}
