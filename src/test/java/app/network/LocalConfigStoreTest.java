/*
 * Checks LocalConfigStore's counters and gzip helpers: incrementCounter returns the running total
 * for its key, and gunzip undoes gzipCompress but returns null for bytes that are not gzip.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalConfigStoreTest {

    @Test
    public void countersAddUpInTheSettingsStoreAndCompressedTextComesBack() {
        LocalConfigStore store = LocalConfigStore.getInstance();
        // launches starts at 0 in a fresh store: adding 2 gives 2, then adding 3 gives 5.
        assertEquals(2, store.incrementCounter("launches", 2));
        assertEquals(5, store.incrementCounter("launches", 3));

        String text = "{\"level\":7,\"name\":\"player\"}";
        assertEquals(text, new String(LocalConfigStore.gunzip(store.gzipCompress(text))));
        assertNull(LocalConfigStore.gunzip("not gzip".getBytes()));
    }
}
