/*
 * Two-state image for templates. The template supplies two image names through attributes, and the
 * getters expose them so the Bitmaps can be loaded and passed to setStateBitmaps. showState1Src
 * and showState2Src then pick index 0 or 1 of that array.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Bitmap;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;

/**
 * 动态模板里有两个状态的图片（如静音与有声）：模板给两个状态的图片名，展示其中一个
 */
public class NStateImage extends NativeViewBase {
    private static final int STATE1_SRC = "state1Src".hashCode();
    private static final int STATE2_SRC = "state2Src".hashCode();
    private String mState1Src;
    private String mState2Src;
    /**
     * Index 0 holds state 1 and index 1 holds state 2.
     */
    private Bitmap[] mStateBitmaps;

    public NStateImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new NativeImageImp(context.forViewConstruction());
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == STATE1_SRC) {
            mState1Src = value;
        } else if (key == STATE2_SRC) {
            mState2Src = value;
        } else {
            return super.setAttribute(key, value);
        }
        return true;
    }

    public String getState1Src() {
        return mState1Src;
    }

    public String getState2Src() {
        return mState2Src;
    }

    public void setStateBitmaps(Bitmap[] bitmaps) {
        mStateBitmaps = bitmaps;
    }

    public void showState1Src() {
        showState(0);
    }

    public void showState2Src() {
        showState(1);
    }

    private void showState(int index) {
        // Does nothing before bitmaps are set or when the array is too short; a one-element array
        // ignores showState2Src and leaves the current image.
        if (mStateBitmaps != null && mStateBitmaps.length > index) {
            ((NativeImageImp) __mNative).setImageBitmap(mStateBitmaps[index]);
        }
    }
}
