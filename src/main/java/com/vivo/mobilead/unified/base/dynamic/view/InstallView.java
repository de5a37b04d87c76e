/*
 * A frame layout that stacks a full-size image behind a centered text label and can clip both to a
 * rectangle with separately rounded corners. The text setters forward to the TextView and the
 * image setters to the NativeImageImp. The IView methods forward measure and layout to this view's
 * own View methods. Radii set through the border setters take effect at the next draw.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

public class InstallView extends FrameLayout implements IView {
    public static final String TAG = null;
    private NativeImageImp mPic;
    private TextView mTv;
    /**
     * Corner radii in pixels, used by draw. While all four stay 0, draw skips clipping entirely.
     */
    private int mBorderTopLeftRadius = 0;
    private int mBorderTopRightRadius = 0;
    private int mBorderBottomLeftRadius = 0;
    private int mBorderBottomRightRadius = 0;
    /**
     * Both objects are reused by every draw and reset there, so drawing does not allocate a new
     * path or rectangle each frame.
     */
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    public InstallView(Context context) {
        super(context);
        this.mPic = new NativeImageImp(context);
        LayoutParams picParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 17 is Gravity.CENTER, which centers the child in the frame.
        picParams.gravity = 17;
        this.addView(this.mPic, picParams);
        // FIT_XY stretches the image to fill the frame and ignores its aspect ratio.
        this.mPic.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mTv = new TextView(context);
        // A transparent background lets the image show through behind the text.
        this.mTv.setBackgroundColor(0);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textParams.gravity = 17;
        this.addView(this.mTv, textParams);
        // ViewGroups are marked will-not-draw by default. Clearing that flag makes the framework
        // call the overridden draw, so the rounded clip is applied.
        this.setWillNotDraw(false);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.mPic.setScaleType(scaleType);
    }

    public void setPicBg(Bitmap bitmap) {
        this.mPic.setImageBitmap(bitmap);
    }

    public void setPicBg(byte[] imageSrc, File file) {
        this.mPic.decode2Src(imageSrc, file);
    }

    public void setText(CharSequence text) {
        this.mTv.setText(text);
    }

    public void setTextSize(int unit, float size) {
        this.mTv.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        this.mTv.setTextColor(color);
    }

    public void setTvBg(int backgroundColor) {
        this.mTv.setBackgroundColor(backgroundColor);
    }

    public void setLineSpacing(float add, float mult) {
        this.mTv.setLineSpacing(add, mult);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.mTv.setEllipsize(ellipsize);
    }

    public void setMaxLines(int maxlines) {
        this.mTv.setLines(maxlines);
    }

    public void setMaxHeight(int maxHeight) {
        this.mTv.setMaxHeight(maxHeight);
    }

    public void setLines(int lines) {
        this.mTv.setLines(lines);
    }

    public void setPaintFlags(int paintFlags) {
        this.mTv.setPaintFlags(paintFlags);
    }

    public void setGravity(int gravity) {
        this.mTv.setGravity(gravity);
    }

    public void setTypeface(Typeface typeface, int style) {
        this.mTv.setTypeface(typeface, style);
    }

    /**
     * These IView methods let the virtual-view engine drive the measuring and layout of this
     * native view through the standard View calls.
     */
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        this.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void comLayout(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
    }

    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        this.onLayout(changed, left, top, right, bottom);
    }

    public int getComMeasuredWidth() {
        return this.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        return this.getMeasuredHeight();
    }

    public void setMaxWidth(int maxWidth) {
        this.mTv.setMaxWidth(maxWidth);
    }

    public void setMaxEms(int px) {
        this.mTv.setMaxEms(px);
    }

    public void setBorderTopLeftRadius(int topLeftRadius) {
        this.mBorderTopLeftRadius = topLeftRadius;
    }

    public void setBorderTopRightRadius(int topRightRadius) {
        this.mBorderTopRightRadius = topRightRadius;
    }

    public void setBorderBottomLeftRadius(int bottomLeftRadius) {
        this.mBorderBottomLeftRadius = bottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int bottomRightRadius) {
        this.mBorderBottomRightRadius = bottomRightRadius;
    }

    public void draw(Canvas canvas) {
        try {
            if (this.mBorderTopLeftRadius == 0 && this.mBorderTopRightRadius == 0 && this.mBorderBottomLeftRadius == 0 && this.mBorderBottomRightRadius == 0) {
                super.draw(canvas);
            } else {
                // Uses the measured size, so the clip follows the last measure pass.
                this.mRectF.set(0.0F, 0.0F, this.getMeasuredWidth(), this.getMeasuredHeight());
                // addRoundRect appends to the path, so the path must be cleared first or shapes
                // from earlier frames would remain.
                this.mPath.reset();
                // Path expects an x and a y radius per corner, in the order top-left, top-right,
                // bottom-right, bottom-left. Each corner uses the same value for both, so setting
                // only top-left to 16 rounds just that corner.
                float[] radii = new float[]{this.mBorderTopLeftRadius, this.mBorderTopLeftRadius, this.mBorderTopRightRadius, this.mBorderTopRightRadius, this.mBorderBottomRightRadius, this.mBorderBottomRightRadius, this.mBorderBottomLeftRadius, this.mBorderBottomLeftRadius};
                this.mPath.addRoundRect(this.mRectF, radii, Path.Direction.CCW);
                canvas.save();
                // The background and children drawn by super.draw are limited to the rounded
                // shape.
                canvas.clipPath(this.mPath);
                super.draw(canvas);
            }
        } catch (Exception e) {
            // Any exception is logged with its message and swallowed, so the rest of that frame's
            // drawing is skipped instead of crashing.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 154), "" + e.getMessage());
        }

    }
}
