/*
 * Base for banner ad views. It records where each touch went down, in screen and in view
 * coordinates, for subclasses to put into click reports. It also holds the click listener and
 * source string the host sets, and builds or refreshes the feedback mark. Subclasses supply the
 * default size and render the ad data at an index.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.util.ViewUtils;

import android.widget.FrameLayout;

/**
 * 横幅广告视图的基类：记下按下的位置（点击上报用），持有点击回调、来源和反馈标记；子类按广告数据画出自己的样式
 */
public abstract class BaseBannerAdView extends FrameLayout {

    /** 横幅上的点击：背景、按钮、关闭 */
    public interface BannerClickListener {
        void onBgClick(ADItemData adItemData, Analysis analysis);

        void onBtnClick(ADItemData adItemData, Analysis analysis);

        void onCloseClick();
    }

    /**
     * Set by the host; subclasses call it when the background, button or close is tapped.
     */
    protected BannerClickListener mBannerClickListener;
    protected String mSourceAppend;
    protected UnifiedFeedBackView feedBackView;
    /**
     * Position of the last ACTION_DOWN; rawX and rawY are screen coordinates, and x and y are
     * relative to this view.
     */
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;

    public BaseBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.mBannerClickListener = listener;
    }

    public void setSourceAppend(String sourceAppend) {
        this.mSourceAppend = sourceAppend;
    }

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public abstract void render(ADItemData adItemData, int index);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN is recorded, so the values stay at where the press began even if the finger
        // moves before release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        // The event still goes to super, so children receive every touch as usual.
        return super.dispatchTouchEvent(ev);
    }

    /** 广告的描述：素材的摘要，没有时用标题 */
    public String getSummary(ADItemData adItemData) {
        // Null data or missing material gives an empty string; otherwise the summary wins, and the
        // title is returned as it is when the summary is empty.
        AdMaterial material = adItemData == null ? null : adItemData.getAdMaterial();
        if (material == null) {
            return "";
        }
        return TextUtils.isEmpty(material.getSummary()) ? material.getTitle() : material.getSummary();
    }

    /** 在 parent 的右上角放上广告的反馈标记 */
    public void setFeedBackView(ViewGroup parent, ADItemData adItemData) {
        if (parent == null || adItemData == null) {
            return;
        }
        UnifiedFeedBackView.BuilderNewFeedBack builder =
                new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adItemData, mSourceAppend);
        // The first call creates the mark and adds it to parent; later calls only refresh the
        // existing mark with the new builder, and their parent is not used.
        if (feedBackView == null) {
            feedBackView = builder.getView();
            feedBackView.setId(ViewUtils.generateViewId());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT);
            parent.addView(feedBackView, lp);
        } else {
            feedBackView.showFeedback(builder);
        }
    }
}
