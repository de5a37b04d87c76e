/*
 * Keeps server configuration in local preferences and decides when to refresh it. init prepares
 * the preferences, the listener list and a main-thread handler. requestConfig then queues a
 * listener, checks whether the channel is already listed and whether the last update is recent,
 * and either notifies at once or calls fetchConfig. fetchConfig stores the reply, stamps the
 * update time and notifies. Listeners run on the main thread and are cleared after each
 * notification.
 */
package com.vivo.unionsdk.config;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.ServerUrls;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.LoadResult;
import com.vivo.unionsdk.session.SessionInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConfigStore {

    /**
     * The stored interval is scaled by MILLIS_PER_UNIT, so the default 60 gives 3,600,000 ms.
     */
    private static long DEFAULT_INTERVAL = 60;
    private static long MILLIS_PER_UNIT =  60 * 1000;

    private ConfigPreferences reader;
    private Context context;

    private boolean requesting;

    private List<OnLoadedCallback> listeners;
    private Handler handler;

    public static class InstanceHolder {

        private static final ConfigStore INSTANCE = new ConfigStore();

        public static ConfigStore get() {
            return INSTANCE;
        }
    }

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Must be called before any other method, because reader, listeners and handler stay null
     * until then.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        reader = new ConfigPreferences(this.context);

        listeners = new Vector<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public String getString(String key, String defValue) {
        return reader.getString(key, defValue);
    }

    public void requestConfig(String channel, OnLoadedCallback listener) {
        LOG.i(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 47) + channel);

        if (listener != null) {
            listeners.add(listener);
        }

        String channels = reader.getString(StringDecoder.decode(new byte[]{}, 163), "");
        // Matching uses contains, so a channel that is a substring of a stored entry also counts
        // as ready. An empty or null channel never does.
        boolean channelReady = !TextUtils.isEmpty(channel) && channels.contains(channel);
        if (channelReady) {
            LOG.i(Decrypter.decode(new byte[]{}, 59), Decrypter.decode(new byte[]{}, 230));
        }

        boolean withinCacheInterval = false;
        long lastUpdateTime = LocalConfigStore.getInstance(context).getLastUpdateTime();
        try {
            // With the default of 60, an update made 30 minutes ago is still within the interval,
            // since its time plus 3,600,000 ms is later than now. A non-numeric stored value
            // throws, is logged, and leaves the cache treated as stale.
            long cacheMinutes = MILLIS_PER_UNIT * Integer.parseInt(reader.getString(Decrypter.decode(new byte[]{}, 116), String.valueOf(DEFAULT_INTERVAL)));
            LOG.i(StringDecoder.decode(new byte[]{}, 132), Decrypter.decode(new byte[]{}, 127) + cacheMinutes);
            LOG.i(StringDecoder.decode(new byte[]{}, 146), Decrypter.decode(new byte[]{}, 159) + lastUpdateTime);

            LOG.i(Decrypter.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 5) + System.currentTimeMillis());
            if (lastUpdateTime + cacheMinutes > System.currentTimeMillis()) {
                withinCacheInterval = true;
            }

        } catch (Exception e) {
            LOG.e(Decrypter.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 93) + e);
        }

        boolean needRequest = !channelReady && !withinCacheInterval;
        if (needRequest) {
            // Listeners are served from the cached config while a fresh one is fetched
            if (lastUpdateTime != 0) {
                notifyListeners();
            }

            fetchConfig(channel);
        } else {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        // The loop runs later on the main looper, so listeners added before it runs are called
        // too. Clearing afterwards makes each listener fire once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnLoadedCallback callback : listeners) {
                    callback.onLoaded();
                }

                listeners.clear();
            }
        });
    }

    private void fetchConfig(String channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 248));
        params.put(Decrypter.decode(new byte[]{}, 15), channel);
        params.put(Decrypter.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 140));

        // On API level 29 and above, this stored value is sent, or an empty string if none is
        // stored.
        if (Build.VERSION.SDK_INT >= 29) {
            String oaid = new ConfigPreferences(context).getString(StringDecoder.decode(new byte[]{}, 45), "");
            params.put(Decrypter.decode(new byte[]{}, 34), oaid);
        }

        String salt = SessionInfo.getInstance(context).getValue();
        params.put(Decrypter.decode(new byte[]{}, 4), salt);

        DataLoader.requestData(ServerUrls.CONFIG_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A failure still notifies, which releases waiting listeners. It leaves the update
                // time unchanged, so the next requestConfig may fetch again.
                LOG.i(Decrypter.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 118) + loadError.toString());
                notifyListeners();

                requesting = false;
            }

            @Override
            public void onDataLoadSucceeded(LoadResult loadResult) {
                // Null data leaves the stored config unchanged, but listeners are still notified
                // and the update time is still stamped.
                Map<String, String> configMap = (Map<String, String>) loadResult.getData();
                if (configMap != null) {
                    reader.putAll(configMap);
                }

                notifyListeners();
                LocalConfigStore.getInstance(context).setLastUpdateTime(System.currentTimeMillis());

                requesting = false;
            }
        }, new ConfigParser(context));
    }

    public interface OnLoadedCallback {
        void onLoaded();
    }
}
