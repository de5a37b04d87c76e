/*
 * Builds a horizontal strip of star images, a thin separator, a single-line download text and a
 * small icon, all created once in initView from each constructor. The star bitmaps are loaded from
 * assets first, because initRating gives every star the empty-state bitmap when it creates it.
 * Calls to setRating then swap each star's bitmap between full, half and empty according to the
 * rating.
 */
package com.vivo.ad.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

public class RatingDownloadView extends LinearLayout {

    /**
     * Gap between stars, in dp. initView converts it to pixels, and initRating uses it as each
     * star's left margin.
     */
    private static final int RATING_DIVIDER = 3;
    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;

    private int mRatingCount;
    private float mSelectedRatingCount;
    private int mRatingDivider;
    private TextView mDownloadText;
    /**
     * The array is sized to the default count, and initRating fills indexes 0 to mRatingCount - 1.
     * So mRatingCount cannot exceed 5.
     */
    private ImageView[] mRatingStars = new ImageView[DEFAULT_RATING_COUNT];

    /**
     * Bitmap for an empty star. Every star starts with it, and setRating uses it for a small
     * remainder.
     */
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;

    @TargetApi(21)
    public RatingDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatingDownloadView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Adds mRatingCount stars of 12x11dp each, storing star i at index i. mRatingCount,
     * mRatingBitmap and mRatingDivider must already be set, which initView does before calling
     * this.
     */
    private void initRating(Context context){
        for (int i = 0 ; i < mRatingCount ; i ++){
            ImageView tempImage = new ImageView(context);
            tempImage.setImageBitmap(mRatingBitmap);
            tempImage.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(getContext(),
                    12), DensityUtils.dp2px(getContext(),11));
            layoutParams.leftMargin = mRatingDivider;
            mRatingStars[i] = tempImage;
            addView(tempImage, layoutParams);
        }

    }

    private void initView(Context context){
        setOrientation(RatingDownloadView.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 74));
        mFullRatingBitmap = AssetsTool.getBitmap(context, Decrypter.decode(new byte[]{}, 200));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 46));
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        // 3dp converted to pixels once and reused for every star.
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);
        initRating(getContext());

        // 1x6dp separator with 6dp on each side, between the stars and the download text.
        ImageView tempImage = new ImageView(context);
        tempImage.setBackgroundColor(Color.parseColor(Decrypter.decode(new byte[]{}, 152)));
        tempImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams outParams = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 6));
        outParams.setMargins(DensityUtils.dip2px(context, 6), 0, DensityUtils.dip2px(context, 6),
                0);
        addView(tempImage, outParams);

        // Stays empty until setDownloadStr is called.
        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(Color.parseColor(Decrypter.decode(new byte[]{}, 71)));
        mDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDownloadText.setSingleLine();
        addView(mDownloadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Trailing 9x9dp icon with 2dp margins on every side.
        ImageView downLoadImage = new ImageView(context);
        downLoadImage.setScaleType(ImageView.ScaleType.FIT_XY);
        downLoadImage.setImageDrawable(AssetsTool.getDrawable(context, Decrypter.decode(new byte[]{}, 106)));
        int margin = DensityUtils.dip2px(context, 2);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, 9),
                DensityUtils.dip2px(context, 9));
        layoutParams.setMargins(margin, margin, margin, margin);
        addView(downLoadImage, layoutParams);
    }

    public void setDownloadStr(String downloadStr){
        mDownloadText.setText(downloadStr);
    }

    /**
     * Clamps the rating to mRatingCount and fills whole stars, then chooses the next star from the
     * remainder. For example, 3.5 gives fullCount 3 and fills stars 0 to 2, and the 0.5 remainder
     * makes star 3 half. A rating of 7 clamps to 5, so all stars are full. Stars after index
     * fullCount keep whatever bitmap they had before.
     */
    public void setRating(float rating) {
        if (rating > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else {
            mSelectedRatingCount = rating;
        }
        int fullCount = (int) Math.floor(mSelectedRatingCount);
        for(int i = 0 ; i < fullCount ; i++){
            mRatingStars[i].setImageBitmap(mFullRatingBitmap);
        }


        // 减去整数的部分，计算剩余的小数部分
        if(fullCount < mRatingCount){
            float residue = mSelectedRatingCount - fullCount;
            // A remainder below 0.3 shows empty, 0.3 up to 0.7 shows half, and 0.7 or more shows
            // full. For example, 4.8 gives 4 full stars plus a full fifth star.
            if(residue < 0.3f){
                mRatingStars[fullCount].setImageBitmap(mRatingBitmap);
            }else if(residue >= 0.3f && residue < 0.7f){
                mRatingStars[fullCount].setImageBitmap(mHalfRatingBitmap);
            }else{
                mRatingStars[fullCount].setImageBitmap(mFullRatingBitmap);
            }
        }

    }
}
