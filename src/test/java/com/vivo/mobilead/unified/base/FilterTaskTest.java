/*
 * Exercises FilterTask and its bidding variant BiddingFilterTask, which collect one ResponseBean
 * per media source and choose which source's ad to deliver. Each test builds a task over
 * PositionUnit entries keyed by media source. It then feeds results through onAdLoad in a chosen
 * order, idles the main looper so the callback runs, and reads the shared lists. ready records
 * each delivered source, or a failure as its negated error code. reports collects each
 * UnionReportData, whose winSdk and acWinSdk fields some tests check.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterTaskTest {

    private final List<Integer> ready = new ArrayList<>();
    private final List<UnionReportData> reports = new ArrayList<>();

    /**
     * Three units keyed by media source 1, 2 and 3, whose second argument matches the key. Source
     * 1 alone has 1 as its third argument, while sources 2 and 3 share 2. The last argument is 1f
     * for all three.
     */
    private static HashMap<Integer, PositionUnit> units() {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(1, new PositionUnit("v", 1, 1, 1f));
        units.put(2, new PositionUnit("t", 2, 2, 1f));
        units.put(3, new PositionUnit("g", 3, 2, 1f));
        return units;
    }

    private FilterTask task(int count) {
        FilterTask task = new FilterTask(units(), "req", "pos");
        // Each test sets this to the number of results it then feeds, from 1 to 3.
        task.setRequestCount(count);
        task.setCallback(callback);
        return task;
    }

    /** Bidding: the server's answer ranked TT (2) first, then vivo (1), then GDT (3). */
    private BiddingFilterTask biddingTask() {
        BiddingFilterTask task = new BiddingFilterTask(units(), "req", "pos");
        task.setRequestCount(3);
        // Places the sources by the bidding order: source 2 at index 0, source 1 at index 1 and
        // source 3 at index 2.
        task.setBiddingSourceIndex(2, 0);
        task.setBiddingSourceIndex(1, 1);
        task.setBiddingSourceIndex(3, 2);
        task.setCallback(callback);
        return task;
    }

    private final FilterCallback callback = new FilterCallback() {
            @Override
            public void onAdReady(Integer mediaSource) {
                ready.add(mediaSource);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures are stored negated so one list can hold both outcomes. For example,
                // 40218 becomes -40218 and cannot be mistaken for a source number.
                ready.add(-code);
            }

            @Override
            public void onReport(UnionReportData reportData) {
                reports.add(reportData);
            }
        };

    @Test
    public void theFirstSourceByPriorityWinsAndAFailedOneGivesWayToOneThatLoaded() {
        FilterTask task = task(2);
        // Source 1 fails with 40218 and source 2 succeeds. The report therefore names 1 as winSdk,
        // while acWinSdk and the delivered source are both 2.
        task.onAdLoad(new ResponseBean().setMediaSource(1).setSuccess(false).setCode(40218));
        task.onAdLoad(new ResponseBean().setMediaSource(2).setSuccess(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports.get(0).winSdk);
        assertEquals(2, reports.get(0).acWinSdk);
        assertEquals(2, (int) ready.get(0));
    }

    @Test
    public void theServersShowPriorityChoosesAmongTheSourcesThatLoaded() {
        FilterTask task = task(3);
        // The failing source 1 carries a show priority of [3, 2]. With both 2 and 3 loaded, source
        // 3 is delivered because it comes first in that array.
        task.onAdLoad(new ResponseBean().setMediaSource(1).setSuccess(false).setShowPriority(new int[]{3, 2}));
        task.onAdLoad(new ResponseBean().setMediaSource(2).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(3).setSuccess(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, (int) ready.get(0));
    }

    @Test
    public void sourcesOfEqualPriorityWithoutShowFactorsStillDeliverOneThatLoaded() {
        // Both units have third argument 1 and last argument 0f, and this task has no request
        // count set.
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(2, new PositionUnit("t", 2, 1, 0f));
        units.put(3, new PositionUnit("g", 3, 1, 0f));
        FilterTask task = new FilterTask(units, "req", "pos");
        task.setCallback(callback);
        task.onAdLoad(new ResponseBean().setMediaSource(2).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(3).setSuccess(true));
        shadowOf(Looper.getMainLooper()).idle();
        // Of the two sources that loaded, source 2 is the one delivered.
        assertEquals(2, (int) ready.get(0));
    }

    @Test
    public void noSourceLoadedFailsWithTheLastError() {
        FilterTask task = task(1);
        // The only expected result fails, so no source can win.
        task.onAdLoad(new ResponseBean().setMediaSource(1).setSuccess(false).setCode(40218).setError("none"));
        shadowOf(Looper.getMainLooper()).idle();
        // acWinSdk is -1 when nothing loaded. The failure callback gets the last error's code
        // 40218, which appears here as -40218.
        assertEquals(-1, reports.get(0).acWinSdk);
        assertEquals(-40218, (int) ready.get(0));
    }

    @Test
    public void inBiddingTheFirstRankedSourceWinsAsSoonAsItLoads() {
        // Source 2 is ranked first, so its success alone decides the result without waiting for
        // the other two.
        biddingTask().onAdLoad(new ResponseBean().setMediaSource(2).setSuccess(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) ready.get(0));
    }

    @Test
    public void inBiddingWhenTheFirstRankedFailsTheNextRankedThatLoadedWins() {
        BiddingFilterTask task = biddingTask();
        // Source 3 loads first but is ranked last. Source 2, ranked first, then fails with 402114,
        // and source 1, ranked second, loads. So 1 is delivered ahead of the earlier 3.
        task.onAdLoad(new ResponseBean().setMediaSource(3).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(2).setSuccess(false).setCode(402114));
        task.onAdLoad(new ResponseBean().setMediaSource(1).setSuccess(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) ready.get(0));
    }
}
