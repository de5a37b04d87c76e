/*
 * Sends game events to a report server. reportEvent copies the parameters into a JSON body and
 * adds the event name. It then posts the body from a new background thread, so the caller never
 * waits on the network. A non-200 status is only logged and never retried. The singleton is
 * created lazily under a lock.
 */
package app.device.payload;

import app.assets.LogUtil;
import app.http.client.HttpHelper;
import app.http.client.HttpResult;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.deviceinfo.DeviceInfo2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's event report: each event goes with its parameters to the game's report server. */
public final class ReportManager2 {

    private static final String TAG = "ReportManager2";

    private static ReportManager2 instance;

    /** When the reporter started (the session's start), in milliseconds. */
    public long startTime = System.currentTimeMillis();

    public static synchronized ReportManager2 getInstance() {
        if (instance == null) {
            instance = new ReportManager2();
        }
        return instance;
    }

    /** Posts the event and its parameters as JSON on a thread of its own; a report that fails is logged. */
    public void reportEvent(final String event, HashMap<String, Object> params) {
        // A null map becomes an empty body, so only the event field is sent, and an "event" key in
        // params is overwritten.
        final JSONObject body = new JSONObject(params == null ? new HashMap<String, Object>() : params);
        try {
            body.put("event", event);
        } catch (JSONException e) {
            LogUtil.logDebug(TAG, "event not readable: " + e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL is rebuilt on the worker thread for every report, from two decoded
                // values passed through DeviceInfo2.
                String url = DeviceInfo2.getEncryptedToken(Decrypter.decrypt2(new byte[]{}, 58),
                        StringDecoder.decode(new byte[]{}, 201));
                HttpResult result = new HttpHelper().postString(url, body.toString());
                // Only status 200 counts as success; any other status is logged with the event
                // name.
                if (result.getStatusCode() != 200) {
                    LogUtil.logDebug(TAG, "event not sent (" + result.getStatusCode() + "): " + event);
                }
            }
        }).start();
    }
}
