/*
 * Frame that registers itself as its own click listener and records where each touch was released,
 * in both screen and view coordinates, so that a click handler can build a click analysis from the
 * last release.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * 圆角的广告区域：记下手指抬起的位置，点击时交给子类组成点击分析，回调给 {@link OnADWidgetItemClickListener}
 */
public class RoundCornerView extends FrameLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    /**
     * Receiver of click reports, set by the owner of the view.
     */
    protected OnADWidgetItemClickListener onADWidgetClickListener;

    public RoundCornerView(Context context) {
        this(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }


    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.onADWidgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Captured in dispatchTouchEvent so the release position is recorded even when a child
        // handles the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        // The event still continues through normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
    }
}
