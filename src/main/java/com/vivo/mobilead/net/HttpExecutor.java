/*
 * Runs one network request on the calling thread and reports its outcome through a UI handler.
 * doRequest first refuses to start when the device reports no connection, or when the request
 * needed ciphering that did not succeed. It then builds a form-encoded body for method 2, opens
 * the connection, and for a 200 reply hands the stream to the request's own parser. Each path that
 * finishes normally hands one result to the delivery methods: the parsed object, or an error when
 * nothing was parsed.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpExecutor extends RequestConstants{

    /**
     * Supplies the URL, method, params, cipher state and parser, and receives the final callback.
     */
    private Request mRequest;
    /**
     * Handler whose thread runs deliveryResponse and deliveryError; when it is null, outcomes are
     * dropped.
     */
    private Handler mUIHandler;

    private static final String TAG = null;

    public HttpExecutor(Request request, Handler UIHandler){
        mRequest = request;
        mUIHandler = UIHandler;
    }

    public void performRequest(boolean multiliRequest) {
        doRequest(multiliRequest);
    }

    /**
     * Does blocking I/O with a 10 s connect timeout and a 10 s read timeout, so it belongs on a
     * worker thread.
     */
    public void doRequest(boolean multiliRequest){
        // When no context is available the connectivity check is skipped entirely, and the request
        // goes out without it.
        if (VivoAdHelper.from().getContext() != null) {
            if (NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
                deliverError(new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder.decode(new byte[]{}, 110)));
                return;
            }
        }

        String url = mRequest.getUrl();

        // Fails before any network work when the request needed its data ciphered and that step
        // reported failure.
        if(mRequest.isNeedCiper() && !mRequest.isCiperSuccess()){
            deliverError(new DataLoadError(ClientAdErrorCode.CIPER_ERROR, Decrypter.decrypt2(new byte[]{}, 28)));
            return;
        }

        int method = mRequest.getMethod();

        Uri.Builder uriBuilder = new Uri.Builder();
        // Only method 2 gathers params; for any other method postData stays empty and nothing is
        // written.
        if (method == 2) {
            Map<String, String> params = mRequest.getParams();
            if(params == null){
                params = new HashMap<>();
            }
            for(Map.Entry<String,String> entry : params.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();

                // Entries with an empty or null key or value are dropped silently instead of being
                // sent as empty fields.
                if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
                    continue;
                }

                VADLog.d(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 19) + key + Decrypter.decrypt2(new byte[]{}, 247) + value.length() + Decrypter.decrypt2(new byte[]{}, 229) + value);

                // If encoding fails, one UNKNOWN_ERROR is delivered and the whole request is
                // abandoned, including params already appended.
                try {
                    key = URLEncoder.encode(key, Decrypter.decrypt2(new byte[]{}, 92));
                    value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 35));
                    VADLog.d(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 50) + value.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    deliverError(new DataLoadError(ClientAdErrorCode.UNKNOWN_ERROR, StringDecoder.decode(new byte[]{}, 47)));
                    return;
                }

                uriBuilder.appendQueryParameter(key, value);
            }
        }

        // getEncodedQuery yields null when no parameter was appended, for example with a null or
        // all-empty map, so the body becomes the empty string with length 0.
        String postData = uriBuilder.build().getEncodedQuery();
        if (postData == null) {
            postData = "";
        }

        Map<String, String> headers = new HashMap<>();

        VADLog.d(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 200) + url);

        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        BufferedOutputStream bos = null;
        InputStream inputStream = null;
        // Stays null unless a 200 reply is parsed successfully; that null is what later turns
        // every other outcome into NET_ERROR.
        Object response = null;
        try {
            urlConnection = createUrlConnection(url);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            if (method == 2) {
                //表示设置本次http请求使用post方式请求
                urlConnection.setDoOutput(true);

                // Fixed-length mode needs the exact byte count before the stream opens; for the
                // single param a=x the body is "a=x" and the length is 3.
                urlConnection.setFixedLengthStreamingMode(postData.getBytes().length);

                urlConnection.setRequestMethod(Decrypter.decrypt2(new byte[]{}, 73));

                out = urlConnection.getOutputStream();

                bos = new BufferedOutputStream(out);

                bos.write(postData.getBytes(mRequest.getParamsEncoding()));

                bos.flush();

                // The streams are closed and nulled here so that the shared cleanup below does not
                // close them a second time.
                bos.close();
                bos = null;

                out.close();
                out = null;

            } else if (method == 1) {
                urlConnection.setRequestMethod(Decrypter.decrypt2(new byte[]{}, 51));
            }

            // Reading header fields makes the connection send the request and wait for the reply,
            // so connection and I/O failures surface here.
            Map<String, String> responseHeaders = HttpUtils.convertHeaders(urlConnection.getHeaderFields());

            // only a 200 response is handed to the request for parsing
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();

                try {
                    // A parse failure is only logged; response stays null and the caller later
                    // receives NET_ERROR rather than the parser's own error.
                    response = mRequest.parseNetworkResponse(new DataLoadResponse(inputStream, responseHeaders));
                } catch (DataLoadError e) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 53) + e);
                }
            }

            VADLog.d(Decrypter.decrypt2(new byte[]{}, 102), Decrypter.decrypt2(new byte[]{}, 66) + "false");

            // The same cleanup appears in every catch branch below; a close failure is only logged
            // and never changes the result.
            try {
                StreamUtility.closeQuietly(bos);
                StreamUtility.closeQuietly(out);
                StreamUtility.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(Decrypter.decrypt2(new byte[]{}, 74), Decrypter.decrypt2(new byte[]{}, 121) + closeError);
            }
        } catch (EOFException eof) {
            eof.printStackTrace();
            try {
                StreamUtility.closeQuietly(bos);
                StreamUtility.closeQuietly(out);
                StreamUtility.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 78) + closeError);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                StreamUtility.closeQuietly(bos);
                StreamUtility.closeQuietly(out);
                StreamUtility.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 46) + closeError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                StreamUtility.closeQuietly(bos);
                StreamUtility.closeQuietly(out);
                StreamUtility.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 238), Decrypter.decrypt2(new byte[]{}, 152) + closeError);
            }
        } catch (Throwable t) {
            try {
                StreamUtility.closeQuietly(bos);
                StreamUtility.closeQuietly(out);
                StreamUtility.closeQuietly(inputStream);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception closeError) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 230), Decrypter.decrypt2(new byte[]{}, 126) + closeError);
            }
            throw t;
        }

        // Reached after success and after every caught Exception; a non-200 status also arrives
        // here with response still null.
        if (response == null) {
            deliverError(new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder.decode(new byte[]{}, 150)));
        } else {
            deliverResponse(response);
        }
    }

    /**
     * Opens but does not yet connect; HTTPS connections get HttpUtils.defaultSSL12 applied before
     * any use.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Posts the error to the handler so deliveryError runs on its thread; with a null request or
     * handler it is dropped without notice.
     */
    private void deliverError(final DataLoadError error) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryError(error);
                }
            });
        }
    }

    /**
     * Mirrors deliverError for a parsed object, so deliveryResponse also runs on the handler's
     * thread or not at all.
     */
    private void deliverResponse(final Object response) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryResponse(response);
                }
            });
        }
    }
}
