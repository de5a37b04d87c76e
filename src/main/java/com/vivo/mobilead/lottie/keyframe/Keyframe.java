/*
 * Describes one animation segment: a value at startFrame that runs toward endValue, eased by the
 * interpolator, until endFrame or the end of the composition. The progress getters turn frames
 * into fractions of the composition's duration and remember the results. containsProgress uses
 * that half-open range to decide whether a progress value falls in this segment. The numeric
 * getters unbox and remember the start and end values, so T must be Float or Integer for the
 * getter used. A keyframe built from one value has no composition, covers progress 0 to 1 and
 * holds that value.
 */
package com.vivo.mobilead.lottie.keyframe;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.vivo.mobilead.lottie.LottieComposition;

public class Keyframe<T> {
    private final LottieComposition composition;

    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;

    /**
     * These marker values mean "not read yet". If a real value equals the marker, the getter
     * simply unboxes it again on each call.
     */
    private float cachedStartFloat = -3987645.8f;
    private float cachedEndFloat = -3987645.8f;
    private int cachedStartInt = 784923401;
    private int cachedEndInt = 784923401;

    /**
     * Float.MIN_VALUE marks a progress that has not been computed yet.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator
            interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Constant keyframe: with no composition the progress range is 0 to 1, and the null
     * interpolator makes isHold true.
     */
    public Keyframe(T value) {
        composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The range is half-open, so a value exactly equal to the end progress is not contained.
     */
    public boolean containsProgress(float value) {
        return value >= getStartProgress() && value < getEndProgress();
    }

    /**
     * lottie什么时候开始跑
     */
    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }

        if (startProgress == Float.MIN_VALUE) {
            // Example: a composition starting at frame 0 with 100 frames and a startFrame of 25
            // gives 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    /**
     * lottie什么时候结束
     */
    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }

        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Continuing the example, an endFrame of 50 adds 25 / 100 = 0.25, so the end
                // progress is 0.5. A null endFrame runs to 1 instead.
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.getDurationFrames();
                endProgress = getStartProgress() + durationProgress;
            }
        }
        return endProgress;
    }

    /**
     * 没有插值器时保持当前值
     */
    public boolean isHold() {
        return interpolator == null;
    }


    public float getStartValueFloat() {
        if (cachedStartFloat == -3987645.8f) {
            // Unboxing cast: a start value that is not a Float throws ClassCastException, and a
            // null one throws NullPointerException.
            cachedStartFloat = (Float) startValue;
        }
        return cachedStartFloat;
    }

    public float getEndValueFloat() {
        if (cachedEndFloat == -3987645.8f) {
            cachedEndFloat = (Float) endValue;
        }
        return cachedEndFloat;
    }

    public int getStartValueInt() {
        if (cachedStartInt == 784923401) {
            // The same contract applies to Integer values.
            cachedStartInt = (Integer) startValue;
        }
        return cachedStartInt;
    }

    public int getEndValueInt() {
        if (cachedEndInt == 784923401) {
            cachedEndInt = (Integer) endValue;
        }
        return cachedEndInt;
    }

    @Override
    public String toString() {
        // Joins the start and end values, both frames and the interpolator into one line closed by
        // a brace.
        return StringDecoder.decrypt2(new byte[]{}, 11) + startValue + Decrypter.decrypt2(new byte[]{}, 142) + endValue + StringDecoder.decrypt2(new byte[]{}, 237) + startFrame + StringDecoder.decrypt2(new byte[]{}, 238) + endFrame + Decrypter.decrypt2(new byte[]{}, 230) + interpolator + '}';
    }
}
