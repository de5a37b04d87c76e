/*
 * ImageView base that clips its drawing to a rounded rectangle and, like the other ad widgets,
 * records finger-lift coordinates for a subclass's onClick. The radii come from the constructor: a
 * single radius copied into all eight slots, or an eight-value array. The AttributeSet constructor
 * sets none, so that form never clips. setGif turns clipping off for images that draw their own
 * corners.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * 圆角图片：按给定半径裁出圆角；记下手指抬起的位置，点击时交给子类组成点击分析
 */
public class RoundImageView extends ImageView implements View.OnClickListener {
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Holds an x and a y radius for each corner. A null array, or any length other than 8,
     * disables clipping. The array passed in is kept as is, so later changes to it affect the next
     * draw.
     */
    private final float[] radii;
    private boolean gif;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context, int radius) {
        // e.g. radius 12 gives 12 in all eight slots, the same corners on all four sides.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /** outerR: 四个角的 8 个半径 */
    public RoundImageView(Context context, float[] outerR) {
        super(context);
        this.radii = outerR;
        // A later setOnClickListener call replaces this and stops onClick.
        setOnClickListener(this);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radii = null;
        setOnClickListener(this);
    }

    /** 动图自己画圆角，这里不再裁 */
    public void setGif(boolean gif) {
        this.gif = gif;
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
    protected void onDraw(Canvas canvas) {
        if (!gif && radii != null && radii.length == 8) {
            // The path is rebuilt from the current size on every draw, so corners stay right after
            // a resize. Reusing clipPath and rect avoids allocating inside onDraw.
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            // The clip is applied before super.onDraw, so only the image is cut. The background is
            // drawn before onDraw and keeps square corners.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
    }
}
