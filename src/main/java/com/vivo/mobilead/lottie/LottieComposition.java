/*
 * Immutable start and end frame of one animation.
 */
package com.vivo.mobilead.lottie;

/** An animation's timeline: the frame it starts at and the one it ends at. */
public class LottieComposition {

    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        // No order check: start 10 and end 70 give 60 frames, and a reversed pair gives a negative
        // count.
        return endFrame - startFrame;
    }
}
