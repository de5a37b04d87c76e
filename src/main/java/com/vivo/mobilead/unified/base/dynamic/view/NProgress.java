/*
 * Wraps a NativeProgressImpl as a virtual-view node whose only attribute is the progress color.
 * The color is applied when set and again after parsing, and setProgress forwards progress values
 * to the native view.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import app.util.codec.Decrypter;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NProgress extends NativeViewBase {
    private NativeProgressImpl mProgress;
    private int mProgressColor;

    public NProgress(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The default color is parsed at construction, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot read as a color.
        mProgressColor = Color.parseColor(Decrypter.decrypt2(new byte[]{}, 203));
        mProgress = new NativeProgressImpl(context.forViewConstruction());
        __mNative = mProgress;
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        // Re-applies the stored color so the default reaches the view even when no color attribute
        // was given.
        mProgress.setProgressColor(mProgressColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            // The color is applied at once as well as stored, so it takes effect even when set
            // after parsing has finished.
            if (94842723 == key) {
                mProgressColor = value;
                mProgress.setProgressColor(mProgressColor);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public void setProgress(float progress) {
        // Forwards the value unchanged, with no clamping here.
        mProgress.setProgress(progress);
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8004;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NProgress(context, viewCache);
        }
    }
}
