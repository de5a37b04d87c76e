/*
 * Builds one horizontal row of small app-detail labels for an ad and fills it from the ad's app
 * info. Construction adds, in order, a name label, a version label, a size label and a developer
 * label, each followed by a thin vertical divider, and ends with a PrivacyAndPermission view.
 * setAdItemData always passes the ad to that privacy view. It then either fills the labels and
 * shows the row, or hides the whole row when FiveElementCheckUtil.shouldShowElement rejects the
 * ad.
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

public class AdSixElementPrivacyView1 extends LinearLayout {
    public AdSixElementPrivacyView1(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TextView mTvName;
    private TextView tvDeveloper;
    private TextView mTvSize;
    private TextView mTvVersion;
    public PrivacyAndPermission mPrivacyAndPermission;

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These self-assigned wrap-content params apply when a parent adds this view without
        // supplying params of its own.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }


    /**
     * Children are added in display order, so in this horizontal row each addView places the next
     * item to the right of the previous one. Every label uses 9dp single-line text. Every divider
     * is 1dp wide and 8dp tall, has 4dp of space on each side and is centred vertically.
     */
    private void setBottomPrivacy(Context context) {
        mTvName = new TextView(context);
        mTvName.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 247)));
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // setMaxEms(2) caps the name at about two ems of width, and longer names are cut with an
        // ellipsis at the end.
        mTvName.setMaxEms(2);
        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvName);
        View name_div = new View(context);
        // dip2px converts dp to pixels for the screen density, so the divider keeps the same
        // physical size on different screens.
        LayoutParams divLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        divLayoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        divLayoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        divLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        name_div.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 22)));
        addView(name_div, divLayoutParams);

        mTvVersion = new TextView(context);
        mTvVersion.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 5)));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The version label is also capped at two ems, but it sets no ellipsize, so text that does
        // not fit is clipped without an ellipsis.
        mTvVersion.setMaxEms(2);
        mTvVersion.setSingleLine();
        addView(mTvVersion);
        View version_div = new View(context);
        LayoutParams versionLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        versionLayoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        versionLayoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        versionLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        version_div.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 58)));
        addView(version_div, versionLayoutParams);

        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 88)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The size label allows up to five ems, which is wider than the name and version labels.
        mTvSize.setMaxEms(5);
        mTvSize.setSingleLine();
        addView(mTvSize);
        View size_div = new View(context);
        LayoutParams sizeLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        sizeLayoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        sizeLayoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        sizeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        size_div.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 99)));
        addView(size_div, sizeLayoutParams);

        // Weight 1 lets the developer label take the width left over in the row after the other
        // children, and long developer text ends in an ellipsis.
        LayoutParams developerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 130)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setMaxEms(3);
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setLayoutParams(developerLayoutParams);
        addView(tvDeveloper);

        View developer_div = new View(context);
        LayoutParams developerDivLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        developerDivLayoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        developerDivLayoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        developerDivLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        developer_div.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 117)));
        addView(developer_div, developerDivLayoutParams);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        // The privacy view gets its own colour and the same size value, 9, as the labels.
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(new byte[]{}, 232)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The privacy view is updated before the check, so it receives the ad even when the row ends
     * up hidden.
     */
    public void setAdItemData(ADItemData adItemData, String traceId) {
        mPrivacyAndPermission.setAdItemData(adItemData, traceId);
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            setVisibility(VISIBLE);
            // The size is divided by 1024, truncated, and then raised to at least 1. For example,
            // 500 gives 0 and is raised to 1, while 3000 gives 2.
            int size = (int) (normalAppInfo.getSize() / 1024);
            if (size <= 0) {
                size = 1;
            }
            mTvSize.setText(size + StringDecoder.decode(new byte[]{}, 130));
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            mTvName.setText(normalAppInfo.getName());
            // The version label shows a fixed prefix followed by the version name.
            mTvVersion.setText(Decrypter.decrypt2(new byte[]{}, 253) + normalAppInfo.getVersionName());
        } else {
            // GONE removes the row from layout entirely, so it takes up no space while hidden.
            setVisibility(GONE);
        }
    }

}
