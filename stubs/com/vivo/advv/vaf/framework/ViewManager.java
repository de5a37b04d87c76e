// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.framework;

import android.content.Context;

/** Turns the templates' responsive pixels (750 across the screen's width) into pixels. */
public class ViewManager {
    private static final double RP_WIDTH = 750.0;
    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        if (context == null) {
            return (int) rp;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (int) Math.round(rp * width / RP_WIDTH);
    }
}
