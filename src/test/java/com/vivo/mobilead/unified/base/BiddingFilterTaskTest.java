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
public class BiddingFilterTaskTest {

    private final List<Integer> ready = new ArrayList<>();

    /** The server's answer ranked TT (2) first, then vivo (1), then GDT (3). */
    private BiddingFilterTask task() {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(1, new PositionUnit("v", 1, 1, 1f));
        units.put(2, new PositionUnit("t", 2, 1, 1f));
        units.put(3, new PositionUnit("g", 3, 1, 1f));
        BiddingFilterTask task = new BiddingFilterTask(units, "req", "pos");
        task.setRequestCount(3);
        task.setBiddingSourceIndex(2, 0);
        task.setBiddingSourceIndex(1, 1);
        task.setBiddingSourceIndex(3, 2);
        task.setCallback(new FilterCallback() {
            @Override
            public void onAdReady(Integer mediaSource) {
                ready.add(mediaSource);
            }

            @Override
            public void onFailed(int code, String msg) {
                ready.add(-code);
            }

            @Override
            public void onReport(UnionReportData reportData) {
            }
        });
        return task;
    }

    @Test
    public void theFirstRankedSourceWinsAsSoonAsItLoads() {
        BiddingFilterTask task = task();
        task.onAdLoad(new ResponseBean().setMediaSource(2).setSuccess(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) ready.get(0));
    }

    @Test
    public void whenTheFirstRankedFailsTheNextRankedThatLoadedWins() {
        BiddingFilterTask task = task();
        task.onAdLoad(new ResponseBean().setMediaSource(3).setSuccess(true));
        task.onAdLoad(new ResponseBean().setMediaSource(2).setSuccess(false).setCode(402114));
        task.onAdLoad(new ResponseBean().setMediaSource(1).setSuccess(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) ready.get(0));
    }
}
