/*
 * Checks LogUploader against a local HTTP server: messages enqueued on the shared uploader are
 * sent by its worker as request bodies to its url, in the order they were enqueued.
 */
package app.request.sign;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @Test
    public void queuedMessagesArePostedByTheWorker() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, which getAddress() reads back to build the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                // Each request body is queued for the test; the queue holds up to 4.
                received.add(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Replies 200 with the two-byte body ok.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        try {
            LogUploader uploader = LogUploader.shared();
            // The url is set before anything is enqueued, so both messages go to this server.
            uploader.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
            uploader.enqueue("first");
            uploader.enqueue("second");
            // poll waits up to 10 seconds for each body, and first must arrive before second.
            assertEquals("first", received.poll(10, TimeUnit.SECONDS));
            assertEquals("second", received.poll(10, TimeUnit.SECONDS));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
