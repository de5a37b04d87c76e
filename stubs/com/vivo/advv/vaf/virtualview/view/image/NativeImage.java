// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The virtual image view: its template's src, shown by a NativeImageImp. */
public class NativeImage extends NativeViewBase {
    private static final int SRC = "src".hashCode();
    private String mSrc;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new NativeImageImp(context.forViewConstruction());
    }

    public String getSrc() {
        return mSrc;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == SRC) {
            mSrc = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setBitmap(Bitmap bitmap) {
        ((NativeImageImp) __mNative).setImageBitmap(bitmap);
    }

    /** Shows the drawable; refresh asks for a new layout of the view. */
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        ((NativeImageImp) __mNative).setImageDrawable(drawable);
        if (refresh) {
            __mNative.requestLayout();
        }
    }
}
