/*
 * Image that turns a wiping gesture into one ad click. It adds up the finger's path length over
 * move and up events, converted from pixels to dp. When the total reaches the threshold, it
 * reports a wipe-trigger Analysis with the current coordinates and the distance. Every touch event
 * is consumed here, so the view receives whole gestures.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * 可擦除的广告图：手指在图上擦过的路程（dp）达到阈值时算一次点击（擦除触发），只触发一次
 */
public class WipeImageView extends ImageView {
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * The threshold is in dp. Its default of 0 means the first move or up event triggers, even
     * with no movement, because 0 ≥ 0.
     */
    private float mDistanceThreshold;
    /**
     * This running total in dp is not reset on ACTION_DOWN, so separate gestures add up toward the
     * threshold.
     */
    private float mDistance;
    private float mLastX;
    private float mLastY;
    /**
     * Nothing in this class resets this flag, so each instance reports at most once.
     */
    private boolean mTriggered;

    public WipeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        mDistanceThreshold = distanceThreshold;
    }

    /** 擦过的路程（dp） */
    public double getDistance() {
        return mDistance;
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Density converts pixel movement into dp, keeping the threshold the same across screens.
        float density = getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true on DOWN is what makes the later MOVE and UP events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                // Each step adds the straight-line length: at density 3, dx 30 px and dy 40 px
                // give 50 px, which adds about 16.67 dp.
                mDistance += (float) Math.sqrt(dx * dx + dy * dy) / density;
                // The event that crosses the threshold reports. Later events still add to the
                // distance but report nothing.
                if (!mTriggered && mDistance >= mDistanceThreshold) {
                    mTriggered = true;
                    // The flag is set before this check, so a listener attached after the
                    // threshold is crossed never gets a report.
                    if (mOnADWidgetClickListener != null) {
                        Analysis analysis = new Analysis()
                                .setRawX((int) event.getRawX())
                                .setRawY((int) event.getRawY())
                                .setX((int) event.getX())
                                .setY((int) event.getY())
                                .setDistance(mDistance)
                                .setTriggerAction(Constants.TriggerAction.WIPE)
                                .setNative(this);
                        mOnADWidgetClickListener.onClick(this, analysis);
                    }
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed without adding distance.
                return true;
        }
    }
}
