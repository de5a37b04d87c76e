/*
 * Builds and manages four overlay views for a reward ad's web page: a white full-size backdrop, a
 * RewardWebView, an ad tag at the top left and a close label at the top right. The constructor
 * creates and styles all four once. show then adds them to a caller's RelativeLayout, skipping any
 * already attached, and hide removes them. Lifecycle calls and data setters forward to the web
 * view, which initView always creates, so they work at any time after construction.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

public class RewardWebManager {
    private Context mContext;
    /**
     * Field initializers run before the constructor body, so this text is already set when
     * initView applies it to the close label.
     */
    private String mCloseStr = Decrypter.decrypt2(new byte[]{}, 64);
    private TextView mCloseView;
    private ADTagView mADTagView;
    private RewardWebView mRewardWebView;
    private View mWebBackground;

    /**
     * All views are built here, so one manager instance owns the same four views for its whole
     * life and can move them between parents.
     */
    public RewardWebManager(Context context) {
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.LayoutParams matchFatherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebBackground = new View(context);
        mWebBackground.setBackgroundColor(Color.WHITE);
        mWebBackground.setLayoutParams(matchFatherParams);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRewardWebView = new RewardWebView(context);
        mRewardWebView.setLayoutParams(webViewParams);

        mCloseView = new TextView(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 137)));
        gradientDrawable.setStroke(1, Color.parseColor(Decrypter.decrypt2(new byte[]{}, 190)));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        mCloseView.setText(mCloseStr);
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 240)));
        mCloseView.setBackground(gradientDrawable);

        int closeW = DensityUtils.dp2px(context, 54.67f);
        int closeH = DensityUtils.dp2px(context, 25.33f);
        int closeMarginRight;
        // The right margin is fixed from the orientation at construction: 20dp in portrait,
        // 24.66dp otherwise. Rotating later keeps the old margin.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            closeMarginRight = DensityUtils.dp2px(context, 20f);
        } else {
            closeMarginRight = DensityUtils.dp2px(context, 24.66f);
        }
        int closeMarginTop = DensityUtils.dip2px(context, 19.33f);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeW, closeH);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.rightMargin = closeMarginRight;
        closeParams.topMargin = closeMarginTop;
        mCloseView.setLayoutParams(closeParams);

        mADTagView = new ADTagView(context);
        GradientDrawable adTagBg = new GradientDrawable();
        adTagBg.setShape(GradientDrawable.RECTANGLE);
        adTagBg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 125)));
        adTagBg.setStroke(1, Color.parseColor(Decrypter.decrypt2(new byte[]{}, 18)));
        adTagBg.setCornerRadius(DensityUtils.dp2px(context, 3f));
        mADTagView.setTagBackground(adTagBg);
        mADTagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams adTagParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adTagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adTagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTagParams.leftMargin = DensityUtils.dip2px(context, 20f);
        adTagParams.topMargin = DensityUtils.dip2px(context, 25f);
        mADTagView.setLayoutParams(adTagParams);
    }

    /**
     * Only releases the web view. Attached views stay in their parent, so call hide first if they
     * should disappear.
     */
    public void destroy() {
        if (mRewardWebView != null) {
            mRewardWebView.destroy();
        }
    }

    public void hide(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        // ViewGroup.removeView ignores a view that is not a child, so hide is harmless before show
        // or when called twice.
        parent.removeView(mWebBackground);
        parent.removeView(mRewardWebView);
        parent.removeView(mADTagView);
        parent.removeView(mCloseView);
    }

    /**
     * True only while show has attached the web view to this parent and hide has not yet removed
     * it.
     */
    public boolean isShowOfSmartH5(RelativeLayout parent) {
        return parent != null && mRewardWebView != null && parent.indexOfChild(mRewardWebView) >= 0;
    }

    public void pause() {
        if (mRewardWebView != null) {
            mRewardWebView.pause();
        }
    }

    public void resume() {
        if (mRewardWebView != null) {
            mRewardWebView.resume();
        }
    }

    public void setAdTag(String icon, String title, String desc) {
        if (mADTagView != null) {
            // The icon string is turned into a bitmap through MaterialHelper before it reaches the
            // tag. The final false is passed through unchanged.
            mADTagView.setNewTagData(MaterialHelper.from().getBitmap(icon), title, desc, false);
        }
    }

    public void setCloseClick(View.OnClickListener l) {
        if (mCloseView != null) {
            mCloseView.setOnClickListener(l);
        }
    }

    public void setData(ADItemData data, String webUrl, BackUrlInfo backUrlInfo, int showType, int preloadFlag) {
        // The smart H5 mode is switched on before the data arrives, so the web view already has
        // that mode when it handles the URL.
        mRewardWebView.setSmartH5(true);
        mRewardWebView.setData(data, webUrl, backUrlInfo, showType, preloadFlag);
    }

    public void setFrom(int from) {
        if (mRewardWebView != null) {
            mRewardWebView.setFrom(from);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback callback) {
        mRewardWebView.setWebCallback(callback);
    }

    public void show(RelativeLayout parent, boolean showClose) {
        if (parent == null) {
            return;
        }
        // RelativeLayout draws later children on top. This add order keeps the backdrop under the
        // web view and puts the tag and close label above it.
        if (parent.indexOfChild(mWebBackground) < 0) {
            parent.addView(mWebBackground);
        }
        if (parent.indexOfChild(mRewardWebView) < 0) {
            // The preload flag is reset and the page display is signalled only on the first
            // attach. Calling show twice notifies once, unless hide runs in between.
            parent.addView(mRewardWebView);
            mRewardWebView.setPreloadFlag(0);
            mRewardWebView.notifyPageDisplay();
        }
        if (parent.indexOfChild(mADTagView) < 0) {
            parent.addView(mADTagView);
        }
        // showClose also detaches a close label added earlier. For example, show(p, true) then
        // show(p, false) leaves only the other three views in p.
        if (showClose) {
            if (parent.indexOfChild(mCloseView) < 0) {
                parent.addView(mCloseView);
            }
        } else {
            if (parent.indexOfChild(mCloseView) >= 0) {
                parent.removeView(mCloseView);
            }
        }
    }
}
