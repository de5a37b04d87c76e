// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.core;

import android.text.TextUtils;
import android.view.View;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;

import java.util.Locale;

/**
 * A virtual view: the attributes of its template (keys are the names' hashes) and what they set; the common ones
 * (gravity, the corner radii, the action's parameter) are kept here, the rest by the view.
 */
public abstract class ViewBase {
    private static final int GRAVITY = "gravity".hashCode();
    private static final int ACTION_PARAM = "actionParam".hashCode();
    private static final int TOP_LEFT = "borderTopLeftRadius".hashCode();
    private static final int TOP_RIGHT = "borderTopRightRadius".hashCode();
    private static final int BOTTOM_LEFT = "borderBottomLeftRadius".hashCode();
    private static final int BOTTOM_RIGHT = "borderBottomRightRadius".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected int mGravity;
    protected float mScaleFactor = 1.0f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    private String mActionParam;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public int rp2px(double value) {
        ViewManager manager = mContext == null ? null : mContext.getViewManager();
        return manager == null ? (int) value : manager.rp2px(value);
    }

    public void onParseValueFinished(float scale) {
        mScaleFactor = scale;
    }

    public void reset() {
        mActionParam = null;
    }

    public boolean setAttribute(int key, String value) {
        if (key == ACTION_PARAM) {
            mActionParam = value;
            return true;
        }
        return false;
    }

    public boolean setAttribute(int key, int value) {
        if (key == GRAVITY) {
            mGravity = value;
        } else if (key == TOP_LEFT) {
            mBorderTopLeftRadius = Utils.dp2px(value);
        } else if (key == TOP_RIGHT) {
            mBorderTopRightRadius = Utils.dp2px(value);
        } else if (key == BOTTOM_LEFT) {
            mBorderBottomLeftRadius = Utils.dp2px(value);
        } else if (key == BOTTOM_RIGHT) {
            mBorderBottomRightRadius = Utils.dp2px(value);
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return setAttribute(key, Math.round(value));
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** Makes the virtual view of a type. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }
}
