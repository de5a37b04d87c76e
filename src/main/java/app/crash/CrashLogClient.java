/*
 * Receives callbacks from the crash SDK through ICrashClient. Most callbacks only log their
 * arguments, and onLogGenerated also passes the log type to CrashLogHandler. onGetCallbackInfo
 * reads three static fields of a class loaded by name: a list, a UMCrashCallback and a Context. It
 * then answers according to the requested id: a JSON summary of the list, the result of a static
 * method on that class, or the callback's text capped at 256 bytes. onBeforeUploadLog returns the
 * file unchanged, so uploads are never redirected.
 */
package app.crash;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.assets.LogUtil;
import app.sdk.report.crash.CrashLogHandler;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashLogClient implements ICrashClient {

    @Override
    public void onAddCrashStats(String id, int type, int value) {
        LogUtil.log(Decrypter.decrypt2(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 91) + id + StringDecoder.decode(new byte[]{}, 149) + type + Decrypter.decrypt2(new byte[]{}, 71) + value);
    }

    @Override
    public void onCrashRestarting(boolean isOverSea) {
        LogUtil.log(Decrypter.decrypt2(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 150) + isOverSea);
    }

    /**
     * All three fields are read before id is checked, so any missing class, field or wrong type
     * returns null for every id. When id equals the first compared value, the inner branches are
     * skipped and control falls through to the JSON step below.
     */
    @Override
    public String onGetCallbackInfo(String id, boolean flag) {
        ArrayList entries;
        try {
            Class<?> crashClass = Class.forName(Decrypter.decrypt2(new byte[]{}, 154));
            Field listField = crashClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 228));
            listField.setAccessible(true);
            entries = (ArrayList) listField.get(null);
            Field callbackField = crashClass.getDeclaredField(Decrypter.decrypt2(new byte[]{}, 75));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
            Field contextField = crashClass.getDeclaredField(Decrypter.decrypt2(new byte[]{}, 101));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);
            LogUtil.log(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 64) + entries.size() + Decrypter.decrypt2(new byte[]{}, 198) + callback + StringDecoder.decode(new byte[]{}, 10) + context);
            if (!StringDecoder.decode(new byte[]{}, 220).equals(id)) {
                if (Decrypter.decrypt2(new byte[]{}, 223).equals(id)) {
                    Method method = crashClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 148), new Class[]{Context.class});
                    method.setAccessible(true);
                    String info = (String) method.invoke(null, new Object[]{context});
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 211) + info);
                    return info;
                } else if (!StringDecoder.decode(new byte[]{}, 7).equals(id) || callback == null) {
                    return null;
                } else {
                    String callbackInfo = callback.onCallback();
                    // The size check uses the trimmed text, but the untrimmed text is what gets
                    // returned. For example, a 300-byte ASCII string exceeds 256 and goes to
                    // UMCrashUtils.splitByByte, while a 200-byte one is returned as is.
                    return (callbackInfo == null || callbackInfo.trim().getBytes().length <= 256) ? callbackInfo : UMCrashUtils.splitByByte(callbackInfo, 256);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 53) + e);
            return null;
        }
        String result;
        try {
            // An empty or absent list yields null, not an empty JSON document.
            if (entries == null || entries.size() <= 0) {
                return null;
            }
            int i = 0;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 32), 0);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 237));
            JSONArray jsonArray = new JSONArray();
            // Null elements are skipped, so ["a", null, "b"] becomes two array items. A non-String
            // element throws ClassCastException, which the catch below turns into null.
            while (i < entries.size()) {
                String entry = (String) entries.get(i);
                if (entry != null) {
                    JSONObject item = new JSONObject();
                    item.put(Decrypter.decrypt2(new byte[]{}, 56), entry);
                    jsonArray.put(item);
                }
                i++;
            }
            jsonObject.put(Decrypter.decrypt2(new byte[]{}, 207), jsonArray);
            result = jsonObject.toString();
        } catch (Throwable e) {
            return null;
        }
        // A failure while logging is ignored so the built JSON is still returned.
        try {
            Log.i(StringDecoder.decode(new byte[]{}, 36), Decrypter.decrypt2(new byte[]{}, 234) + result);
        } catch (Throwable e) {
        }
        return result;
    }

    @Override
    public void onLogGenerated(File file, String logType) {
        LogUtil.log(Decrypter.decrypt2(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 70) + logType + StringDecoder.decode(new byte[]{}, 52) + file.toString());
        CrashLogHandler.handle(logType);
    }

    /**
     * Logs produced by other processes are neither logged nor handled.
     */
    @Override
    public void onClientProcessLogGenerated(String processName, File file, String logType) {
    }

    @Override
    public File onBeforeUploadLog(File file) {
        return file;
    }
}
