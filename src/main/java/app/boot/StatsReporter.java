package app.boot;

import app.assets.LogUtil;
import app.assets.SessionTimer;
import app.assets.SettingsStore;
import app.http.client.HttpHelper;
import app.http.client.HttpResult;
import app.messaging.task.TaskExecutor;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.AnalyticsFacade;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {

    public interface ResultCallback {
        /**
         * Called with the full response body when the request succeeds, or
         * with an empty string when it fails.
         */
        void onResult(String responseBody);
    }

    public static int s_lastLevel = -1;

    public static long s_fristTimestamp = 0L;

    public static void sendEvent(String k,  Map<String, String> map, boolean b) {
        Map realParams = new HashMap();
        // null check
        if (map != null) {
            // copy values
            for (String key: map.keySet()) {
                realParams.put(key, map.get(key));
            }
        }

        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] {}, 176),  Decrypter.decrypt2(new byte[] {}, 26) + k);

        AnalyticsFacade.recordEvent(k, (HashMap<String, String>) realParams);
    }

    public static long getStartTime() {
        return s_fristTimestamp;
    }

    public static void reportWithParams(String eventId, java.util.Map<String, String> params) {
        sendEvent(eventId,params, false);
    }

    public static void postAndNotify(final String url, final ResultCallback listener) {
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 143), StringDecoder.decode(new byte[] {}, 207) + url);

        TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    HttpResult result = new HttpHelper().postString(url, "");
                    if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 44), StringDecoder.decode(new byte[] {}, 63) + result.getBody());
                        if(listener != null) {
                            listener.onResult(result.getBody());
                        }
                    } else {
                        if(listener != null) {
                            listener.onResult("");
                        }
                        LogUtil.logDebugMessage(StringDecoder.decode(new byte[] {}, 181), StringDecoder.decode(new byte[] {}, 203));
                    }
                }
            }
        );
    }

    /**
     * Sends an event named by the key, with a single key/value parameter.
     *
     * @param key key to be sent with this event
     * @param value value stored under the key
     */
    public static void reportPair(String key, String value) {


        Map<String, String> posts = new ArrayMap<String, String>(1);
        posts.put(key, value);


        reportWithParams(key,posts);

    }

    public static void reportKey(String key) {
        reportPair(key,key);
    }

    public static void reportLevel(int levelCount) {

        if (levelCount <= s_lastLevel) {
            return;
        }
        s_lastLevel = levelCount;

        if (s_fristTimestamp == 0) {
            s_fristTimestamp   = System.currentTimeMillis();
        }


        String reportStr = "";
        switch (s_lastLevel) {
            case 1:
                reportStr =  StringDecoder.decode(new byte[] {}, 198);
                break;
            case 2:
                reportStr =  Decrypter.decrypt2(new byte[] {}, 182);
                break;

            case 3:
                reportStr =  StringDecoder.decode(new byte[] {}, 77);
                break;



        }


        if (reportStr.length() > 0) {
            Map<String, String> posts = new ArrayMap<String, String>(1);
            posts.put( Decrypter.decrypt2(new byte[] {}, 78), Build.CPU_ABI);

            long durtion            = System.currentTimeMillis() - s_fristTimestamp;
            long limitTimestamp = 600000L;
            if (durtion > limitTimestamp) {
                durtion = limitTimestamp;

            } else if(durtion<0){
                durtion=-1;
            }else{
                durtion = (durtion / 100) * 100;
            }

            posts.put(StringDecoder.decode(new byte[]{}, 61), durtion + "");

            if(reportStr.equals( Decrypter.decrypt2(new byte[] {}, 37))){
                reportWithParams( Decrypter.decrypt2(new byte[] {}, 95),posts);
            }

            reportWithParams(reportStr,posts);

            if (TextUtils.equals(reportStr,  Decrypter.decrypt2(new byte[] {}, 117))) {
                boolean isAd = SettingsStore.getInt(StringDecoder.decode(new byte[] {}, 128), 0) == 0;
                if (isAd) {
                    HashMap<String,String> mapLevel = new HashMap<>();

                    long durtionDelay = SessionTimer.getShared().getElapsedMillis();
                    mapLevel.put(StringDecoder.decode(new byte[] {}, 246),durtionDelay + "");
                    SettingsStore.putInt(StringDecoder.decode(new byte[] {}, 209),1);
                    reportWithParams(StringDecoder.decode(new byte[] {}, 11),mapLevel);

                }
            }

        }
    }
}
