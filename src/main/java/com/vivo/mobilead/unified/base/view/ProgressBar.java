/*
 * Draws a horizontal bar across the left part of the view, with its length set by a progress
 * fraction times the view width. The paint's stroke width equals the view height and the line sits
 * at half the height, so the bar fills the whole height.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.annotation.Nullable;

/**
 * 进度条绘制
 */
public class ProgressBar extends View {

    private int width;
    private int height;
    private int progressLength;
    private float progress;
    private Paint paint = new Paint();


    public ProgressBar (Context context) {
        this(context, null);
    }

    public ProgressBar (Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 213)));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        if(progressLength <= 0){
            return;
        }
        canvas.drawLine(0,height/2,progressLength,height/2,paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        paint.setStrokeWidth(h);

        progressLength = (int) (width * progress);


    }

    /**
     * Stores the fraction and redraws at once. For example, a width of 300 and a progress of 0.5
     * give a length of 150, and a length of 0 or less draws nothing.
     */
    public void setProgress(float progress) {
        this.progress= progress;
        progressLength = (int) (width * this.progress);
        invalidate();
    }

}
