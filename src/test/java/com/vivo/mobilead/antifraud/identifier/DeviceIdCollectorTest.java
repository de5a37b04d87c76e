/*
 * Tests the ways an advertising id is fetched. DeviceIdCollector and ServiceBindingIdSource bind
 * to a service and read the id through Binder transactions. ServiceIdSource waits for a connection
 * that may never come. ContentProviderIdSource reads the id from a content-provider cursor. The
 * binding callers block until the connection arrives, and Robolectric delivers onServiceConnected
 * on the main looper. So they run on a separate thread while the test thread idles the main
 * looper. Where nothing is available, each source is expected to answer "" rather than hang or
 * throw.
 */
package com.vivo.mobilead.antifraud.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.vivo.mobilead.antifraud.identifier.vendor.ServiceIdSource;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdCollectorTest {

    /**
     * Runs getDeviceId on a new thread and idles the main looper every 10 ms while that thread
     * lives, so a blocking call can receive its connection. It returns whatever id the thread
     * stored.
     */
    private String collectOffTheMainThread(DeviceIdCollector collector) throws Exception {
        AtomicReference<String> id = new AtomicReference<>();
        Thread caller = new Thread(() -> id.set(collector.getDeviceId()));
        caller.start();
        // the service connection is delivered on the main looper
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        return id.get();
    }

    @Test
    public void theMakersIdServiceAnswersTheDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fake binder answers every transaction with no exception and a string: "oaid-42" for
        // code 3 and "" otherwise. Only the read made through transaction 3 yields the id.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("id", "service"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString(code == 3 ? "oaid-42" : "");
                return true;
            }
        });
        assertEquals("oaid-42", collectOffTheMainThread(new DeviceIdCollector(app)));
    }

    @Test
    public void aServiceThatNeverConnectsGivesNoIdWithinTheTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        // No service is set up and the main looper is never idled, so the test expects "" back
        // within 2 s instead of a hang.
        assertEquals("", new DeviceIdCollector(app).getDeviceId());
        assertEquals(true, System.currentTimeMillis() - start < 2000);
    }

    @Test
    public void theVendorServiceSourceGivesUpWhenTheConnectionNeverComes() throws Exception {
        // bound, but the main looper never runs to deliver the connection
        AtomicReference<String> id = new AtomicReference<>();
        Thread caller = new Thread(() -> id.set(new ServiceIdSource(RuntimeEnvironment.getApplication()).getId()));
        // Daemon, so a source that never returns cannot keep the JVM alive. join(2000) caps the
        // wait, and if the thread has not answered by then, id is still null and the assertion
        // fails.
        caller.setDaemon(true);
        caller.start();
        caller.join(2000);
        assertEquals("", id.get());
    }

    @Test
    public void theBindingSourceUnbindsOnceItHasTheId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Here every transaction answers "oaid-42", so the result does not depend on which code
        // the source sends.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("id", "service"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("oaid-42");
                return true;
            }
        });
        AtomicReference<String> id = new AtomicReference<>();
        Thread caller = new Thread(() -> id.set(new ServiceBindingIdSource(app).fetchId()));
        caller.start();
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        assertEquals("oaid-42", id.get());
        // No bound connections remain, so the source unbinds once it has read the id.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theProviderSourceGivesNoIdForAnEmptyAnswerAndClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Boolean> closed = new AtomicReference<>(false);
        // The fake cursor has no rows, and getString throws. fetchId returning "" without an
        // exception shows it reads a column only after moveToNext succeeds, and the cursor is
        // still closed.
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToNext() {
                return false;
            }

            @Override
            public int getColumnIndex(String name) {
                return 0;
            }

            @Override
            public String getString(int column) {
                // Index -1 of 0 rows is the exception a real cursor throws when read before its
                // first row.
                throw new CursorIndexOutOfBoundsException(-1, 0);
            }

            @Override
            public void close() {
                closed.set(true);
            }
        });
        assertEquals("", new ContentProviderIdSource(app).fetchId());
        assertTrue(closed.get());
    }
}
