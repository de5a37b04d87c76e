/*
 * Forwards named events to StatsReporter and EventTracker, and watches the stream of events for
 * bursts and patterns, reporting a derived event when a threshold is reached. trackRate counts
 * valid events in a one-minute window on the elapsed-realtime clock. onEvent counts every event
 * and one specific kind, checks for ten calls inside 180 ms, fires milestone events through
 * checkLevels, then marks a 16-slot ring with 2. onRecord marks ring slots with 1 and can lower
 * missCount. The ring, writeIndex and missCount are shared by onEvent and onRecord under the
 * ring's lock, while the other counters are updated without a lock.
 */
package ad.manager;

import android.text.TextUtils;

import app.assets.LogUtil;
import app.boot.StatsReporter;
import app.cache.Singleton;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import com.talmetec.EventTracker;
import com.deviceinfo.DeviceInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报器。
 * 用时间窗口和环形缓冲区来检测用户行为异常。
 */
public class EventReporter extends Singleton {

    /**
     * Shared instance that getInstance returns, so all callers see the same counters and ring.
     */
    public static final EventReporter INSTANCE = new EventReporter();

    // 时间窗口相关
    public long windowStart;    // 窗口开始时间
    public int windowCount;     // 当前窗口内的事件数

    // 环形缓冲区：记录最近的事件状态
    public final int[] ring = new int[16];
    public int writeIndex;      // 写指针
    public int missCount;       // 未命中计数

    // 升级检测
    public int eventCount;      // 总事件数
    public int stageCount;      // 阶段事件数

    /**
     * Up to nine elapsed-realtime timestamps from onEvent calls, oldest first.
     */
    public ArrayList<Long> recentTimes = new ArrayList<>();

    public EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 上报通用事件
     */
    public void reportEvent(String eventId) {
        reportEvent(eventId, null);
    }

    /**
     * 上报带参数的事件
     */
    public void reportEvent(String eventId, Map<String, String> params) {
        // A null params map sends only the key; otherwise the pairs go along with it.
        if (params != null) {
            StatsReporter.reportWithParams(eventId, params);
        } else {
            StatsReporter.reportKey(eventId);
        }
        // 同时上报到第三方统计
        try {
            // The pairs are copied into an Object-valued map for the tracker call, and any
            // exception there is swallowed, so the StatsReporter report above stands on its own.
            Map<String, Object> eventParams = new HashMap<>();
            if (params != null) {
                eventParams.putAll(params);
            }
            EventTracker.track(eventId, eventParams);
        } catch (Exception ignored) {}
    }

    /**
     * 上报参数事件
     */
    public void reportMap(Map<String, String> params) {
        String event = Decrypter.decrypt2(new byte[]{}, 122);
        reportEvent(event, params);
        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 132));
    }

    /**
     * 检测阶段升级，触发对应事件
     */
    public void checkLevels() {
        // Each milestone fires only when the counter equals it exactly, so each fires once as
        // onEvent steps the counter through that value; both switches run, so one call can report
        // two events.
        switch (eventCount) {
            case 20:
                reportEvent(Decrypter.decrypt2(new byte[]{}, 47));
                break;
            case 30:
                reportEvent(Decrypter.decrypt2(new byte[]{}, 211));
                break;
            case 40:
                reportEvent(Decrypter.decrypt2(new byte[]{}, 133));
                break;
            case 50:
                reportEvent(Decrypter.decrypt2(new byte[]{}, 215));
                break;
            default:
                break;
        }

        switch (stageCount) {
            case 10:
                reportEvent(StringDecoder.decode(new byte[]{}, 68));
                break;
            case 20:
                reportEvent(Decrypter.decrypt2(new byte[]{}, 64));
                break;
            case 30:
                reportEvent(Decrypter.decrypt2(new byte[]{}, 159));
                break;
            default:
                break;
        }
    }

    /**
     * 判断事件是否有效
     * 过滤掉非法事件标识
     */
    public final boolean isValid(String event) {
        // Null or empty ids are rejected; the rest are matched in lowercase.
        if (TextUtils.isEmpty(event)) return false;
        String e = event.toLowerCase();
        return !e.contains(StringDecoder.decode(new byte[]{}, 39))
                && !e.contains(Decrypter.decrypt2(new byte[]{}, 236))
                && !e.contains(StringDecoder.decode(new byte[]{}, 4));
    }

    /**
     * 未命中计数达到阈值时上报
     */
    public final void onBatchFull() {
        reportEvent(Decrypter.decrypt2(new byte[]{}, 151));
        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 127), Decrypter.decrypt2(new byte[]{}, 150));
    }

    /**
     * 窗口事件满时上报逻辑
     */
    public final void onWindowFull() {
        reportEvent(Decrypter.decrypt2(new byte[]{}, 252));
        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 88), Decrypter.decrypt2(new byte[]{}, 165));
    }

    /**
     * 事件速率检测
     */
    public void trackRate(String event) {
        if (!isValid(event)) return;

        String msg = StringDecoder.decode(new byte[]{}, 164) + windowCount + Decrypter.decrypt2(new byte[]{}, 137) + windowStart;
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 185), msg);

        // 如果超过1分钟，重置窗口
        long timeSinceWindow = DeviceInfo2.getElapsedRealtime() - windowStart;
        // A negative gap means windowStart is ahead of the current clock, so it is treated like an
        // expired window. With windowStart 0, a first call at 5000 ms keeps counting from zero
        // time.
        if (timeSinceWindow > 60000 || timeSinceWindow < 0) {
            windowStart = DeviceInfo2.getElapsedRealtime();
            windowCount = 0;
        }

        windowCount++;

        // 超过100个事件就上报并重置
        if (windowCount > 100) {
            windowStart = DeviceInfo2.getElapsedRealtime();
            windowCount = 0;
            onWindowFull();
        }
    }

    /**
     * 事件触发回调
     */
    public void onEvent(String event) {
        // Counting happens before isValid, so rejected ids still feed the milestones and the burst
        // check.
        eventCount++;
        if (event.equals(StringDecoder.decode(new byte[]{}, 121))) {
            stageCount++;
        }

        // 刷量检测：短时间内连续操作
        if (recentTimes.size() >= 9) {
            // With nine stored times, the current call is compared with the oldest: at 180 ms or
            // less the list is cleared and a burst is reported; otherwise the oldest drops out and
            // now is appended, keeping nine.
            if (recentTimes.size() == 9) {
                long elapsed = DeviceInfo2.getElapsedRealtime() - recentTimes.get(0);
                if (elapsed <= 180) {
                    recentTimes.clear();
                    reportEvent(StringDecoder.decode(new byte[]{}, 223));
                } else {
                    recentTimes.remove(0);
                    recentTimes.add(DeviceInfo2.getElapsedRealtime());
                }
            }
        } else {
            recentTimes.add(DeviceInfo2.getElapsedRealtime());
        }

        checkLevels();

        if (!isValid(event)) return;

        synchronized (ring) {
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 137),
                    StringDecoder.decode(new byte[]{}, 158) + writeIndex + Decrypter.decrypt2(new byte[]{}, 94) + missCount);

            int idx = 0;
            // Below 16 writes slot 0 is checked; from 16 on it is the slot after the one written
            // next. For example, writeIndex 16 checks slot 1 and writes slot 0.
            if (writeIndex >= 16) idx = (writeIndex + 1) % 16;
            // On a fresh ring, the first call finds slot 0 at 0, so missCount becomes 1 before
            // slot 0 is set to 2.
            if (ring[idx] != 2) {
                missCount++;
            }

            int target = writeIndex;

            ring[target % 16] = 2;
            writeIndex++;

            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 39),
                    StringDecoder.decode(new byte[]{}, 173) + writeIndex + Decrypter.decrypt2(new byte[]{}, 219) + missCount);
            // Six misses report once, then the index, count and every ring slot are zeroed, so
            // detection starts over.
            if (missCount >= 6) {
                onBatchFull();
                writeIndex = 0;
                missCount = 0;
                System.arraycopy(new int[16], 0, ring, 0, 16);
            }
        }
    }

    /**
     * 记录事件
     */
    public void onRecord(String event) {
        if (!isValid(event)) return;

        synchronized (ring) {
            LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 110), Decrypter.decrypt2(new byte[]{0x66, 0x78, 0x42, 0x2B, 0x46, 0x32, 0x4D, 0x4D,
                    0x66, 0x69, 0x31, 0x46, 0x4B, 0x6C, 0x31, 0x39, 0x58, 0x58, 0x30, 0x65, 0x63, 0x68, 0x74, 0x34, 0x45, 0x31, 0x49, 0x38, 0x57, 0x41, 0x74, 0x6A, 0x44, 0x48, 0x73, 0x34,
                    0x56, 0x79, 0x4A, 0x4D, 0x4F, 0x45, 0x74, 0x72, 0x56, 0x6E, 0x59, 0x3D, 0x0A}, 18) + writeIndex + Decrypter.decrypt2(new byte[]{}, 57) + missCount);
            int idx = 0;
            if (writeIndex >= 16) idx = (writeIndex + 1) % 16;
            // A slot holding 2 lowers missCount, so recorded events offset misses counted by
            // onEvent.
            if (ring[idx] == 2) missCount--;

            int target = writeIndex;

            ring[target % 16] = 1;
            writeIndex++;
        }
    }
}
