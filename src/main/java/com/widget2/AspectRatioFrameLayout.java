/*
 * A FrameLayout whose onMeasure rewrites one measure spec from the other, taking ratio as width
 * divided by height. Both setters request a new layout pass.
 */
package com.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that keeps its width to height at a ratio: mode 0 takes the height from the width, mode 1 the width from
 * the height. Without a ratio it measures as a plain frame.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    private float ratio;
    private int mode;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new ratio apply on the next measure pass.
        requestLayout();
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Mode 0 with a width of 300 and a ratio of 1.5 forces an exact height of 200. The int
        // cast drops any fraction.
        if (this.ratio > 0 && this.mode == 0 && width > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / this.ratio), View.MeasureSpec.EXACTLY);
        } else if (this.ratio > 0 && this.mode == 1 && height > 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (height * this.ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
