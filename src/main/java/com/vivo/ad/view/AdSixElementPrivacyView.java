/*
 * Shows one row of app details under an ad: the app size, a divider, the developer name, another
 * divider, and a privacy-and-permission view. The constructors all chain to the three-argument
 * one, which sets padding and gravity and builds the row once. setAdItemData always passes the ad
 * and token to the privacy view. It then fills the size and developer texts and shows the row only
 * when FiveElementCheckUtil accepts the ad; otherwise it hides the whole row.
 */
package com.vivo.ad.view;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

/**
 * 展示应用大小、开发商、隐私等内容，这个View展示与不展示需要判断。并不是所有类型的广告都会有这个View展示
 */
public class AdSixElementPrivacyView extends LinearLayout {
    private TextView mTvSize;
    private int realWidth;
    private TextView tvDeveloper;
    private int mMaxWidth;
    /**
     * Public so that hosts can reach the privacy view directly; setAdItemData also feeds it data.
     */
    public PrivacyAndPermission mPrivacyAndPermission;

    public AdSixElementPrivacyView(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mMaxWidth = DensityUtils.dp2px(context, 147f);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils.dip2px(getContext(), 6f), 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }

    private void setBottomPrivacy(Context context) {
        //size
        mTvSize = new TextView(context);
        // The size text color is parsed by ColorUtil from a decoded string, at 9dp to match the
        // other texts in the row.
        mTvSize.setTextColor(ColorUtil.parseColor(Decrypter.decrypt(new byte[]{}, 128)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        addView(mTvSize);
        //竖线
        View v1 = new View(context);
        // The divider is 1dp wide and 8dp high, with 4dp on each side, and is centered vertically
        // between the texts.
        LayoutParams lp1 = new LayoutParams(DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8));
        lp1.leftMargin = DensityUtils.dip2px(context, 4f);
        lp1.rightMargin = DensityUtils.dip2px(context, 4f);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        v1.setBackgroundColor(Color.parseColor(Decrypter.decrypt(new byte[]{}, 5)));
        addView(v1, lp1);

        //开发商
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        // With weight 1, the developer name takes the width the other children leave free, and it
        // is cut with an ellipsis at the end on a single line, so long names cannot push the
        // privacy view out of the row.
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 168)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setLayoutParams(lp2);
        addView(tvDeveloper);

        //竖线
        View v2 = new View(context);
        LayoutParams lp3 = new LayoutParams(DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8));
        lp3.leftMargin = DensityUtils.dip2px(context, 4f);
        lp3.rightMargin = DensityUtils.dip2px(context, 4f);
        lp3.gravity = Gravity.CENTER_VERTICAL;
        v2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 210)));
        addView(v2, lp3);


        //权限与隐私
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        // The privacy view uses the same 9dp text size as the size and developer texts and gets a
        // generated id.
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(Decrypter.decrypt(new byte[]{}, 178)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdItemData(ADItemData adItemData, String token) {
        // The privacy view receives the data even when the row is hidden below.
        this.mPrivacyAndPermission.setAdItemData(adItemData, token);
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            setVisibility(VISIBLE);
            // The raw size is divided by 1024 and truncated, then raised to at least 1. For
            // example, 5,242,880 gives 5120, and 700 gives 0, which is shown as 1. A decoded unit
            // suffix is appended.
            int size = (int) (normalAppInfo.getSize() / 1024);
            if (size <= 0) size = 1;
            mTvSize.setText(size + Decrypter.decrypt(new byte[]{}, 206));
            tvDeveloper.setText(normalAppInfo.getDeveloper());
        } else {
            // Hides the whole row, including the privacy view that just received data.
            setVisibility(GONE);
        }
    }


}
