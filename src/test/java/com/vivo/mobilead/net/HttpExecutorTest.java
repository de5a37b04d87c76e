/*
 * Runs the SDK's Request against a local JDK HttpServer to check how performRequest turns HTTP
 * outcomes into listener callbacks. Before each test a server starts on a free loopback port. Its
 * /ok route returns a small JSON body and its /fail route returns 500. Each test builds a
 * TextRequest for one path and runs it with a main-looper Handler. The request's listener stores a
 * success in outcome[0] and a failure in outcome[1], and the assertions read these after the main
 * looper is idled.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {

    private HttpServer server;
    /**
     * Index 0 receives the parsed body on success and index 1 the DataLoadError on failure. Each
     * test expects only one of the two to be set.
     */
    private final Object[] outcome = new Object[2];

    /** A request of the SDK's default method, whose response is the body as text. */
    private class TextRequest extends Request<String> {
        TextRequest(String url) {
            super(0, url, new DataLoadListener() {
                @Override
                public void onDataLoadSucceeded(Object response) {
                    outcome[0] = response;
                }

                @Override
                public void onDataLoadFailed(DataLoadError error) {
                    outcome[1] = error;
                }
            });
        }

        @Override
        public Map<String, String> getParams() {
            // The request adds no parameters of its own.
            return null;
        }

        @Override
        public String parseNetworkResponse(DataLoadResponse response) {
            // Reads the whole response stream into memory and decodes it as UTF-8.
            // try-with-resources closes the stream even when reading fails.
            try (InputStream in = response.mInputStream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                // A read or decode failure yields a null body instead of throwing.
                return null;
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, so url() must read the actual port from getAddress.
        // A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body size, 10 bytes for {"code":0}, so the client
            // reads exactly that much.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 tells HttpServer that no body follows, and close() ends the exchange.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The listener's callbacks go through a Handler on the main looper. idle() then runs whatever
     * the request posted there before the assertions read outcome.
     */
    private void perform(String path) {
        new TextRequest(url(path)).performRequest(new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aResponseOf200IsParsedAndDeliveredOnTheHandler() {
        perform("/ok");
        assertEquals("{\"code\":0}", outcome[0]);
        assertNull(outcome[1]);
    }

    @Test
    public void anotherStatusIsDeliveredAsAnError() {
        perform("/fail");
        assertNull(outcome[0]);
        // A non-200 status reaches onDataLoadFailed with error code 40216, and no body is
        // delivered.
        assertEquals(40216, ((DataLoadError) outcome[1]).getErrorCode());
    }

    @Test
    public void aCancelledRequestIsNotSent() {
        AtomicInteger hits = new AtomicInteger();
        // This route exists for this test only and counts every exchange that reaches the server.
        server.createContext("/count", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        TextRequest request = new TextRequest(url("/count"));
        // Cancelling before performRequest must stop the request before it connects, so the hit
        // count stays 0.
        request.cancel();
        request.performRequest(new Handler(Looper.getMainLooper()));
        assertEquals(0, hits.get());
    }

    @Test
    public void withoutANetworkTheRequestFailsBeforeConnecting() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the request must fail with the same 40216 code as a server
        // error, and nothing reaches outcome[0].
        shadowOf(cm).setActiveNetworkInfo(null);
        perform("/ok");
        assertNull(outcome[0]);
        assertEquals(40216, ((DataLoadError) outcome[1]).getErrorCode());
    }
}
