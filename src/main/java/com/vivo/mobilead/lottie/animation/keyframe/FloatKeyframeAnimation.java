/*
 * Interpolates a float across a keyframe list. setProgress stores a position; getFloatValue then
 * picks the keyframe holding it and eases between that keyframe's start and end values.
 */
package com.vivo.mobilead.lottie.animation.keyframe;

import com.vivo.mobilead.lottie.keyframe.Keyframe;

import java.util.List;

/** A number that the animation moves along its keyframes: its value at the animation's progress (0 to 1). */
public class FloatKeyframeAnimation {

    private final List<Keyframe<Float>> keyframes;
    private float progress;

    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        this.keyframes = keyframes;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** The value of the keyframe that holds the progress, eased by its interpolator; a hold keyframe keeps its start. */
    public float getFloatValue() {
        if (keyframes.isEmpty()) {
            return 0f;
        }
        // Default when no keyframe contains the progress, such as a progress past the last
        // keyframe.
        Keyframe<Float> keyframe = keyframes.get(keyframes.size() - 1);
        for (Keyframe<Float> candidate : keyframes) {
            if (candidate.containsProgress(progress)) {
                keyframe = candidate;
                break;
            }
        }
        // Progress before the first keyframe uses the first one, and the clamp below then holds it
        // at that keyframe's start.
        if (progress < keyframes.get(0).getStartProgress()) {
            keyframe = keyframes.get(0);
        }
        // A keyframe with no end value is treated like a hold.
        if (keyframe.isHold() || keyframe.endValue == null) {
            return keyframe.getStartValueFloat();
        }
        float span = keyframe.getEndProgress() - keyframe.getStartProgress();
        // A zero-length keyframe jumps straight to its end. Example: start 0.2, end 0.6, progress
        // 0.3 gives local 0.25 before easing.
        float local = span <= 0f ? 1f : (progress - keyframe.getStartProgress()) / span;
        // Clamped to 0 through 1, so progress outside the chosen keyframe gives that keyframe's
        // edge value.
        local = Math.max(0f, Math.min(1f, local));
        float eased = keyframe.interpolator.getInterpolation(local);
        float start = keyframe.getStartValueFloat();
        return start + eased * (keyframe.getEndValueFloat() - start);
    }
}
