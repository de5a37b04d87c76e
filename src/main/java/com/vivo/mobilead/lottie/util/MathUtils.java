/*
 * A single static helper for path arithmetic.
 */
package com.vivo.mobilead.lottie.util;

/** Arithmetic of the animation's paths. */
public class MathUtils {

    /** The remainder of x by y with the sign of y (x - y * floor(x / y)): a length wrapped into [0, y). */
    public static float floorMod(float x, float y) {
        // Example: floorMod(-30, 360) is -30 - 360 * -1 = 330. A y of zero gives NaN.
        return x - y * (float) Math.floor(x / y);
    }
}
