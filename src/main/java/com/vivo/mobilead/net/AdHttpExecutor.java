/*
 * Sends one ad network request over HttpURLConnection and turns a 200 response into a parsed
 * object, with an optional retry wrapper. The Request held by the executor supplies the URL,
 * method code, parameters and their encoding, and it parses the body and delivers the result.
 * doRequest(int) calls the single-attempt doRequest() in a loop. That method checks connectivity
 * and cipher state, builds a form-encoded body for method code 2, opens the connection, then
 * parses and delivers on success. Exceptions caught inside the connection block end in a NET_ERROR
 * DataLoadError, while other throwables are rethrown after cleanup.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class AdHttpExecutor extends RequestConstants {
    private static final String TAG = null;
    /**
     * Each attempt reads the URL, method and parameters from this request again, so every retry
     * sends what the Request reports at that moment.
     */
    private Request mRequest;

    public AdHttpExecutor(Request request) {
        this.mRequest = request;
    }

    /**
     * openConnection does not connect yet. HTTPS connections pass through HttpUtils.defaultSSL12
     * first, and plain HTTP ones are returned as opened.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }

    /**
     * Returns the first successful result of up to maxAttempts single attempts. Only a
     * DataLoadError triggers a retry, logged with the attempt index starting at zero, and other
     * exceptions propagate at once. For example, with maxAttempts of 3 and every attempt failing,
     * doRequest() runs three times and then the NET_ERROR below is thrown. With 0 or a negative
     * value no request is made at all.
     */
    public Object doRequest(int maxAttempts) throws DataLoadError {
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            VADLog.d(Decrypter.decode(new byte[]{}, 216), Decrypter.decode(new byte[]{}, 83) + attempt);
            try {
                return doRequest();
            } catch (DataLoadError e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 48), Decrypter.decode(new byte[]{}, 48));
            }
        }
        throw new DataLoadError(ClientAdErrorCode.NET_ERROR, Decrypter.decode(new byte[]{}, 75));
    }

    /**
     * Makes one attempt with no retry. The connectivity and cipher checks both run before any
     * connection is opened, so failing either one never touches the network.
     */
    public Object doRequest() throws DataLoadError {
        // The connectivity check is skipped when the helper has no context, so a missing context
        // lets the request go ahead.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            throw new DataLoadError(ClientAdErrorCode.NET_ERROR, Decrypter.decode(new byte[]{}, 180));
        }
        String url = this.mRequest.getUrl();
        // A request that needs ciphering but whose cipher step failed is rejected with CIPER_ERROR
        // instead of being sent.
        if (this.mRequest.isNeedCiper() && !this.mRequest.isCiperSuccess()) {
            throw new DataLoadError(ClientAdErrorCode.CIPER_ERROR, StringDecoder.decode(new byte[]{}, 212));
        }
        VADLog.d(StringDecoder.decode(new byte[]{}, 185), Decrypter.decode(new byte[]{}, 216) + url + StringDecoder.decode(new byte[]{}, 99));
        int method = this.mRequest.getMethod();
        Uri.Builder builder = new Uri.Builder();
        // Only method code 2 sends parameters, as a form-encoded body built with Uri.Builder in
        // the map's iteration order. A null map counts as empty. Each key and value is cast to
        // String, so a non-String entry throws ClassCastException here, outside the try block.
        if (method == 2) {
            Map params = this.mRequest.getParams();
            if (params == null) {
                params = new HashMap();
            }
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // When nothing was appended, as for any other method code or an empty map, getEncodedQuery
        // gives null, which becomes an empty body. For params a=1 and b=x y the body would be
        // a=1&b=x%20y.
        String encodedQuery = builder.build().getEncodedQuery();
        if (encodedQuery == null) {
            encodedQuery = "";
        }
        VADLog.d(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 144) + url);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        try {
            connection = createUrlConnection(url);
            // Connect and read each time out after 10 seconds. A timeout surfaces as an
            // IOException handled below and ends this attempt.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (method == 2) {
                connection.setDoOutput(true);
                // Fixed-length streaming sends the body without holding it all in memory. The
                // count declared here must equal the number of bytes written below.
                connection.setFixedLengthStreamingMode(encodedQuery.getBytes().length);
                connection.setRequestMethod(Decrypter.decode(new byte[]{}, 22));
                outputStream = connection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(encodedQuery.getBytes(this.mRequest.getParamsEncoding()));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // closed streams are dropped so the error handling does not close them again
                bufferedOutputStream = null;
                outputStream.close();
                outputStream = null;
            } else if (method == 1) {
                // Method code 1 only changes the request method and sends no body, while any other
                // code keeps the connection's default method.
                connection.setRequestMethod(Decrypter.decode(new byte[]{}, 190));
            }
            // Reading the header fields sends the request and waits for the response, so connect
            // and read errors first surface from this call.
            Map<String, String> headers = HttpUtils.convertHeaders(connection.getHeaderFields());
            VADLog.d(Decrypter.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 94) + connection.getResponseCode());
            // Only status 200 counts as success. Any other status, including other 2xx codes,
            // falls through to the NET_ERROR after the try.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                Object networkResponse;
                try {
                    // The Request parses the raw stream together with the response headers. A
                    // non-null result is delivered before it is returned, while a null result is
                    // returned without delivery. A DataLoadError from parsing is rethrown and
                    // reaches whichever outer handler matches its type.
                    networkResponse = this.mRequest.parseNetworkResponse(new DataLoadResponse(inputStream, headers));
                    if (networkResponse != null) {
                        this.mRequest.deliveryResponse(networkResponse);
                    }
                } catch (DataLoadError e) {
                    throw e;
                }
                // This return skips the cleanup after the try, so the stream is closed and the
                // connection disconnected here. A close failure is only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        VADLog.e(StringDecoder.decode(new byte[]{}, 157), Decrypter.decode(new byte[]{}, 52) + closeError);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return networkResponse;
            }
            VADLog.d(Decrypter.decode(new byte[]{114, 115, 113, 67, 57, 111, 76, 121, 116, 56, 43, 113, 121, 98, 122, 73, 112, 57, 85, 61, 10}, 239),
                    StringDecoder.decode(new byte[]{}, 206) + "false");
        } catch (EOFException e) {
            // Each Exception handler closes whichever streams are still open and logs any close
            // failure instead of throwing it. Control then falls through to the disconnect and
            // NET_ERROR after the try.
            VADLog.e(Decrypter.decode(new byte[]{}, 190), Decrypter.decode(new byte[]{}, 4), e);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(Decrypter.decode(new byte[]{}, 87), Decrypter.decode(new byte[]{}, 111) + closeError);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 57) + closeError);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(Decrypter.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 4) + closeError);
                }
            }
        } catch (IOException e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 68), e);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 8) + closeError);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(Decrypter.decode(new byte[]{}, 145), Decrypter.decode(new byte[]{}, 91) + closeError);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 106) + closeError);
                }
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 198), Decrypter.decode(new byte[]{}, 225), e);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(Decrypter.decode(new byte[]{}, 152), Decrypter.decode(new byte[]{}, 230) + closeError);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 91), Decrypter.decode(new byte[]{}, 251) + closeError);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 57), Decrypter.decode(new byte[]{}, 242) + closeError);
                }
            }
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 5) + closeError);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 175), Decrypter.decode(new byte[]{}, 234) + closeError);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    VADLog.e(Decrypter.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 138) + closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        // Reached after a non-200 status or a handled exception. The connection is released and
        // the attempt is reported as a NET_ERROR, which the retrying overload treats as a reason
        // to try again.
        if (connection != null) {
            connection.disconnect();
        }
        throw new DataLoadError(ClientAdErrorCode.NET_ERROR, StringDecoder.decode(new byte[]{}, 100));
    }
}
