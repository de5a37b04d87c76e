/*
 * Immutable holder of a trim's hidden flag and its three animated values. It computes nothing
 * itself: users read each value from the FloatKeyframeAnimation it returns.
 */
package com.vivo.mobilead.lottie.animation.content;

import com.vivo.mobilead.lottie.animation.keyframe.FloatKeyframeAnimation;

/** A trim of a shape's path: the start and end (percent of its length) and the offset (degrees) that cut it. */
public class TrimPathContent {

    private final boolean hidden;
    /**
     * Stored by reference, so setting progress on a returned animation changes what this trim
     * reports.
     */
    private final FloatKeyframeAnimation start;
    private final FloatKeyframeAnimation end;
    private final FloatKeyframeAnimation offset;

    public TrimPathContent(boolean hidden, FloatKeyframeAnimation start, FloatKeyframeAnimation end,
                           FloatKeyframeAnimation offset) {
        this.hidden = hidden;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public boolean isHidden() {
        return hidden;
    }

    public FloatKeyframeAnimation getStart() {
        return start;
    }

    public FloatKeyframeAnimation getEnd() {
        return end;
    }

    public FloatKeyframeAnimation getOffset() {
        return offset;
    }
}
