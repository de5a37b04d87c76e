// Stands for a part of the virtual-view framework (com.vivo.advv: views built from templates) that the SDK ships and no registry serves: a small working replacement, members the SDK calls only.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;

import java.util.Locale;

/**
 * A virtual view: the attributes of its template (keys are the names' hashes) and what they set; the common ones
 * (name, action, gravity, the corner radii, the action's parameter, clickable, auto download) are kept here, the
 * rest by the view. Visibility: 0 invisible, 1 visible, 2 gone, applied to the view's Android view.
 */
public abstract class ViewBase {
    private static final int GRAVITY = "gravity".hashCode();
    private static final int ACTION_PARAM = "actionParam".hashCode();
    private static final int TOP_LEFT = "borderTopLeftRadius".hashCode();
    private static final int TOP_RIGHT = "borderTopRightRadius".hashCode();
    private static final int BOTTOM_LEFT = "borderBottomLeftRadius".hashCode();
    private static final int BOTTOM_RIGHT = "borderBottomRightRadius".hashCode();
    private static final int NAME = "name".hashCode();
    private static final int ACTION = "action".hashCode();
    private static final int CLICK = "click".hashCode();
    private static final int CLICK2 = "click2".hashCode();
    private static final int AUTO_DL = "autoDL".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected int mGravity;
    protected float mScaleFactor = 1.0f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    private String mActionParam;
    private String mName;
    private String mAction;
    private boolean mClickable;
    private boolean mClick2;
    private boolean mAutoDL;
    private int mVisibility = 1;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public String getAction() {
        return mAction;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public boolean isClick2() {
        return mClick2;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    /** The view of this name: this one, or none (a layout also looks among its children). */
    public ViewBase findViewBaseByName(String name) {
        return mName != null && mName.equals(name) ? this : null;
    }

    /** The Android view that shows this virtual view, if it has one of its own. */
    public View getNativeView() {
        return null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    /** Whether the view is shown. */
    public boolean decideFinalVisibility() {
        return mVisibility == 1;
    }

    /** The background image, drawn stretched over the view. */
    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** The paint that fills the background (a tiled image's shader). */
    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().set(paint);
            view.setBackground(drawable);
        }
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
        } else if (key == NAME) {
            mName = value;
        } else if (key == ACTION) {
            mAction = value;
        } else {
            return false;
        }
        return true;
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
        } else if (key == CLICK) {
            mClickable = value != 0;
        } else if (key == CLICK2) {
            mClick2 = value != 0;
        } else if (key == AUTO_DL) {
            mAutoDL = value != 0;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return setAttribute(key, Math.round(value));
    }

    /**
     * Always false here, while the framework's ViewBase takes rp values for sizes such as padding
     * and layout width.
     */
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
