/*
 * Corrects the wall clock against network time through a lazily created shared instance. sync
 * tries the hosts on a background executor; on the first success it records an elapsed-realtime
 * base and a corrected time. getCurrentDate then projects forward from that base, or falls back to
 * the device clock before any sync has succeeded.
 */
package app.assets;

import android.os.SystemClock;

import app.messaging.task.TaskExecutor;
import app.util.codec.Decrypter;

import java.util.Date;

public class PayCore {

    public static String TAG = "DNTimeUtils";

    public static PayCore instance = null;
    public String[] hosts = new String[]{
    };

    public long offsetMillis;// corrected wall-clock time at bootBaseMillis
    public long bootBaseMillis;
    public boolean synced = false;

    public static PayCore getInstance() {
        if (instance == null) {
            instance = new PayCore();
        }
        return instance;
    }

    public Date getCurrentDate() {
        long realtime = SystemClock.elapsedRealtime();
        // A zero base means no sync has succeeded yet, and the expression reduces to roughly
        // System.currentTimeMillis().
        if (bootBaseMillis == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + realtime);
        } else {
            // Elapsed realtime keeps counting when the wall clock is changed. For example, offset
            // 5,000,000 with base 10,000 and realtime 12,000 gives 5,002,000.
            return new Date(offsetMillis + (realtime - bootBaseMillis));
        }
    }

    public void sync() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NtpClient trueTime = new NtpClient();
                // Servers are tried in array order, each with 30000 as the timeout argument; an
                // empty array leaves synced false.
                for (String server : hosts) {
                    if (trueTime.syncWithServer(server, 30000)) {
                        long sinceBootSeconds = (trueTime.getCorrectedTime() + SystemClock.elapsedRealtime() - trueTime.getLastRealtime()) / 1000L;
                        LogUtil.logDebugEvent(TAG, Decrypter.decrypt2(new byte[]{}, 26) + sinceBootSeconds);
                        bootBaseMillis = SystemClock.elapsedRealtime();
                        offsetMillis = System.currentTimeMillis() + trueTime.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
