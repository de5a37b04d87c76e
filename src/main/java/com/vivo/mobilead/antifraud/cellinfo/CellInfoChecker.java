/*
 * Reports true when CellInfoHelper gives no cells, and also when reading them throws any
 * exception.
 */
package com.vivo.mobilead.antifraud.cellinfo;

/** Whether the phone gives the cell it is on (CellInfoHelper). */
public final class CellInfoChecker {

    private CellInfoChecker() {
    }

    public static boolean isCellInfoEmpty() {
        try {
            return new CellInfoHelper().getCellInfoMap().isEmpty();
        } catch (Exception e) {
            return true;
        }
    }
}
