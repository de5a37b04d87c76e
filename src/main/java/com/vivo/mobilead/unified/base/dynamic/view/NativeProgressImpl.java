package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** The bar of a dynamic progress view (NProgress): filled from the left to the progress (0 to 1) in its colour. */
public class NativeProgressImpl extends View {
    /**
     * Until setProgressColor runs, the bar uses the Paint default colour, black.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public NativeProgressImpl(Context context) {
        super(context);
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.3 draws full and -0.2 draws nothing; on a 300 px wide view, 0.4
        // fills 120 px.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Redrawn after each setter's invalidate; the width is read at draw time, so a resize
        // keeps the same fraction.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
