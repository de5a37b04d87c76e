/*
 * Wraps one SharedPreferences and reads and writes the stored value, its last-use timestamp, and
 * two periods in seconds that HideSecureValueManager compares against. The connect code writes the
 * value and timestamp together and later writes periods received from the provider, while the
 * manager reads all of them on each generate call. Writes use apply, so they reach disk
 * asynchronously but are visible to later reads on the same preferences object.
 */
package com.vivo.ad.secureappstore;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class HideSpUtilFunction {

    private static final String SP_KEY_PRE = null;

    private static final String LAST_SECURE_VALUE = null;
    private static final String LAST_USE_TIMESTAMP = null;

    private static final String REUSE_TIME_SECOND = null;
    private static final String UPDATE_TIME_LIMIT_SECOND = null;

    /**
     * 28800 s is 8 hours and 14400 s is 4 hours; they apply until positive periods have been
     * stored.
     */
    private static final long DEFAULT_REUSE_TIME_SECOND = 28800L;
    private static final long DEFAULT_UPDATE_TIME_LIMIT_SECOND = 14400L;

    @NonNull
    private SharedPreferences mSharedPreferences;

    private HideSpUtilFunction(@NonNull SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    private SharedPreferences getSharedPreferences(){
        return mSharedPreferences;
    }

    /**
     * A null argument falls back to the shared default file, so callers that pass no preferences
     * share one stored state.
     */
    public static HideSpUtilFunction newInstance(Context context, @Nullable SharedPreferences sharedPreferences) {
        SharedPreferences sp = sharedPreferences != null ? sharedPreferences :
                HideSpUtilDefault.getDefaultSharedPreferences(context);
        return new HideSpUtilFunction(sp);
    }


    @Nullable
    public String getLastSecureValue() {
        // null when nothing is stored, which makes the manager generate a new value.
        return getSharedPreferences().getString(Decrypter.decrypt2(new byte[]{}, 42), null);
    }

    public long getLastUseTimestamp() {
        // 0 when absent, which makes the gap computed by the manager very large.
        return getSharedPreferences().getLong(StringDecoder.decrypt2(new byte[]{}, 12), 0L);
    }

    /**
     * One editor puts both entries in a single apply, so they are written together.
     */
    public void saveSecureValueAndUpdateTimestamp(String secureValue, long now) {
        getSharedPreferences().edit()
                .putString(Decrypter.decrypt2(new byte[]{}, 236), secureValue)
                .putLong(Decrypter.decrypt2(new byte[]{}, 13), now)
                .apply();
    }

    public void updateLastUseTimestamp(long now) {
        getSharedPreferences().edit()
                .putLong(Decrypter.decrypt2(new byte[]{}, 3), now)
                .apply();
    }

    /**
     * Non-positive inputs keep the stored period; for example (-1, 3600) changes only the update
     * limit. When both are skipped, no editor is opened at all.
     */
    public void setReuseTimeSecond(long timeSecond, long updateTimeSecond) {
        if (timeSecond <= 0 && updateTimeSecond <= 0) {
            return;
        }

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (timeSecond > 0) {
            editor.putLong(StringDecoder.decrypt2(new byte[]{}, 192), timeSecond);
        }
        if (updateTimeSecond > 0) {
            editor.putLong(StringDecoder.decrypt2(new byte[]{}, 134), updateTimeSecond);
        }

        editor.apply();
    }

    public long getConfigReuseTime() {
        return getSharedPreferences().getLong(Decrypter.decrypt2(new byte[]{}, 126),
                DEFAULT_REUSE_TIME_SECOND);
    }

    public long getConfigUpdateLastUseTimestampLimit() {
        return getSharedPreferences().getLong(Decrypter.decrypt2(new byte[]{}, 40),
                DEFAULT_UPDATE_TIME_LIMIT_SECOND);
    }
}
