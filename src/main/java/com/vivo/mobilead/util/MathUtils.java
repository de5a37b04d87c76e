/*
 * Static-only helper; the private constructor prevents instances.
 */
package com.vivo.mobilead.util;

/**
 * 数值比较
 */
public class MathUtils {

    private static final double EPSILON = 1e-6;

    private MathUtils() {

    }

    /**
     * 两个 double 是否相等（差在 1e-6 以内）
     */
    public static boolean doubleEquals(double a, double b) {
        // Double.compare covers NaN with NaN and equal infinities, whose difference is NaN.
        return Double.compare(a, b) == 0 || Math.abs(a - b) < EPSILON;
    }
}
