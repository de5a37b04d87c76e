/*
 * Runs one HTTP request with form- or JSON-encoded parameters and reports the outcome to a
 * DataLoadListener. doTask checks the launcher's enabled flag, opens the connection, adds an extra
 * key/value pair from UrlHelpers and writes the body. A 200 response with a parser is read as
 * text, turned into a JSONObject and passed through the DataParser to the callback. Other
 * responses go either to a DataLoadCallback as a raw stream or to onDataLoadFailed. The stream and
 * connection are released in the finally block on every path.
 */
package com.vivo.unionsdk.net;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.vivo.unionsdk.session.SdkLauncher;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {
    private HashMap<String, String> params;
    private DataLoadListener callback;
    private DataParser parser;
    private String url;
    /**
     * 1 selects one request method string; any other value selects the other.
     */
    private int method = 0;
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    /**
     * 当前是否是 post json 的 http 请求
     * */
    private boolean postJson = false;

    public HttpRequestTask(HashMap<String, String> params, int method, String url, DataLoadListener callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.method = method;
    }

    /**
     * Produces "k1=v1&k2=v2&" with a trailing '&' and HashMap iteration order; for example {a: "x
     * y", b: null} gives "a=x+y&b=&" in some order.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> stringEntry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(stringEntry.getKey(), CHARSET.name()));
                encodedParams.append('=');
                String value = stringEntry.getValue();
                encodedParams.append(value == null ? "" : URLEncoder.encode(value, CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {
        // When disabled, returns without calling the callback, so the listener gets no result at
        // all.
        if (!SdkLauncher.getInstance().getEnabled()) {
            return;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            if (method == 1) {
                connection.setRequestMethod(Decrypter.decrypt2(new byte[]{}, 1));
            } else {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 245));
            }
            // Only the connect timeout is set (5000 ms); reads wait as long as the connection's
            // default allows.
            connection.setConnectTimeout(5 * 1000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (postJson) {
                connection.setRequestProperty(Decrypter.decrypt2(new byte[]{}, 196),
                        StringDecoder.decode(new byte[]{}, 180));
            }
            // The extra pair is put into the caller's own map, so that map is changed; a result
            // shorter than two entries, or with an empty key or value, adds nothing.
            if (params != null) {
                String[] keyAndValue = UrlHelpers.getSignParamForPostRequest(params);
                String key = null;
                String value = null;
                if (keyAndValue.length > 1) {
                    key = keyAndValue[0];
                    value = keyAndValue[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
                // Writing the body forces output for either request method; PrintWriter on a raw
                // stream encodes with the platform default charset.
                PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
                if (postJson) {
                    printWriter.write(new JSONObject(params).toString());
                } else {
                    printWriter.write(encodeParams(params));
                }
                printWriter.flush();
                printWriter.close();
            }

            // getResponseCode sends the request if it has not been sent yet.
            int code = connection.getResponseCode();
            LoadError err = null;
            StringBuilder result = null;
            if ((code == HttpURLConnection.HTTP_OK) && (parser != null)) {
                inputStream = connection.getInputStream();
            }else{
                // A DataLoadCallback gets the raw stream even for non-200 codes; for a 404
                // getInputStream throws, which lands in the outer catch as LOAD_EXCEPTION.
                if (callback instanceof DataLoadCallback<?>) {
                    inputStream = connection.getInputStream();
                    if (inputStream == null) {
                        callback.onDataLoadFailed(new LoadError(LoadError.LOAD_FAILED));
                        return;
                    }
                    ((DataLoadCallback<?>) callback).onDataLoaded(inputStream);
                    return;
                } else {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(LoadError.LOAD_FAILED));
                    }
                    return;
                }
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
            String lineText = null;
            result = new StringBuilder();
            // readLine strips line breaks, so each line is rejoined with the decoded separator
            // string.
            while ((lineText = reader.readLine()) != null) {
                result.append(lineText);
                result.append(StringDecoder.decode(new byte[]{}, 24));
            }
            // Bad JSON or a parser exception reports DATA_INVALID, separate from LOAD_EXCEPTION
            // for connection and I/O errors.
            try {
                JSONObject object = new JSONObject(result.toString());
                LoadResult item = parser.parseData(object);
                if (callback != null) {
                    callback.onDataLoadSucceeded(item);
                }
            } catch (Exception e) {
                if (callback != null) {
                    err = new LoadError(LoadError.DATA_INVALID);
                    callback.onDataLoadFailed(err);
                }
                LOG.e(StringDecoder.decode(new byte[]{}, 240),
                        StringDecoder.decode(new byte[]{}, 2), e);
            }
        } catch (Exception ex) {
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(LoadError.LOAD_EXCEPTION));
            }
            LOG.e(StringDecoder.decode(new byte[]{}, 49),
                    StringDecoder.decode(new byte[]{}, 96),
                    ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(Decrypter.decrypt2(new byte[]{}, 10),
                            StringDecoder.decode(new byte[]{}, 40),
                            e);
                    // Can run after onDataLoadSucceeded, so a listener may get both calls, and it
                    // must accept a null error.
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
