/*
 * A native express ad view: a weighted title next to a Close button, with the whole view acting as
 * the ad's click area. Touch-down coordinates are recorded in dispatchTouchEvent and sent with
 * each click as an Analysis. The first attach to a window reports exposure once. Every detach
 * notifies the DetachedListener, and destroy detaches the view by removing it from its parent.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.appstore.DetachedListener;

/**
 * 原生模板广告渲染出的控件：标题与关闭按钮；点在控件上算一次点击，第一次挂到窗口上算一次曝光，
 * 从窗口上拿下来时通知 DetachedListener
 */
public class BaseNativeExpressView extends FrameLayout {

    /** 模板渲染完成：view 为 null 时渲染失败 */
    public interface RenderCallcack {
        void onRender(BaseNativeExpressView nativeExpressView);
    }

    private final ADItemData adItemData;
    private final OnADWidgetItemClickListener clickListener;
    private final ExposureListener exposureListener;
    private final DetachedListener detachedListener;
    private BaseAdWrap biddingImpl;
    /**
     * Keeps exposure to one report per instance, even if the view is attached again.
     */
    private boolean exposed;
    private boolean slideClick;
    /**
     * Recorded on ACTION_DOWN and sent with the next click.
     */
    private int downRawX, downRawY, downX, downY;

    public BaseNativeExpressView(Context context, ADItemData adItemData, View.OnClickListener closeListener,
                                 OnADWidgetItemClickListener clickListener, ExposureListener exposureListener,
                                 DetachedListener detachedListener) {
        super(context);
        this.adItemData = adItemData;
        this.clickListener = clickListener;
        this.exposureListener = exposureListener;
        this.detachedListener = detachedListener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(AdDataUtil.getNativeExpressTitle(adItemData));
        // Width 0 with weight 1 lets the title take the space left beside the Close button.
        content.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(closeListener);
        content.addView(close);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Taps on the Close button are handled by the button, so only taps elsewhere count as ad
        // clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideClick = false;
                if (BaseNativeExpressView.this.clickListener != null) {
                    // Sends the down position, not the up position, with trigger CLICK.
                    BaseNativeExpressView.this.clickListener.onClick(v, Analysis.defaultInit(downRawX, downRawY, downX, downY,
                            false, Constants.TriggerAction.CLICK));
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN is recorded, so the report points at where the press began.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first attach reports; the detach listener below fires on every detach.
        if (!exposed && exposureListener != null) {
            exposed = true;
            exposureListener.onExposure();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachedListener != null) {
            detachedListener.onDetach();
        }
    }

    /** 这次点击是不是滑动触发的 */
    public boolean isSlideClick() {
        return slideClick;
    }

    /** 控件在屏幕上的位置 */
    public Rect getBounds() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: at screen (100, 200) with size 300x150, this gives Rect(100, 200, 400, 350).
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    /** 竞价的广告封装（媒体通过它回传竞价结果） */
    public void setBiddingImpl(BaseAdWrap biddingImpl) {
        this.biddingImpl = biddingImpl;
    }

    /** 关闭：从父控件上拿下来 */
    public void destroy() {
        // Does nothing when the parent is not a ViewGroup; removal of an attached view leads to
        // onDetachedFromWindow and so to the detach listener.
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
