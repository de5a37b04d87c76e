// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.Helper;

/** Mirrors a template gravity (bit 1 left, bit 2 right) for right-to-left layouts. */
public final class RtlHelper {

    private RtlHelper() {
    }

    public static int resolveRtlGravity(int gravity) {
        boolean left = (gravity & 1) != 0;
        boolean right = (gravity & 2) != 0;
        gravity &= ~3;
        if (left) {
            gravity |= 2;
        }
        if (right) {
            gravity |= 1;
        }
        return gravity;
    }
}
