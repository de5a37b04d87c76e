/*
 * Builds, in code, a vertically stacked and centered info block for an app. It holds a rounded
 * icon that can also play a GIF, a one-line title, a two-line description, a hidden middle text
 * line, and a horizontal score row of rating bar, download count and app size split by thin
 * dividers. Every child is created once through initView in the constructor. The public setters
 * only push data into those children or toggle their visibility, so they can run in any order
 * after construction. showRewardText swaps the description for the middle text, while
 * hideSixElement and setLlScoreState hide the score row with INVISIBLE.
 */
package com.vivo.ad.video.video;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class HalfBannerInfoView extends LinearLayout {
    private static final String TAG = HalfBannerInfoView.class.getSimpleName();
    /**
     * Starts GONE, and only showRewardText makes it visible. It sits between the description and
     * the score row because initMiddleText is called between those two addView calls.
     */
    private TextView mMiddleText;
    private BannerGifView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;

    private VivoRatingBar mRatingBar;
    private TextView mTvDownloadCount;
    private TextView mTvAppSize;
    private LinearLayout.LayoutParams mDescLayoutParams;
    private LinearLayout mLlScore;
    private LinearLayout.LayoutParams mTitleLayoutParams;
    private LinearLayout.LayoutParams mBtnLayoutParams;
    private LinearLayout.LayoutParams mScoreLayoutParams;
    private View mViewDivider;

    /**
     * The sizes, margins and radii below are dp values and are passed through DensityUtils.dip2px
     * before use; the color strings are decoded once, when the class loads.
     */
    private static final int TITLE_TOP = 17;
    private static final int TITLE_TEXT_SIZE = 22;
    private static final String TITLE_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 195);
    private static final int DESC_TOP = 10;
    private static final int DESC_TEXT_SIZE = 15;
    private static final String DESC_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 19);
    private static final int SCORE_TOP = 10;
    private static final int INSTALL_WIDTH = 200;
    private static final int INSTALL_HEIGHT = 41;
    private static final int INSTALL_TOP = 20;
    private static final int INSTALL_TEXT_SIZE = 16;
    private static final String  DOWNLOAD_TEXT_COLOR = Decrypter.decrypt2(new byte[]{}, 225);
    private static final String INSTALL_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 9);
    private static final String INSTALL_BG_COLOR = StringDecoder.decode(new byte[]{}, 246);
    private static final int INSTALL_BG_CORNER_RADIUS = 18;
    private static final int DOWNLOAD_TEXT_SIZE = 15;
    private static final int VIEW_PADDING = 34;
    private static final int ICON_WIDTH = 60;
    private static final int ICON_HEIGHT = 60;
    private static final int ICON_RADIUS = 16;
    private static final int BG_RADIUS = 16;

    private static final int DIVIDER_WIDTH = 1;
    private static final int DIVIDER_HEIGHT = 8;
    private static final int DIVIDER_LEFT = 8;
    private static final int DIVIER_RIGHT = 8;


    /**
     * 构造函数
     *  @param context 上下文对象
     */
    public HalfBannerInfoView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *  @param context 上下文对象
     * @param attrs 布局文件内定义的一些属性
     */
    public HalfBannerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *  @param context 上下文对象
     * @param attrs
     * @param defStyleAttr
     */
    public HalfBannerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors reach this call, so the child views exist before any setter can
        // run, and the setters rely on those fields being non-null.
        initView(context);
    }

    private void initView(Context context) {
        // Vertical orientation with centered gravity stacks the children top to bottom in the
        // order they are added below, and centers the whole block inside the view.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The icon is a BannerGifView given the 16dp corner radius after conversion, then sized 60
        // by 60 dp.
        mIvIcon = new BannerGifView(context,DensityUtils.dip2px(context, ICON_RADIUS));

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));
        mIvIcon.setLayoutParams(iconParams);

        mTvTitle = new TextView(context);

        mTitleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleLayoutParams.topMargin = DensityUtils.dip2px(context, TITLE_TOP);
        mTvTitle.setLayoutParams(mTitleLayoutParams);
        // The title is capped at 181dp wide and one line, ending in an ellipsis when longer. Font
        // padding is dropped so the 17dp top margin measures from the glyphs rather than the
        // font's extra space.
        mTvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine();
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 35), Typeface.NORMAL));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 228)));


        mTvDesc = new TextView(context);
        mDescLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDescLayoutParams.topMargin = DensityUtils.dip2px(context, DESC_TOP);
        mTvDesc.setLayoutParams(mDescLayoutParams);
        // The description size is converted to pixels first and set with COMPLEX_UNIT_PX, while
        // the title passes its dp unit to TextView; both come out density-scaled.
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DESC_TEXT_SIZE));
        mTvDesc.setMaxLines(2);
        // The description may be wider than the title: 181 + 79 = 260dp. It is at most two lines,
        // centered and drawn at 70% opacity.
        mTvDesc.setMaxWidth(DensityUtils.dip2px(context, 181 + 79));
        mTvDesc.setAlpha(0.7f);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 134)));

        // The score row lays its children out horizontally and centers them vertically, so the
        // rating bar, the dividers and the texts line up on one axis despite their different
        // heights.
        mLlScore = new LinearLayout(context);
        mLlScore.setOrientation(LinearLayout.HORIZONTAL);
        mLlScore.setGravity(Gravity.CENTER_VERTICAL);
        mScoreLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScoreLayoutParams.topMargin = DensityUtils.dip2px(context, SCORE_TOP);
        mLlScore.setLayoutParams(mScoreLayoutParams);

        mRatingBar = new VivoRatingBar(context);

        View vLeftDivider = new View(context);
        View vRightDivider = new View(context);

        String color = StringDecoder.decode(new byte[]{}, 157);

        // One LayoutParams object, 1 by 8 dp with 8dp side margins, is shared by both dividers, so
        // editing it changes both at once.
        LinearLayout.LayoutParams dividerLp =
                new LinearLayout.LayoutParams(DensityUtils.dip2px(context, DIVIDER_WIDTH),
                        DensityUtils.dip2px(context, DIVIDER_HEIGHT));
        dividerLp.leftMargin = DensityUtils.dip2px(context, DIVIDER_LEFT);
        dividerLp.rightMargin = DensityUtils.dip2px(context, DIVIER_RIGHT);
        vLeftDivider.setLayoutParams(dividerLp);
        vLeftDivider.setBackgroundColor(Color.parseColor(color));

        vRightDivider.setLayoutParams(dividerLp);
        vRightDivider.setBackgroundColor(Color.parseColor(color));
        mTvDownloadCount = new TextView(context);

        mTvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvDownloadCount.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 233)));
        Drawable drawableStar = AssetsTool.getDrawable(context,
                StringDecoder.decode(new byte[]{}, 214));
        if (drawableStar != null) {
            // The bounds treat the drawable's own minimum width and intrinsic height as dp and
            // scale them through dip2px. setCompoundDrawables draws using the bounds set here, so
            // this step is needed. When the asset is missing, the count shows without a star.
            drawableStar.setBounds(0, 0, DensityUtils.dip2px(context, drawableStar.getMinimumWidth()),
                    DensityUtils.dip2px(context, drawableStar.getIntrinsicHeight()));
            mTvDownloadCount.setCompoundDrawables(null, null, drawableStar, null);
            mTvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        mTvAppSize = new TextView(context);

        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 71)));
        // Row order is rating bar, divider, download count, divider, app size.
        mLlScore.addView(mRatingBar);
        mLlScore.addView(vLeftDivider);
        mLlScore.addView(mTvDownloadCount);
        mLlScore.addView(vRightDivider);
        mLlScore.addView(mTvAppSize);

        mBtnLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mBtnLayoutParams.topMargin = DensityUtils.dip2px(context, INSTALL_TOP);

        // The add order fixes the vertical order: icon, title, description, then the middle text
        // added inside initMiddleText, then the score row last.
        addView(mIvIcon);
        addView(mTvTitle);
        addView(mTvDesc);
        initMiddleText();
        addView(mLlScore);        
    }
    
    /**
     * Creates the reward line: one line, 18dp, bold, with 10dp side padding and an end ellipsis.
     * It is added as GONE so it takes no space until showRewardText runs.
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), DESC_TOP);
        mMiddleText.setLayoutParams(layoutParams);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0,
                DensityUtils.dip2px(getContext(), 10), 0);
        mMiddleText.setVisibility(GONE);
        addView(mMiddleText, layoutParams);
    }

    public TextView getDescView(){
        return mTvDesc;
    }

    public TextView getTvTitle(){
        return mTvTitle;
    }

    /**
     * Uses INVISIBLE, like setLlScoreState(false), so the row keeps its height and the centered
     * block above it does not shift.
     */
    public void hideSixElement(){
        mLlScore.setVisibility(INVISIBLE);
    }

    public void setAppSize(long appSize) {
        try {
            // Integer division by 1024 happens before the decoded suffix is appended. For example,
            // 5,000,000 becomes 4882, and any value under 1024 becomes 0. Any exception is
            // swallowed, which leaves the previous text in place.
            mTvAppSize.setText(appSize / 1024 + StringDecoder.decode(new byte[]{}, 80));
        } catch (Exception e) {

        }

    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    public void setDownloadCount(String downloadCount) {
        mTvDownloadCount.setText(downloadCount);
    }

    public void setIcon(Bitmap icon) {
        mIvIcon.setImageBitmap(icon);
    }

    /**
     * Does nothing when the listener is null, so an earlier listener stays in place. Otherwise it
     * wraps the listener so that icon taps forward the view and the Analysis unchanged.
     */
    public void setIconClick(final OnADWidgetItemClickListener onViewClickListener) {
        if (onViewClickListener != null && mIvIcon != null) {

            mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    onViewClickListener.onClick(view, analysis);
                }
            });
        }
    }

    public void setIconGif(byte[] b, File file) {
        // The bytes and file go straight to BannerGifView.decode, which decides what the icon
        // shows.
        mIvIcon.decode(b, file);
    }

    public void setLlScoreState(boolean show) {
        // false gives INVISIBLE rather than GONE, so toggling keeps the block's height and the
        // centered children above never move.
        if (show) {
            mLlScore.setVisibility(VISIBLE);
        } else {
            mLlScore.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    
    
    /**
     * Shows the styled text and sets the description GONE. No method here makes the description
     * visible again, so setDesc after this call changes text that stays hidden.
     */
    public void showRewardText(SpannableStringBuilder value) {
        mMiddleText.setText(value);
        mMiddleText.setVisibility(VISIBLE);
        mTvDesc.setVisibility(GONE);
    }
}
