/*
 * A holder of one static method that returns its argument unchanged, null included.
 */
package com.xbehtl;

/** A decoder of the placements' hidden ids; this build does not hold its data: it returns its input as it is. */
public final class hegdyt {

    private hegdyt() {
    }

    public static String umtnKWboTCTUU(String text) {
        return text;
    }
}
