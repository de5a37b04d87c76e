/*
 * Sends a single report request to a URL and reports whether the server answered with a 2xx or 3xx
 * status. The Android context from VivoAdHelper gates the call on connectivity.
 * createUrlConnection then opens the connection and applies HttpUtils' SSL setup to HTTPS.
 * doRequestReport configures method, timeouts and a user-agent value, reads the status code, and
 * disconnects the connection on every exit.
 */
package com.vivo.mobilead.net;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ReporterUrlConnection extends RequestConstants {

    private static final String TAG = null;

    /**
     * Plain HTTP connections are returned as opened; only HttpsURLConnection instances get the SSL
     * setup.
     */
    private HttpURLConnection createUrlConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            // SSL1.2
            HttpUtils.defaultSSL12((HttpsURLConnection)conn);
        }
        return conn;
    }


    public boolean doRequestReport(String urlStr) {
        Context context = VivoAdHelper.from().getContext();
        // When the context is null the connectivity check is skipped and the request still goes
        // out; only a non-null context for which NetUtils.isConnectNull returns true stops it
        // early with false.
        if (context != null
                && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return false;
        }
        boolean isSuccess = false;
        HttpURLConnection conn = null;

        // every exit path releases the connection before leaving
        try {
            conn = createUrlConnection(new URL(urlStr));
            // Both limits are 10000 ms, so a stalled server fails the call after about 10 seconds
            // per phase.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            // Method and header name are decoded at runtime; the header value comes from
            // SensitiveParamsHelper's user-agent.
            conn.setRequestMethod(Decrypter.decrypt(new byte[]{}, 129));
            conn.setRequestProperty(Decrypter.decrypt(new byte[]{}, 172), SensitiveParamsHelper.from().getUa());

            int responseCode = conn.getResponseCode();
            VADLog.d(StringDecoder.decode(new byte[]{}, 161), Decrypter.decrypt(new byte[]{}, 40) + responseCode);
            // Status codes from 200 to 399 count as success, so a 302 gives true and a 404 gives
            // false; getResponseCode follows redirects according to the connection's settings.
            isSuccess = responseCode >= 200 && responseCode <= 399;

        } catch (EOFException eofError) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 221), Decrypter.decrypt(new byte[]{}, 185), eofError);
            try {
                StreamUtility.closeQuietly((Closeable) null);
                StreamUtility.closeQuietly((Closeable) null);
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception eff) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 254) + eff);
            }
            return isSuccess;
        } catch (IOException ioError) {
            VADLog.e(Decrypter.decrypt(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 47), ioError);
            try {
                StreamUtility.closeQuietly((Closeable) null);
                StreamUtility.closeQuietly((Closeable) null);
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception eff) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 151), Decrypter.decrypt(new byte[]{}, 41) + eff);
            }
            return isSuccess;
        } catch (Exception e) {
            VADLog.e(Decrypter.decrypt(new byte[]{}, 173), Decrypter.decrypt(new byte[]{}, 152), e);
            try {
                StreamUtility.closeQuietly((Closeable) null);
                StreamUtility.closeQuietly((Closeable) null);
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception eff) {
                VADLog.e(Decrypter.decrypt(new byte[]{}, 125), Decrypter.decrypt(new byte[]{}, 201) + eff);
            }
            return isSuccess;
        } catch (Throwable t) {
            try {
                StreamUtility.closeQuietly((Closeable) null);
                StreamUtility.closeQuietly((Closeable) null);
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception eff) {
                VADLog.e(Decrypter.decrypt(new byte[]{}, 179), Decrypter.decrypt(new byte[]{}, 17) + eff);
            }
            throw t;
        }

        // Normal path: the connection is disconnected after the status is read, and any failure
        // while doing so is only logged.
        try {
            StreamUtility.closeQuietly((Closeable) null);
            StreamUtility.closeQuietly((Closeable) null);
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception eff) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 240) + eff);
        }

        return isSuccess;
    }



}
