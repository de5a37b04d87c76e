/*
 * Builds the landscape end screen shown after a video ad, made of a full-size center-cropped
 * background image, a right-aligned 313dp column and a close button at the top right. The column
 * holds a VideoEndView with an EndingElementView2 pinned to its bottom. Most IFullEndView setters
 * forward straight to the VideoEndView, while setAppElement feeds the ending element and setAdTag
 * adds a feedback logo at the top left. onTouchEvent records the release coordinates in fields,
 * and the background click listener installed by setBgClick reads them to build the Analysis
 * passed to the callback.
 */
package com.vivo.ad.video.video;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView2;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class LandscapeFullEndView extends RelativeLayout implements IFullEndView, S3View {
    private static final String CLOSE_BG_COLOR = null;
    private static final int INSTALL_TOP = 15;
    private static final int CLOSE_RADIUS = 18;
    private TextView mCloseView;

    private ImageView mIvBg;
    private VideoEndView mVideoEndView;
    private RelativeLayout mRlVideoEndView;
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;

    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;

    private static final int CLOSE_TEXT_SIZE = 18;

    private static final int VIDEO_VIEW_WIDTH = 313;
    private static final String TITLE_TEXT_COLOR = null;
    private static final String DESC_TEXT_COLOR = null;
    private static final String DOWNLOAD_TEXT_COLOR = null;
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int DOWNLOAD_TEXT_SIZE = 13;
    private static final int TITLE_TOP = 12;
    private static final int DESC_TOP = 4;
    private static final int INSTALL_HEIGHT = 33;
    private static final int INSTALL_WIDTH = 167;
    private static final int CLOSE_MARGIN = 15;
    private static final int SCORE_TOP = 27;
    private static final int PADDING = 34;
    private EndingElementView2 endingElementView;
    private UnifiedFeedBackView feedBackView;
    private String presetText = StringDecoder.decode(new byte[]{}, 196);
    private String presetLabel = Decrypter.decrypt2(new byte[]{}, 213);
    private String presetCaption = Decrypter.decrypt2(new byte[]{}, 150);
    /**
     * These hold the coordinates of the last ACTION_UP on this view, first local and then screen.
     * They stay 0 until the first release, and only the setBgClick listener reads them.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;
    /**
     * 构造函数
     * @param context 上下文对象
     */
    public LandscapeFullEndView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文对象
     * @param attrs 布局文件的属性集合
     */
    public LandscapeFullEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     * @param context 上下文对象
     * @param attrs 布局文件的属性集合
     * @param defStyleAttr
     */
    public LandscapeFullEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so all children exist before any setter is called.
        initView(context);
    }

    private void initView(Context context) {
        mIvBg = new ImageView(context);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(bgParams);
        // The background fills the whole view and is center-cropped, so a bitmap with another
        // aspect ratio is cut rather than stretched.
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mRlVideoEndView = new RelativeLayout(context);
        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 59)));
        // Text sizes and the star size reach VideoEndView as plain numbers, while tops, install
        // size and padding are converted through dip2px first. Each VideoEndView setter decides
        // which unit it expects.
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(Decrypter.decrypt2(new byte[]{}, 89));
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));

        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(Decrypter.decrypt2(new byte[]{}, 9));
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(Decrypter.decrypt2(new byte[]{}, 173));

        mVideoEndView.setAppSizeTextColor(StringDecoder.decode(new byte[]{}, 186));

        Drawable drawableStar = AssetsTool.getDrawable(context, Decrypter.decrypt2(new byte[]{}, 29));
        if (drawableStar != null) {
            // The drawable's minimum width and intrinsic height are scaled through dip2px as if
            // they were dp. When the asset is missing, setDownloadIcon is skipped.
            drawableStar.setBounds(0, 0, DensityUtils.dip2px(context, drawableStar.getMinimumWidth()),
                    DensityUtils.dip2px(context, drawableStar.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(drawableStar);
        }

        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));

        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);
        // The VideoEndView and the column that holds it use the same converted 313dp width and
        // full height, so the content fills the column exactly.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH), RelativeLayout.LayoutParams.MATCH_PARENT);
        mRlVideoEndView.addView(mVideoEndView, videoParams);
        mCloseView = new TextView(getContext());

        // The close button is a rounded 18-radius background with white 18dp text and 16 by 7 dp
        // padding around its label.
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, Decrypter.decrypt2(new byte[]{}, 57)));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder.decode(new byte[]{}, 140));
        LayoutParams closeLps = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close button is pinned top right with 15dp margins. It is added last in initView, so
        // it draws above the background and the column.
        closeLps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLps.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeLps.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeLps);
        endingElementView = new EndingElementView2(context);
        LayoutParams endParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ending element is centered at the bottom of the column, with 37.33dp side margins
        // and a 23dp bottom margin. Because it is added after the VideoEndView, it draws over it.
        endParams.leftMargin = DensityUtils.dip2px(context, 37.33F);
        endParams.rightMargin = DensityUtils.dip2px(context, 37.33F);
        endParams.bottomMargin = DensityUtils.dip2px(context, 23F);
        endParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        endParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRlVideoEndView.addView(endingElementView, endParams);
        // The add order sets the drawing order: background first, the right column next, and the
        // close button on top.
        addView(mIvBg);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH),RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRlVideoEndView, rightParams);
        addView(mCloseView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remember where the last touch was released, for the click analysis
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        // The fields are written before super.onTouchEvent, which starts the click on release, so
        // the click listener reads this touch's coordinates rather than the previous one's.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdTag(String dspName, String feedbackUrl, String newDspId) {
        // Forwards the three arguments, in the same order, to showFeedbackLogo.
        showFeedbackLogo(dspName, feedbackUrl, newDspId);
    }

    @Override
    public void setAppElement(ADItemData ADItemData, boolean isFeedbackUrl, String extraInfo) {
        // Skipped when endingElementView is null; initView sets it, so it is normally present.
        if (endingElementView != null) {
            endingElementView.setDataBg(ADItemData, isFeedbackUrl, extraInfo);
        }
    }

    @Override
    public void setAppSize(long appSize) {
        mVideoEndView.setAppSize(appSize);
    }

    @Override
    public void setBg(Bitmap bg) {
        mIvBg.setImageBitmap(bg);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        // Replaces this view's own click listener. A fresh Analysis is the fallback: if building
        // one from the stored coordinates and NativeManager throws, the callback still receives a
        // default Analysis.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis info = new Analysis();
                try {
                    info = Analysis
                        .defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(v))
                        .setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable e) {

                }

                // With a null listener the Analysis is still built, but no callback is made.
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, info);
                }
            }
        });
        // The same listener is also given to the VideoEndView icon, so icon taps and background
        // taps reach one callback.
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBtnClick(final OnADWidgetItemClickListener onViewClickListener) {
        mVideoEndView.setBtnClick(onViewClickListener);
    }

    @Override
    public void setBtnText(ADItemData info) {
        mVideoEndView.setBtnText(info);
    }

    @Override
    public void setCloseClick(OnClickListener onViewClickListener) {
        // Only the close button gets this listener, so taps on it do not run the background click
        // path and build no Analysis.
        mCloseView.setOnClickListener(onViewClickListener);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String downloadCount) {
        mVideoEndView.setDownloadCount(downloadCount);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] b, File file) {
        mVideoEndView.setIconGif(b, file);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setScoreState(boolean show) {
        mVideoEndView.setLlScoreState(show);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData info, String price) {
        // Always passes false as the third argument to VideoEndView.setVideoEndViewECommerce.
        mVideoEndView.setVideoEndViewECommerce(info, price, false);
    }

    public void showFeedbackLogo(final String position, final String url, final String dspName) {
        // Builds a feedback view from the arguments and adds it at the top left with 20dp margins,
        // above every child added so far. Each call adds another view, and feedBackView keeps only
        // the latest one.
        UnifiedFeedBackView.BuilderNewFeedBack builderNewFeedBack =
                new UnifiedFeedBackView.BuilderNewFeedBack(getContext(),
                        position, url, dspName);
        feedBackView = builderNewFeedBack.getSimpleView();
        LayoutParams layoutParams =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 20);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 20);
        addView(feedBackView, layoutParams);
    }

    @Override
    public View getView() {
        // The view itself is what callers attach, since it is both the IFullEndView and the
        // layout.
        return this;
    }
}
