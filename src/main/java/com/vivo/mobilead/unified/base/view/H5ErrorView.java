/*
 * Builds an error panel for a failed page load: a centred vertical column with an image loaded
 * from assets, a white description line, and a white retry text with a drawable background. All
 * views are created and laid out once in the constructor. The only hook is setReryClickListener,
 * which attaches the caller's handler to the retry text.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

public class H5ErrorView extends LinearLayout {

    private ImageView mIvError;
    private TextView mTvErrorDesc;
    private TextView mTvErrorRetry;

    public H5ErrorView(Context context) {
        this(context, null);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path reaches this one, so initView always runs and the three child fields
     * are never null after construction.
     */
    public H5ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER);

        mIvError = new ImageView(context);
        mTvErrorDesc = new TextView(context);
        mTvErrorRetry = new TextView(context);

        Bitmap errorBg = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 151));
        mIvError.setImageBitmap(errorBg);
        // The image is fixed at 65x70dp. The description sits 30dp below it, and the retry text
        // sits 20dp below the description.
        LinearLayout.LayoutParams ivErrorParams = new LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70));
        mTvErrorDesc.setText(StringDecoder.decode(new byte[]{}, 156));
        mTvErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvErrorDesc.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams tvErrorDescParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvErrorDescParams.topMargin = DensityUtils.dip2px(context, 30);
        mTvErrorRetry.setText(StringDecoder.decode(new byte[]{}, 227));
        mTvErrorRetry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvErrorRetry.setTextColor(Color.WHITE);
        mTvErrorRetry.setBackground(DynamicUtil.getDynamicDrawable(context, 20.67f, Decrypter.decrypt2(new byte[]{}, 43)));
        // Padding of 12.67dp top and bottom and 69.71dp left and right wraps the retry text, which
        // makes the button much wider than its label.
        int paddingTb = DensityUtils.dip2px(context, 12.67f);
        int paddingLr = DensityUtils.dip2px(context, 69.71f);
        mTvErrorRetry.setPadding(paddingLr, paddingTb, paddingLr, paddingTb);
        LinearLayout.LayoutParams tvErrorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvErrorParams.topMargin = DensityUtils.dip2px(context, 20);

        addView(mIvError, ivErrorParams);
        addView(mTvErrorDesc, tvErrorDescParams);
        addView(mTvErrorRetry, tvErrorParams);

    }


    /**
     * Replaces any earlier click handler on the retry text. Passing null removes the handler.
     */
    public void setReryClickListener(View.OnClickListener listener) {
        if (mTvErrorRetry != null) {
            mTvErrorRetry.setOnClickListener(listener);
        }
    }

}
