/*
 * Builds a parameter map from the device, the network and the locally stored plugin, and sends it
 * through DataLoader. The parser turns the JSON reply into an ApkDownloadInfo, and the listener
 * then receives that result. The listener drops the result in three cases: the stored version is
 * already at least as new, PluginStore already holds the named file, or the reply reports no
 * update. Only otherwise does it pass the result to the caller's Callback2. On a load failure the
 * listener only logs, so the callback is not called.
 */
package com.vivo.unionsdk.plugin.install.verify;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.update.PluginStore;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.module.update.check.download.ApkDownloadInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.LoadResult;
import com.vivo.unionsdk.stats.ReportParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateRequest {
    /**
     * 更新请求的回调函数
     */
    public interface Callback2 {
        /**
         * Receives only a result that has passed the listener's version, file and hasUpdate
         * checks.
         */
        void onResult(ApkDownloadInfo info);
    }

    /**
     * 请求更新.
     */
    public static void fetchUpdate(final Context context, final Callback2 callback) {
        // Every value goes in as a string, so the numeric values below pass through String.valueOf
        // first.
        HashMap<String, String> params = new HashMap<>();
        String uuid = ReportParams.getInstance(context).getUuid();
        params.put(Decrypter.decrypt2(new byte[]{}, 125), uuid);

        String productName = Device.getProductName();
        params.put(StringDecoder.decrypt2(new byte[]{}, 139), productName);
        params.put(StringDecoder.decrypt2(new byte[]{}, 162), 
            StringDecoder.decrypt2(new byte[]{}, 198));

        String sysVersion = Build.VERSION.RELEASE;
        params.put(Decrypter.decrypt2(new byte[]{}, 242), sysVersion);

        String sdkInt = String.valueOf(android.os.Build.VERSION.SDK_INT);
        params.put(Decrypter.decrypt2(new byte[]{}, 183), sdkInt);

        String networkType = NetworkUnit.getConnectionType(context);
        params.put(Decrypter.decrypt2(new byte[]{}, 43), networkType);

        // A fixed 4771 is sent here; nothing is read from the device for it.
        String verCode = String.valueOf(4771);
        params.put(Decrypter.decrypt2(new byte[]{}, 115), verCode);

        // localInfo is final because the listener reads it after the reply arrives. When nothing
        // is stored, "0" is sent and the listener skips its version comparison.
        final UpdateInfo localInfo = PluginStore.getInstance(context).getLocalInfo();
        String jarVersion = String.valueOf(localInfo != null ? localInfo.versionCode : 0L);
        params.put(StringDecoder.decrypt2(new byte[]{}, 22), jarVersion);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(Decrypter.decrypt2(new byte[]{}, 10), 
                    StringDecoder.decrypt2(new byte[]{}, 183));
            }

            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                // The cast holds because the parser below returns an ApkDownloadInfo on every
                // path.
                ApkDownloadInfo info = (ApkDownloadInfo) result;
                // 本地版本号不低于服务器版本号.
                if (localInfo != null && (localInfo.versionCode >= info.versionCode)) {
                    LOG.d(StringDecoder.decrypt2(new byte[]{}, 54), 
                        Decrypter.decrypt2(new byte[]{}, 69));
                    return;
                }
                // 如果文件已经存在.
                if (PluginStore.getInstance(context).hasFile(info.fileName)) {
                    LOG.d(StringDecoder.decrypt2(new byte[]{}, 14), 
                        Decrypter.decrypt2(new byte[]{}, 19) + info.fileName);
                    return;
                }
                // hasUpdate is tested last, so a reply with hasUpdate true can still be dropped by
                // either check above.
                if (info.hasUpdate) {
                    callback.onResult(info);
                } else {
                    LOG.d(Decrypter.decrypt2(new byte[]{}, 234), 
                        Decrypter.decrypt2(new byte[]{}, 222));
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public LoadResult parseData(JSONObject data) {
                ApkDownloadInfo info = new ApkDownloadInfo();
                // A null body yields an info whose hasUpdate is false, so the callback is never
                // reached for it.
                if (data == null) {
                    info.hasUpdate = false;
                    return info;
                }
                info.hasUpdate = JsonParser.getBoolean(data, 
                    Decrypter.decrypt2(new byte[]{}, 135));
                info.fileName = JsonParser.getString(data, 
                    Decrypter.decrypt2(new byte[]{}, 14));
                info.versionCode = JsonParser.getInt(data, 
                    StringDecoder.decrypt2(new byte[]{}, 152));
                info.detail = JsonParser.getString(data, 
                    StringDecoder.decrypt2(new byte[]{}, 117));
                JsonParser.getLong(data, StringDecoder.decrypt2(new byte[]{}, 115));
                info.extra = JsonParser.getString(data, 
                    Decrypter.decrypt2(new byte[]{}, 6));

                return info;
            }
        };
        // fetchUpdate returns nothing; any outcome arrives only through the listener and parser
        // handed over here.
        DataLoader.loadData(StringDecoder.decrypt2(new byte[]{}, 153), params, listener, 
            parser);
    }
}
