/*
 * Checks that ImageRequest.parseNetworkResponse stores the downloaded bytes in MaterialHelper's
 * cache, keyed by the image URL. The response is built directly from an in-memory stream, so no
 * network or server is involved.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {

    @Test
    public void aDownloadedImageIsKeptInTheMaterialCacheUnderItsUrl() {
        String url = "http://127.0.0.1/ad/icon.png";
        byte[] body = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The URL must not be cached yet. Otherwise the later checks would pass even if the parse
        // stored nothing.
        assertFalse(MaterialHelper.from().isMaterialDownload(url));

        ImageRequest.ImageData data = new ImageRequest(url, null)
                .parseNetworkResponse(new DataLoadResponse(new ByteArrayInputStream(body), new HashMap<>()));

        assertTrue(data.mResult);
        assertTrue(MaterialHelper.from().isMaterialDownload(url));
        assertArrayEquals(body, MaterialHelper.from().getBytes(url));
        // Another URL on the same host has no file, so entries are keyed by the full URL rather
        // than by the host.
        assertNull(MaterialHelper.from().getFile("http://127.0.0.1/ad/other.png"));
    }
}
