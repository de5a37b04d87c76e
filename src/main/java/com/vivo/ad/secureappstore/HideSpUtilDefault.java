/*
 * Lazily opens one private SharedPreferences file for the process, for callers that pass no
 * preferences of their own.
 */
package com.vivo.ad.secureappstore;

import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

public class HideSpUtilDefault {

    private static final String DEFAULT_NAME = null;
    /**
     * volatile so that the unlocked first check in the double-checked pattern sees a fully
     * published reference.
     */
    private static volatile SharedPreferences mSharedPreferences = null;

    @NonNull
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Only the context of the first call is used; contexts passed later are ignored once the
        // field is set.
        if (mSharedPreferences == null) {
            synchronized (HideSpUtilDefault.class) {
                if (mSharedPreferences == null) {
                    mSharedPreferences = context.getSharedPreferences(
                            StringDecoder.decrypt2(new byte[]{}, 29),
                            Context.MODE_PRIVATE);
                }
            }
        }
        return mSharedPreferences;
    }
}
