/*
 * Singleton client that keeps three synchronized in-memory tables and makes plain GET requests to
 * the order server. values holds lists of strings per key, endpoints holds pending order checks
 * per key, and hostValues caches one server answer per key. Every request goes through get, which
 * joins a token-derived host and path with an id. Every response goes through response, whose
 * success means status 200. The consumption and the post-payment check also pass their answers to
 * the registered listener and order callback.
 */
package app.api.client;

import app.assets.AndroidUtils;
import app.boot.AdSdkManager;
import app.cache.Singleton;
import app.http.client.HttpHelper;
import app.http.client.HttpResult;
import app.sdk.request.model.Endpoint;
import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;
import app.sdk.request.response.RequestCallback2;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.deviceinfo.DeviceInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's order server client: the values and pending order checks that the pay channels keep, and the server's
 * requests (an order's record, the unshipped orders, a consumption, the check after a payment) over HTTP. A request
 * that fails answers as nothing found: null, "", an empty list or an unsuccessful response.
 */
public class ApiClient extends Singleton {

    /**
     * Receives each consumption's response together with a RequestParams that carries only the
     * order string and the current time.
     */
    public interface ResultCallback {
        void onResult2(ResponseModel response, RequestParams params);
    }

    /**
     * appendValue never checks for duplicates, and List.remove drops only the first match, so a
     * value added twice needs two removeValue calls before containsValue reads false.
     */
    private final Map<String, List<String>> values = new HashMap<>();
    /**
     * Filled only by saveHostValue and never emptied; fetchHostAddress checks it before making any
     * request.
     */
    private final Map<String, String> hostValues = new HashMap<>();
    private final Map<String, List<Endpoint>> endpoints = new HashMap<>();
    private ResultCallback listener;
    private RequestCallback2 orderCallback;

    public static ApiClient getInstance() {
        return (ApiClient) Singleton.getInstance(ApiClient.class);
    }

    /** Hears the server's answer to each consumption. */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /** Whether the device has no connected network. */
    public boolean isNetworkInvalid() {
        return AndroidUtils.getNetState(AdSdkManager.getSdkInstance().getContext()) == 0;
    }

    /** Hears the answer of each order check after a payment. */
    public void setOrderCallback(RequestCallback2 callback) {
        this.orderCallback = callback;
    }

    public synchronized void addListenerFor(String key, Endpoint endpoint) {
        // Creates the key's list on first use; the same endpoint can be added more than once.
        List<Endpoint> list = endpoints.get(key);
        if (list == null) {
            list = new ArrayList<>();
            endpoints.put(key, list);
        }
        list.add(endpoint);
    }

    /** The pending check of a game order (by the order id it was added with), null without one. */
    public synchronized Endpoint findListener(String key, String orderId) {
        List<Endpoint> list = endpoints.get(key);
        if (list != null) {
            for (Endpoint endpoint : list) {
                // The order id is compared with each endpoint's getUrl value and the first match
                // in insertion order wins; a null order id never matches.
                if (orderId != null && orderId.equals(endpoint.getUrl())) {
                    return endpoint;
                }
            }
        }
        return null;
    }

    /** Drops the pending check of a trade number. */
    public synchronized void removeListener(String key, String tradeNo) {
        List<Endpoint> list = endpoints.get(key);
        if (list != null) {
            // Walking backwards lets remove(i) run without skipping the element that slides into
            // index i, and every endpoint whose getMethod equals the trade number is dropped, not
            // just the first.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (tradeNo != null && tradeNo.equals(list.get(i).getMethod())) {
                    list.remove(i);
                }
            }
        }
    }

    public synchronized void appendValue(String key, String value) {
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        }
        list.add(value);
    }

    /**
     * Another name for appendValue with the same behaviour.
     */
    public void storeValue(String key, String value) {
        appendValue(key, value);
    }

    public synchronized boolean containsValue(String key, String value) {
        List<String> list = values.get(key);
        return list != null && list.contains(value);
    }

    public synchronized void removeValue(String key, String value) {
        List<String> list = values.get(key);
        if (list != null) {
            list.remove(value);
        }
    }

    /**
     * Another name for removeValue with the same behaviour.
     */
    public void removeEntry(String key, String value) {
        removeValue(key, value);
    }

    /** Keeps what the server answered for a key, which fetchHostAddress then gives without asking again. */
    public synchronized void saveHostValue(String value, String key) {
        hostValues.put(key, value);
    }

    public String fetchHostAddress(String key) {
        // Only the cache read holds the lock, and the request runs outside it, so two threads
        // missing the same key both ask the server; a fetched answer is not stored.
        synchronized (this) {
            if (hostValues.containsKey(key)) {
                return hostValues.get(key);
            }
        }
        HttpResult result = get(StringDecoder.decode(new byte[]{}, 186), key);
        // Any status other than 200 gives "".
        return result.getStatusCode() == 200 ? result.getBody() : "";
    }

    /** The server's record of an order (a JSON object of PayParams' fields), null where it has none. */
    public PayParams findPayParams(String orderId) {
        HttpResult result = get(Decrypter.decrypt2(new byte[]{}, 61), orderId);
        if (result.getStatusCode() != 200) {
            return null;
        }
        // A body that is not a JSON object, or a field that fails to read, makes the whole record
        // null rather than partial.
        try {
            JSONObject record = new JSONObject(result.getBody());
            HashMap<String, String> fields = new HashMap<>();
            for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                String name = keys.next();
                fields.put(name, record.getString(name));
            }
            return new PayParams(fields);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Consumes an order on the server; the listener hears the answer. Null where the request fails. */
    public ResponseModel resolveHost(String order) {
        HttpResult result = get(StringDecoder.decode(new byte[]{}, 97), order);
        // Only a negative status counts as failure here; a 404 or 500 still produces an
        // unsuccessful ResponseModel and reaches the listener.
        if (result.getStatusCode() < 0) {
            return null;
        }
        ResponseModel response = response(result);
        // The listener is read into a local once, so a concurrent setListener(null) cannot null it
        // between the check and the call.
        ResultCallback consumed = listener;
        if (consumed != null) {
            consumed.onResult2(response, order(order));
        }
        return response;
    }

    /** The account's unshipped orders (a JSON array of RequestParams' fields); none where the request fails. */
    public List<RequestParams> loadServerList() {
        List<RequestParams> orders = new ArrayList<>();
        HttpResult result = get(Decrypter.decrypt2(new byte[]{}, 219), DeviceInfo2.getDeviceId());
        if (result.getStatusCode() != 200) {
            return orders;
        }
        try {
            JSONArray list = new JSONArray(result.getBody());
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                // The opt getters fill missing fields with "", 0 or 0L instead of throwing.
                orders.add(new RequestParams(o.optString("orderId"), o.optString("productId"),
                        o.optString("productName"), o.optInt("price"), o.optInt("payType"), o.optLong("createTime"),
                        o.optString("extra")));
            }
        } catch (JSONException e) {
            // One malformed element empties the list, so callers get either all orders or none.
            orders.clear();
        }
        return orders;
    }

    /** Checks a paid order on the server, on a thread of its own: the callback and the order callback hear it. */
    public void retryLookup(final String productName, final RequestCallback2 callback) {
        // Each call starts a new thread, so both callbacks run off the caller's thread: the passed
        // callback first, then the order callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result goes straight into response with no status check, so a failed request
                // still reaches both callbacks as an unsuccessful response.
                ResponseModel response = response(get(StringDecoder.decode(new byte[]{}, 20), productName));
                RequestParams order = order(productName);
                if (callback != null) {
                    callback.onResult(response, order);
                }
                RequestCallback2 checks = orderCallback;
                if (checks != null) {
                    checks.onResult(response, order);
                }
            }
        }).start();
    }

    private static HttpResult get(String path, String id) {
        // The host comes from DeviceInfo2's token call on a codec-produced value and the path, and
        // the id is appended as given with no separator.
        String host = DeviceInfo2.getEncryptedToken(Decrypter.decrypt2(new byte[]{}, 110), path);
        return new HttpHelper().get(host + id);
    }

    private static ResponseModel response(HttpResult result) {
        int code = result.getStatusCode();
        // The body is passed twice; the message is empty for 200 and reads "HTTP 503" for a 503.
        return new ResponseModel(code == 200, code, result.getBody(), code == 200 ? "" : "HTTP " + code,
                result.getBody());
    }

    private static RequestParams order(String orderId) {
        // Only the order id and creation time carry values; product id, name, price, pay type and
        // extra are left empty or 0.
        return new RequestParams(orderId, "", "", 0, 0, System.currentTimeMillis(), "");
    }
}
