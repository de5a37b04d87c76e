/*
 * Decides, under a class-wide lock, whether to reuse the stored value or make a new one. A new
 * value is made when none is stored or when more seconds than the reuse period have passed since
 * the last-use timestamp. Otherwise the stored value is returned, and its timestamp is refreshed
 * once the gap exceeds the update limit. Because refreshing resets the gap, a value that keeps
 * being requested can stay in use well beyond the reuse period.
 */
package com.vivo.ad.secureappstore;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class HideSecureValueManager {

    private static final String TAG = null;

    /**
     * Sets the shared flag that HideVlog checks before writing anything.
     */
    public static void enableDebug() {
        HideVlog.DEBUG = true;
    }

    public synchronized static String generate(Context context, SharedPreferences sharedPreferences) {
        HideSpUtilFunction function = HideSpUtilFunction.newInstance(context, sharedPreferences);
        long now = System.currentTimeMillis();
        String lastValue = function.getLastSecureValue();
        long lastTimestamp = function.getLastUseTimestamp();

        // Math.abs makes a clock moved backwards count like elapsed time. Example with the
        // defaults: a last use 18000 s ago is not over 28800, so the value is reused, but it is
        // over 14400, so the timestamp is refreshed. With no stored timestamp the read gives 0, so
        // the gap is huge.
        long diffSecond = Math.abs(now - lastTimestamp) / 1000;
        boolean needGenerateValue = TextUtils.isEmpty(lastValue) ||
                diffSecond > function.getConfigReuseTime();
        if (needGenerateValue) {
            String secureValue = HideSecureValueConnect.generateAndTransferToAppStore(context, function, now);

            if (HideVlog.DEBUG) {
                HideVlog.i(StringDecoder.decrypt2(new byte[]{}, 217), Decrypter.decrypt2(new byte[]{}, 18) + secureValue +
                        StringDecoder.decrypt2(new byte[]{}, 11) + lastTimestamp +
                        Decrypter.decrypt2(new byte[]{}, 234) + function.getConfigReuseTime());
            }

            return secureValue;
        } else {
            if (diffSecond > function.getConfigUpdateLastUseTimestampLimit()) {
                function.updateLastUseTimestamp(now);
                if (HideVlog.DEBUG) {
                    HideVlog.i(StringDecoder.decrypt2(new byte[]{}, 78), Decrypter.decrypt2(new byte[]{}, 12) + lastValue +
                            Decrypter.decrypt2(new byte[]{}, 235) + lastTimestamp +
                            StringDecoder.decrypt2(new byte[]{}, 141) + function.getConfigUpdateLastUseTimestampLimit());
                }

            } else {
                if (HideVlog.DEBUG) {
                    HideVlog.i(StringDecoder.decrypt2(new byte[]{}, 105), StringDecoder.decrypt2(new byte[]{}, 69) + lastValue +
                            Decrypter.decrypt2(new byte[]{}, 72) + lastTimestamp +
                            StringDecoder.decrypt2(new byte[]{}, 117) + function.getConfigUpdateLastUseTimestampLimit());
                }
            }

            return lastValue;
        }
    }
}
