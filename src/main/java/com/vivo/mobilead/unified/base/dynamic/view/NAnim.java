/*
 * Interactive template widget that pulses its FrameLayout between 100% and 110% scale and turns
 * each finished touch into a click or a slide for DynamicInteractionListener. The touch listener
 * records the down point and time; on up it computes distance, angle and speed, keeps the largest
 * values in the max fields, and calls it a slide when the distance exceeds half the width. The
 * pulse needs a listener: resumeAnimation does nothing until setInteractionListener has run, and
 * release clears the listener, so later touches report nothing.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;

/**
 * 动态模板里的互动按钮：一下一下放大缩小引导用户；点一下是点击，滑过它宽度的一半是滑动，都交给
 * DynamicInteractionListener。记下用户滑动的最大距离、速度（像素每秒）与角度
 */
public class NAnim extends NativeViewBase {
    /**
     * Matched against the hashed attribute key in setAttribute.
     */
    private static final int URL = "url".hashCode();
    private final FrameLayout mLayout;
    private DynamicInteractionListener mListener;
    private ViewBase mGuideImage;
    private String mUrl;
    /**
     * Prevents stacking a second animation when resumeAnimation is called again.
     */
    private boolean mAnimating;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    /**
     * Running maxima over all reported up events since construction; they are never reset.
     */
    private double mMaxAngle;
    private double mMaxSpeed;
    private double mMaxSlideDistance;

    public NAnim(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mLayout = new FrameLayout(context.forViewConstruction());
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(v, event);
            }
        });
        __mNative = mLayout;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == URL) {
            mUrl = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    /** 按钮点击上报带的地址 */
    public String getUrl() {
        return mUrl;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        mListener = listener;
    }

    /** 带上引导图，开始引导的动画 */
    public void setAnimationRes(ADItemData adItemData, ViewBase guideImage) {
        mGuideImage = guideImage;
        resumeAnimation();
    }

    public void pauseAnimation() {
        mAnimating = false;
        mLayout.clearAnimation();
    }

    public void resumeAnimation() {
        // No listener, no animation: call setInteractionListener before setAnimationRes or
        // resumeAnimation.
        if (mListener == null || mAnimating) {
            return;
        }
        mAnimating = true;
        // Scales from 1.0 to 1.1 around the centre for 600 ms and then reverses, forever, so one
        // full pulse takes 1.2 s.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        mLayout.startAnimation(animation);
    }

    /** 不再引导，也不再交出互动 */
    public void release() {
        pauseAnimation();
        mListener = null;
        if (mGuideImage != null) {
            mGuideImage.setVisibility(2);
        }
    }

    public double getMaxAngle() {
        return mMaxAngle;
    }

    public double getMaxSpeed() {
        return mMaxSpeed;
    }

    public double getMaxSlideDistance() {
        return mMaxSlideDistance;
    }

    private boolean onTouchEvent(View v, MotionEvent event) {
        // Returning true on down is what makes the view receive the matching up.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mDownTime = event.getEventTime();
            return true;
        }
        // Moves are consumed, while other actions are not; an up with no listener also skips the
        // maxima update.
        if (event.getAction() != MotionEvent.ACTION_UP || mListener == null) {
            return event.getAction() == MotionEvent.ACTION_MOVE;
        }
        double dx = event.getX() - mDownX;
        double dy = event.getY() - mDownY;
        double distance = Math.hypot(dx, dy);
        // Negating dy flips screen y so up is positive: a slide straight up gives 90, left gives
        // 180, down gives -90.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        // Clamped to 1 ms so a zero-length gesture never divides by zero.
        long time = Math.max(1, event.getEventTime() - mDownTime);
        mMaxSlideDistance = Math.max(mMaxSlideDistance, distance);
        // Pixels per second: 300 px in 150 ms gives 2000.
        mMaxSpeed = Math.max(mMaxSpeed, distance * 1000 / time);
        // Stores the absolute angle, so the maximum lies between 0 and 180 whether the slide went
        // up or down.
        mMaxAngle = Math.max(mMaxAngle, Math.abs(angle));
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // On a 200 px wide view, 120 px is a slide and 80 px a click; a zero-width view always
        // yields a click.
        if (distance > v.getWidth() / 2.0 && v.getWidth() > 0) {
            mListener.onSlide(this, false, getAction(), (int) distance, angle, rawX, rawY,
                    (int) event.getX(), (int) event.getY());
        } else {
            mListener.onClick(this, false, getAction(), rawX, rawY, (int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
