/*
 * Debounces clicks by elapsed time before handing them to the subclass.
 */
package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击去抖：两次点击间隔不足 {@link #THRESHOLD_MS} 时，后一次不算
 */
public abstract class ThresholdClickListener implements View.OnClickListener {
    public static final long THRESHOLD_MS = 500;

    private long lastClick;

    public abstract void onThreadholdClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Measured from the last accepted click: after one at 1000 ms, 1300 is dropped and 1500
        // passes. Zero means no click yet.
        if (lastClick == 0 || now - lastClick >= THRESHOLD_MS) {
            lastClick = now;
            onThreadholdClick(v);
        }
    }
}
