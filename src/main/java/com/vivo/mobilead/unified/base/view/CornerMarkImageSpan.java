/*
 * ImageSpan that draws its bitmap shifted by a fixed pixel offset; save, translate and restore
 * keep the shift from leaking into the rest of the text drawing.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/**
 * 文字前的电商角标图片，按给定的偏移画
 */
public class CornerMarkImageSpan extends ImageSpan {
    private final int offsetX;
    private final int offsetY;

    public CornerMarkImageSpan(Context context, Bitmap bitmap, int offsetX, int offsetY) {
        super(context, bitmap);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Only drawing moves; the span's measured width and the text layout stay the same, so
        // offsetY 4 moves the mark 4 px down without moving the text.
        canvas.translate(offsetX, offsetY);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }
}
