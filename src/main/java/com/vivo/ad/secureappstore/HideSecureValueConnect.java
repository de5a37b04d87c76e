/*
 * Makes a fresh random numeric value, stores it with its timestamp through HideSpUtilFunction, and
 * returns it at once. It then hands the value to a content provider through ContentResolver.call
 * on a background thread. A single-worker executor, created on first use and shared by later
 * calls, runs that delivery so the caller never waits on the provider. When the provider answers
 * with a non-empty JSON string, the reuse and update periods in it are written back through the
 * same HideSpUtilFunction, which changes how long HideSecureValueManager keeps reusing the value.
 * Errors are only logged, never rethrown.
 */
package com.vivo.ad.secureappstore;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HideSecureValueConnect {

    private static final String TAG = null;

    private static final String UPDATE_VALUE_URI = null;
    private static final String METHOD = null;
    private static final String INPUT_VALUE = null;
    private static final String RESULT_JSON = null;

    private static final String OUTPUT_CODE = null;
    private static final String OUTPUT_MESSAGE = null;
    private static final String TTL_SECOND = null;
    private static final String UPDATE_TIMESTAMP_LIMIT = null;

    private static ExecutorService sExecutorService;

    /**
     * Saving happens before the task is submitted, so the returned value is already persisted even
     * if the delivery later fails or never runs.
     */
    public static String generateAndTransferToAppStore(final Context context, final HideSpUtilFunction function, long now) {
        final long timestamp = now;

        // 随机生成安全值
        final String secureValue = Integer.toString(Math.abs(new SecureRandom().nextInt()));

        // save to sp
        function.saveSecureValueAndUpdateTimestamp(secureValue, timestamp);

        // transfer to appstore
        if (sExecutorService == null) {
            // With zero core threads, a maximum of one and an unbounded queue, the pool keeps at
            // most one worker; tasks run one at a time in submission order, and the worker exits
            // after 3 idle seconds and is recreated when the next task arrives.
            sExecutorService = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        }
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                transferToAppStore(context, secureValue, function);
            }
        });

        return secureValue;
    }

    /**
     * Runs on the executor thread; its outcome only affects stored periods and logs, never the
     * value already returned to the caller.
     */
    private static void transferToAppStore(Context context, String secureValue, HideSpUtilFunction function) {
        // 未拿到可解析的结果时为 true
        boolean failed = true;

        try {
            final Uri uri = Uri.parse(Decrypter.decrypt2(new byte[]{}, 52));
            Bundle extra = new Bundle();
            extra.putString(Decrypter.decrypt2(new byte[]{}, 219), secureValue);
            Bundle result = context.getContentResolver().call(uri, StringDecoder.decrypt2(new byte[]{}, 87), null, extra);
            if (result != null) {
                String resultJson = result.getString(StringDecoder.decrypt2(new byte[]{}, 196));
                HideVlog.i(Decrypter.decrypt2(new byte[]{}, 64), Decrypter.decrypt2(new byte[]{}, 243) + resultJson);

                // A non-empty string clears the failure flag before parsing, so malformed JSON is
                // logged as a parse error but not as a failed transfer.
                if (!TextUtils.isEmpty(resultJson)) {
                    failed = false;
                    try {
                        JSONObject resultJO = new JSONObject(resultJson);
                        int code = resultJO.optInt(StringDecoder.decrypt2(new byte[]{}, 93));
                        String message = resultJO.optString(StringDecoder.decrypt2(new byte[]{}, 240));
                        // Missing periods default to -1, which setReuseTimeSecond treats as keep
                        // the stored value; for example a reply with only the first period updates
                        // only that one.
                        long timeSecond = resultJO.optLong(Decrypter.decrypt2(new byte[]{}, 188), -1L);
                        long updateLimitSecond = resultJO.optLong(StringDecoder.decrypt2(new byte[]{}, 235), -1L);

                        function.setReuseTimeSecond(timeSecond, updateLimitSecond);

                        HideVlog.i(Decrypter.decrypt2(new byte[]{}, 223), StringDecoder.decrypt2(new byte[]{}, 32) + code +
                                Decrypter.decrypt2(new byte[]{}, 77) + message +
                                StringDecoder.decrypt2(new byte[]{}, 78) + timeSecond +
                                StringDecoder.decrypt2(new byte[]{}, 100) + updateLimitSecond);
                    } catch (JSONException e) {
                        HideVlog.e(Decrypter.decrypt2(new byte[]{}, 55), Decrypter.decrypt2(new byte[]{}, 12), e);
                    }
                }
            }
        } catch (Exception e) {
            // Catches any failure from parsing the URI or from the provider call, so the
            // background task ends quietly with the failure flag still set.
            HideVlog.e(Decrypter.decrypt2(new byte[]{}, 61), Decrypter.decrypt2(new byte[]{}, 202), e);
        }

        if (failed) {
            HideVlog.i(StringDecoder.decrypt2(new byte[]{}, 6), Decrypter.decrypt2(new byte[]{}, 174));
        }
    }
}
