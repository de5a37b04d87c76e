/*
 * Pairs a VafContext with the view built from it, so callers can fetch either later and release
 * the view through destroy. Only a view that implements IContainer is torn down; any other view is
 * left as is.
 */
package com.vivo.mobilead.model;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.mobilead.util.VOpenLog;

public class DynamicInfo {
    public static final String TAG = null;
    private VafContext mVafContext;
    private View mDynamicView;

    public DynamicInfo(VafContext vafContext, View dynamicView) {
        this.mVafContext = vafContext;
        this.mDynamicView = dynamicView;
    }

    public void destroy() {
        if(mDynamicView instanceof IContainer) {
            IContainer vvContainerView = (IContainer) mDynamicView;
            // An exception thrown during the container's teardown is caught and logged as a
            // warning with its message, so it never reaches the caller of destroy.
            try {
                vvContainerView.destroy();
            } catch (Exception e) {
                VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 174),
                        StringDecoder.decode(new byte[]{}, 217) + e.getMessage());
            }
        }
    }

    public View getDynamicView() {
        return mDynamicView;
    }

    public VafContext getVafContext() {
        return mVafContext;
    }


}
