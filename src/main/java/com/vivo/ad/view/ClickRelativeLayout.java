/*
 * Base relative layout for ad clicks. It is its own click listener and saves the screen and local
 * coordinates of each finger lift, truncated to int, for a subclass's onClick to report through
 * mOnADWidgetClickListener. Here onClick does nothing.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * 可点击的广告相对布局：记下手指抬起的位置，点击时交给子类组成点击分析，回调给 {@link OnADWidgetItemClickListener}
 */
public class ClickRelativeLayout extends RelativeLayout implements View.OnClickListener {
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public ClickRelativeLayout(Context context) {
        this(context, null);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A later setOnClickListener call replaces this self-registration and stops onClick.
        setOnClickListener(this);
    }


    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A layout's dispatchTouchEvent sees the event before its children do, so the lift is
        // recorded even when a child handles the tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
    }
}
