/*
 * Wraps every request in an HttpRequestTask and queues it on ThreadUtils' worker thread, so each
 * method returns before the request is sent. Results reach the listener through the task.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Sends the SDK's requests on a worker thread: a form posted and its answer parsed, or a stream fetched. */
public final class DataLoader {
    /**
     * The method code that every entry point uses, except the five-argument loadData, which takes
     * the code from its caller.
     */
    private static final int METHOD_POST = 0;

    private DataLoader() {
    }

    public static void requestData(String url, HashMap<String, String> params, DataLoadListener listener,
            DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, METHOD_POST, url, listener, parser));
    }

    /**
     * Copies the map into a new HashMap, so later changes to the caller's map are not seen. A null
     * map throws here.
     */
    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        requestData(url, new HashMap<String, String>(params), listener, parser);
    }

    public static void loadData(String url, HashMap<String, String> params, DataLoadListener listener,
            DataParser parser) {
        requestData(url, params, listener, parser);
    }

    public static void request(String url, HashMap<String, String> params, DataLoadListener listener,
            DataParser parser) {
        requestData(url, params, listener, parser);
    }

    public static void loadData(String url, int method, HashMap<String, String> params, DataLoadListener listener,
            DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, method, url, listener, parser));
    }
}
