/*
 * Wraps a display-only RatingBar, where setIsIndicator blocks user changes, as the template's
 * native view; setRating writes straight to it.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * 动态模板里应用的评分：五颗星
 */
public class NRating extends NativeViewBase {

    public NRating(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        RatingBar ratingBar = new RatingBar(context.forViewConstruction());
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    /**
     * __mNative is the RatingBar set in the constructor, so the cast holds.
     */
    public void setRating(float rating) {
        ((RatingBar) __mNative).setRating(rating);
    }
}
