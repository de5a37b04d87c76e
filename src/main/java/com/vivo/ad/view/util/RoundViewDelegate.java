/*
 * Clips a view's canvas to a rounded rectangle. roundRectSet records the size, and canvasSetLayer
 * saves the canvas, builds the rounded path from that size and clips to it, so the caller must
 * restore after drawing.
 */
package com.vivo.ad.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 把控件画成圆角：记下控件的大小，绘制前把画布裁成圆角矩形（调用方在绘制后 restore）
 */
public class RoundViewDelegate {
    private final View view;
    private final RectF rect = new RectF();
    private final Path path = new Path();

    public RoundViewDelegate(View view, Context context) {
        this.view = view;
    }

    public void roundRectSet(int width, int height) {
        rect.set(0, 0, width, height);
    }

    /** 保存画布并裁成圆角矩形；corners 是四个角的 8 个半径 */
    public void canvasSetLayer(Canvas canvas, float[] corners) {
        canvas.save();
        // An empty rectangle (never set, or zero size) falls back to the view's current size,
        // which then stays until roundRectSet changes it.
        if (rect.isEmpty()) {
            rect.set(0, 0, view.getWidth(), view.getHeight());
        }
        path.reset();
        path.addRoundRect(rect, corners, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
