/*
 * Blocking HTTP helper: postString and get open a connection, set both timeouts and turn the reply
 * into an HttpResult. Both read the body through read, from the normal stream below status 400 and
 * from the error stream from 400 up. Any IOException or runtime failure becomes code -1 with an
 * empty body, so callers never see an exception. The calls block until the server answers or a
 * timeout fires, so they belong off the main thread.
 */
package app.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HTTP calls on the calling thread. */
public class HttpHelper {

    /**
     * Used for both the connect and the read timeout, so each phase of a call can wait up to 15 s
     * on its own.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /** POSTs the text and answers with the response, or with code -1 and "" where the call fails. */
    public HttpResult postString(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The try-with-resources closes the request stream before getResponseCode, which sends
            // the body and waits for the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // A 404, for example, takes the error stream; getErrorStream can return null when the
            // server sent no body, hence the "" below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResult(code, in == null ? "" : read(in));
        } catch (IOException | RuntimeException e) {
            // A null url or body also lands here, because the NullPointerException is a
            // RuntimeException.
            return new HttpResult(-1, "");
        } finally {
            // Runs after the result is built, so the body has been read in full before the
            // connection is dropped.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** GETs the address and answers with the response, or with code -1 and "" where the call fails. */
    public HttpResult get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResult(code, in == null ? "" : read(in));
        } catch (IOException | RuntimeException e) {
            return new HttpResult(-1, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to end of stream in 4 KB chunks and decodes the bytes as UTF-8; it closes the stream
     * it is given.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
