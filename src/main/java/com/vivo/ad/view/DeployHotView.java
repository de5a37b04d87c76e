/*
 * Text view used as a hot-zone button. It is its own click listener and saves the screen and local
 * finger-lift coordinates, truncated to int, for a subclass's onClick. setDataToView styles it
 * from the ad's button info: text, optional font size, and text and background colours parsed from
 * strings. Here onClick does nothing.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.mobilead.util.ColorUtil;

import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * 广告的热区按钮：记下手指抬起的位置，点击时交给子类组成点击分析，回调给 {@link OnADWidgetItemClickListener}
 */
public class DeployHotView extends TextView implements View.OnClickListener {
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public DeployHotView(Context context) {
        this(context, null);
    }

    public DeployHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeployHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A later setOnClickListener call replaces this and stops onClick.
        setOnClickListener(this);
    }


    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP is stored, so the values describe the lift that produced the click.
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

    /** 按广告给的热区按钮样式显示：文字、字号、文字和背景颜色 */
    public void setDataToView(DeployClickBtnInfo.DeployBtnInfo info) {
        // Null info leaves the text and style unchanged.
        if (info == null) {
            return;
        }
        setText(info.getText());
        // A zero or negative size keeps the current size. A positive value goes to
        // setTextSize(float), which uses sp, e.g. 14 → 14 sp.
        if (info.getFontSize() > 0) {
            setTextSize(info.getFontSize());
        }
        // Both colours are always applied, after the text and size.
        setTextColor(ColorUtil.parseColor(info.getFontColor()));
        setBackgroundColor(ColorUtil.parseColor(info.getBgColor()));
    }
}
