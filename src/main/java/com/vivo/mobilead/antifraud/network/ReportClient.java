/*
 * Sends one report body with an HTTP POST and retries it through its callback. report stores the
 * body, flags and callback, links the callback back to this client and calls send; send builds the
 * address from VivoAntiFraud.option plus the optional ReportParams query and writes the body. A
 * 200 answer is read into a UTF-8 string for onResponse; any other status or exception goes to
 * onFailure, which may call send again. Retries run nested on the same thread, so each attempt
 * finishes before the one that called it.
 */
package com.vivo.mobilead.antifraud.network;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report (its body) to the anti-fraud option's address and answers through its {@link Callback}: the
 * server's text, or the failure (0 when the report could not be sent, else the HTTP status). A failed report is
 * sent again while the callback allows.
 */
public class ReportClient {
    /**
     * volatile so stop on another thread is seen; it is checked only when an attempt starts, so a
     * request already running still completes.
     */
    public volatile boolean stopped;
    /**
     * Counts retries already made, not sends; the first send leaves it at 0.
     */
    public int retryCount;
    /**
     * Total sends allowed; the default 1 means no retry unless a callback brings its own limit.
     */
    public int maxRetry = 1;
    public byte[] payload;
    public String deviceKey;

    private ReportParams params;
    private boolean riskData;
    private Callback<?> callback;

    public ReportClient setParams(ReportParams params) {
        this.params = params;
        return this;
    }

    /**
     * Called without a callback, the report is sent once and its result is dropped.
     */
    public void report(byte[] payload, boolean riskData, String deviceKey, Callback<?> callback) {
        this.payload = payload;
        this.riskData = riskData;
        this.deviceKey = deviceKey;
        this.callback = callback;
        // The callback needs the client to resend, and the client takes the callback's limit as
        // its own.
        if (callback != null) {
            callback.client = this;
            maxRetry = callback.maxRetry;
        }
        send();
    }

    /**
     * Stops later attempts and retries; it does not cancel a request already in flight.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Not synchronized: it is meant to run on one thread at a time for a given client.
     */
    void send() {
        if (stopped) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
            // A missing option or address leaves "", for which new URL throws and the failure is
            // reported with code 0.
            String url = option == null || option.getUrl() == null ? "" : option.getUrl();
            if (params != null) {
                // With params, the address gains channel, pkg, build and risk query values.
                url = params.appendTo(url, riskData);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both the connect and read limits are 10 seconds, so one attempt can wait up to about
            // 20 seconds.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // A null body is sent as an empty POST; setDoOutput above makes the request a POST.
            out.write(payload == null ? new byte[0] : payload);
            out.close();
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as a failure and is
            // passed on with its status.
            if (status != HttpURLConnection.HTTP_OK) {
                fail(connection.getResponseMessage(), status);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reading ends when read returns -1 or 0.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            if (callback != null) {
                // The body is decoded as UTF-8 whatever charset the server names.
                callback.onResponse(body.toString("UTF-8"));
            }
        } catch (Exception e) {
            // A null exception message becomes the text "null" through String.valueOf.
            fail(String.valueOf(e.getMessage()), 0);
        } finally {
            // Runs after any nested retry started from fail has returned, so connections are
            // closed innermost first.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The boolean answer of onFailure is ignored here; resending happens inside onFailure itself.
     */
    private void fail(String message, int errorCode) {
        if (callback != null) {
            callback.onFailure(message, errorCode);
        }
    }

    /** The answer to a report. */
    public abstract static class Callback<T> {
        /** The report this callback answers; set when it is sent. */
        public ReportClient client;
        /**
         * When false, onFailure never resends, whatever maxRetry is.
         */
        private final boolean retry;
        private final int maxRetry;

        public Callback(boolean retry, int maxRetry) {
            this.retry = retry;
            this.maxRetry = maxRetry;
        }

        public abstract void onResponse(String response);

        /**
         * Sends the report again while tries are left; true when it gives up (no tries left, or stopped).
         */
        public boolean onFailure(String message, int errorCode) {
            // With maxRetry 3: retryCount 0 gives 1 < 3 and resends; 1 gives 2 < 3 and resends; 2
            // gives 3 < 3, false, so three sends in all.
            if (retry && client != null && !client.stopped && client.retryCount + 1 < client.maxRetry) {
                client.retryCount++;
                client.send();
                return false;
            }
            // Subclasses that override onFailure and still want retries must call this version.
            return true;
        }
    }
}
