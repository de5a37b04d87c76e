// Stand-in for the game's order server client (orders, consumption, hosts): no server is behind it. It keeps the
// values it is given in memory, holds no orders, and every request answers that nothing was found or consumed.
package app.api.client;

import app.cache.Singleton;
import app.sdk.request.model.Endpoint;
import app.sdk.request.model.RequestParams;
import app.sdk.request.model.ResponseModel;
import app.sdk.request.response.RequestCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient extends Singleton {

    public interface ResultCallback {
        void onResult2(ResponseModel response, RequestParams params);
    }

    private final Map<String, List<String>> values = new HashMap<>();
    private ResultCallback listener;
    private RequestCallback2 orderCallback;
    private final Map<String, List<Endpoint>> endpoints = new HashMap<>();

    public static ApiClient getInstance() {
        return (ApiClient) Singleton.getInstance(ApiClient.class);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /** No server: the network counts as unusable. */
    public boolean isNetworkInvalid() {
        return true;
    }

    /** The callback of the order checks after a payment: no check answers here. */
    public void setOrderCallback(RequestCallback2 callback) {
        this.orderCallback = callback;
    }

    public synchronized void addListenerFor(String key, Endpoint endpoint) {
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

    public void saveHostValue(String value, String key) {
    }

    /** The server's record of an order: none. */
    public PayParams findPayParams(String orderId) {
        return null;
    }

    public String fetchHostAddress(String key) {
        return "";
    }

    /** Consuming an order: nothing answers. */
    public ResponseModel resolveHost(String order) {
        return null;
    }

    /** The unshipped orders: none. */
    public List<RequestParams> loadServerList() {
        return new ArrayList<>();
    }

    /** The check after a payment: answers that nothing was consumed. */
    public void retryLookup(String productName, RequestCallback2 callback) {
        if (callback != null) {
            callback.onResult(new ResponseModel(false, 0, "", "", ""), null);
        }
    }
}
