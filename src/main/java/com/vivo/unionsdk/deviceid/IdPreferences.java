/*
 * Read-only view of the private preferences file "union_ids": getString returns the kept id for a
 * key, or defValue when none was kept. Nothing here writes to the file.
 */
package com.vivo.unionsdk.deviceid;

import android.content.Context;
import android.content.SharedPreferences;

/** The device ids that the SDK kept from earlier answers of the id services. */
public class IdPreferences {
    private static final String PREFS = "union_ids";

    private final SharedPreferences prefs;

    public IdPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
