/*
 * Starts a real download from a local HTTP server into a cache file that already holds other
 * bytes. It then checks that the finished file is the whole body, not the old bytes followed by a
 * resumed tail. The server honours Range requests, so a download that resumed from the old file's
 * length would leave a mismatched file. The test thread polls DownloadManager's query for the
 * status until success or until time runs out.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import lib.sdk.base.app.runtime.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aNewDownloadOfAFileNameUsedBeforeStartsFromTheFirstByte() throws Exception {
        byte[] apk = "the whole apk".getBytes(StandardCharsets.UTF_8);
        // a server that answers a range request with the rest of the file
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/a.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit from the Range header, so "bytes=6-" gives 6. With the
            // six-byte old file, a resumed download would get "ole apk" and end up as "an oldole
            // apk".
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] body = Arrays.copyOfRange(apk, from, apk.length);
            // 200 with the full body when no range was asked for, 206 with the rest otherwise; the
            // length sent is the body's exact size.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Sets the shared context holder before the download manager is used.
            AppContextHolder.getInstance().setContext(context);
            File file = new File(context.getCacheDir(), "a.apk");
            // Six old bytes under the same name the download will write to.
            Files.write(file.toPath(), "an old".getBytes(StandardCharsets.UTF_8));

            ContentValues values = new ContentValues();
            InetSocketAddress address = server.getAddress();
            values.put(DownloadManager.COLUMN_URI, "http://" + address.getHostString() + ":" + address.getPort() + "/a.apk");
            values.put(DownloadManager.COLUMN_FILE_NAME, "a.apk");
            long id = DownloadManager.getInstance().start(values);

            // Polls every 50 ms for at most 100 tries, about five seconds. -1 for an unlisted id
            // counts as unfinished, while any status at or above STATUS_SUCCESS, failures
            // included, ends the wait.
            for (int wait = 0; wait < 100 && status(id) < Downloads.Impl.STATUS_SUCCESS; wait++) {
                Thread.sleep(50);
            }
            assertEquals(Downloads.Impl.STATUS_SUCCESS, status(id));
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            // Stops the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }

    /**
     * Scans all downloads with no filter for the one with this id; -1 means it isn't listed.
     */
    private static int status(long id) {
        for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(null, null, null)) {
            if (info.getId() == id) {
                return info.getStatus();
            }
        }
        return -1;
    }
}
