/*
 * Renders a horizontal row of star images that shows a fractional score. initView loads the empty,
 * full and half star bitmaps, takes the star size from the empty bitmap, sets a default of five of
 * five stars and builds the row. setRating clamps the score and rebuilds every child, while
 * onMeasure reports a width computed from the star count, size and gap. setFirstNoMargin only
 * affects rows built after it, so it must come before a setRating call to take effect.
 */
package com.vivo.ad.video.video;

import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 星级评分条。
 *
 */
public class VivoRatingBar extends LinearLayout {

    /**
     * 默认的评分数量。
     */
    private static final int DEFAULT_RATING_COUNT = 5;

    /**
     * 默认的选中的评分数量。
     */
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;

    /**
     * 评分分隔宽度。
     */
    private static final int RATING_DIVIDER = 3;

    /**
     * 评分分隔宽度。
     */
    private int mRatingDivider;

    /**
     * 评分星星宽度。
     */
    private int mRatingWidth;

    /**
     * 评分星星高度。
     */
    private int mRatingHeight;

    /**
     * 评分星星图片。
     */
    private Bitmap mRatingBitmap;

    /**
     * 选中评分星星图片。
     */
    private Bitmap mFullRatingBitmap;

    /**
     * 半选中评分星星图片。
     */
    private Bitmap mHalfRatingBitmap;

    /**
     * 评分星星数量。
     */
    private int mRatingCount;

    /**
     * 选中评分星星数量。
     */
    private float mSelectedRatingCount;


    /**
     * When true, the first star gets no left gap; only initRating reads it, while building the
     * row.
     */
    private boolean mFirstNoMargin = false;

    public VivoRatingBar(Context context) {
        this(context, null);
    }

    public VivoRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图。
     * @param context 上下文。
     */
    private void initRating(Context context) {
        ImageView singleRatingView;
        LayoutParams layoutParams;
        int i = 0;
        // Star i (counting from 0) is full when the score exceeds i+1, empty below i+0.3, half
        // within [i+0.3, i+0.7], and full above i+0.7. For a score of 4.5, stars 0 to 3 are full
        // and star 4 is half; at 4.2 star 4 is empty, and at 4.8 it is full.
        while (i < mRatingCount) {
            singleRatingView = new ImageView(context);
            layoutParams = new LayoutParams(mRatingWidth, mRatingHeight);
            if(!mFirstNoMargin || i > 0){
                layoutParams.leftMargin = mRatingDivider;
            }

            if (mSelectedRatingCount > i + 1) {
                singleRatingView.setImageBitmap(mFullRatingBitmap);
            } else if (mSelectedRatingCount < 0.3f + i) {
                singleRatingView.setImageBitmap(mRatingBitmap);
            } else if (mSelectedRatingCount >= 0.3f + i && mSelectedRatingCount <= 0.7f + i) {
                singleRatingView.setImageBitmap(mHalfRatingBitmap);
            } else {
                singleRatingView.setImageBitmap(mFullRatingBitmap);
            }
            addView(singleRatingView, layoutParams);

            i++;
        }
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        mRatingBitmap = AssetsTool.getBitmap(context, Decrypter.decrypt2(new byte[]{},
                        220));
        mFullRatingBitmap = AssetsTool.getBitmap(context, Decrypter.decrypt2(new byte[]{},
                        32));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, Decrypter.decrypt2(new byte[]{},
                        8));
        // Star size starts as the empty-star bitmap's pixel size, so that bitmap must load;
        // setRatingSize can override it later.
        mRatingWidth = mRatingBitmap.getWidth();
        mRatingHeight = mRatingBitmap.getHeight();
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);
        // Runs after the fields above are set, since initRating reads the count, size, gap and
        // score.
        initRating(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width ignores the parent's spec: with five stars it is 10 + 5 × star width + 4 × gap,
        // the four gaps lying between stars; height is one star's height.
        setMeasuredDimension(
                10 + mRatingWidth * mRatingCount + (mRatingCount - 1) * mRatingDivider, mRatingHeight);
    }

    public void setFirstNoMargin(boolean noMargin) {
        mFirstNoMargin = noMargin;
    }

    /**
     * 设置当前评分。
     * @param rating 评分。
     */
    public void setRating(float rating) {
        // With five stars, scores above 5 are capped at 5 and any score below 4 is raised to 4, so
        // the shown value stays within [4, 5].
        if (rating > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else if (rating < 4) {
            mSelectedRatingCount = 4;
        } else {
            mSelectedRatingCount = rating;
        }
        // Without removing the old children, the rebuild would append a second row of stars.
        removeAllViews();
        initRating(getContext());
    }

    public void setRatingSize(int min, int max) {
        // min becomes the star width and max the star height, both converted from dp; non-positive
        // values keep the old size but still request a layout.
        if (min > 0 && max > 0) {
            mRatingWidth = DensityUtils.dip2px(getContext(), min);
            mRatingHeight = DensityUtils.dip2px(getContext(), max);
        }
        requestLayout();
    }

}
