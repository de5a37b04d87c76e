/*
 * Builds a two-row ad footer: a top row with the app name, developer and version separated by thin
 * vertical dividers, and a bottom row of three underlined links that each open a
 * privacy/permission dialog. The constructors build every child view in initView, but no colors or
 * app details are applied until setDataBg runs. setDataBg stores the ad item and source string
 * that later link clicks reuse, then either hides the whole view or picks the light or dark color
 * set, after which setData fills in the app details. Colors and link labels come from decoder
 * calls, and the colors are parsed with Color.parseColor.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

/**
 * 白色或者黑色背景均可使用，两行结构
 */
public class EndingElementView2 extends LinearLayout {

    private TextView tvAppName;

    private TextView tvDeveloper;

    private TextView tvVersion;

    private TextView tvPermission;

    private TextView tvPrivacy;

    private TextView tvDescription;

    private View viewFirst;

    private View viewSecond;

    private View viewThird;

    private View viewFourth;

    /**
     * Ad item stored by setDataBg and passed to each dialog built in showPrivacyDialog; it is null
     * until setDataBg is called.
     */
    private ADItemData mAdItemData;

    private PrivacyPermissionDialog privacyPermissionDialog;

    /**
     * Source string taken from setDataBg's pos argument and forwarded unchanged to each dialog.
     */
    private String mSourceAppend;

    public EndingElementView2(Context context) {
        this(context, null);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here, so the vertical, centered layout and its child views exist
     * right after construction, whichever constructor a caller or layout inflater uses.
     */
    public EndingElementView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context){
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        // Dropping font padding keeps the 9dp text rows compact, so the 10dp dividers line up with
        // the text height.
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // App name and developer stay on one line and are cut with an ellipsis at 5 and 10 ems
        // respectively, so long values cannot push the version off the top row.
        tvAppName.setMaxLines(1);
        tvAppName.setMaxEms(5);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(10);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // OR-ing in the underline flag keeps any paint flags the TextView already has while
        // marking the three labels as links.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(StringDecoder.decrypt2(new byte[]{}, 227));
        tvPrivacy.setText(Decrypter.decrypt2(new byte[]{}, 134));
        tvDescription.setText(StringDecoder.decrypt2(new byte[]{}, 32));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One params object is shared by all four dividers, giving each a 1dp by 10dp bar with 5dp
        // on each side; the dividers get no color until setDataBg picks a palette.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParams.height = DensityUtils.dip2px(context, 10.0F);
        lineParams.width = DensityUtils.dip2px(context, 1.0F);
        lineParams.leftMargin = DensityUtils.dip2px(context, 5.0F);
        lineParams.rightMargin = DensityUtils.dip2px(context, 5.0F);

        // Top row order is name, divider, developer, divider, version.
        LinearLayout llAppInfo = new LinearLayout(context);
        llAppInfo.setGravity(Gravity.CENTER);
        llAppInfo.setOrientation(HORIZONTAL);
        llAppInfo.addView(tvAppName);
        llAppInfo.addView(viewFirst, lineParams);
        llAppInfo.addView(tvDeveloper);
        llAppInfo.addView(viewSecond, lineParams);
        llAppInfo.addView(tvVersion);
        addView(llAppInfo, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Bottom row order is privacy, divider, permission, divider, description, which differs
        // from the link-type numbering used by the click handlers.
        LinearLayout llPermissionInfo = new LinearLayout(context);
        llPermissionInfo.setGravity(Gravity.CENTER);
        llPermissionInfo.setOrientation(HORIZONTAL);
        llPermissionInfo.addView(tvPrivacy);
        llPermissionInfo.addView(viewThird, lineParams);
        llPermissionInfo.addView(tvPermission);
        llPermissionInfo.addView(viewFourth, lineParams);
        llPermissionInfo.addView(tvDescription);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dp top margin separates the link row from the app info row.
        layoutParams.topMargin = DensityUtils.dip2px(context, 5.0F);
        addView(llPermissionInfo, layoutParams);

        // Each link passes its own type to showPrivacyDialog: permission 1, privacy 0, description
        // 2, matching the codes documented there.
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * Fills the top row from the app info. When the item or its app info is null, the labels keep
     * whatever text they had before. The pos argument is not used.
     */
    private void setData(ADItemData adItemData, String pos){
        if (adItemData != null && adItemData.getNormalAppInfo() != null){
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // The version label is a decoded prefix concatenated directly with the version name.
            tvVersion.setText(Decrypter.decrypt2(new byte[]{}, 44) +normalAppInfo.getVersionName());
        }
    }

    /**
     * Dark palette: one text color for all six labels and one divider color for all four bars,
     * applied before the data so the view is fully styled when the text appears. Color.parseColor
     * throws IllegalArgumentException if a decoded string is not a valid color.
     */
    private void setDataBlackBg(ADItemData adItemData, String pos){
        String textColor = Decrypter.decrypt2(new byte[]{}, 140);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String viewColor = StringDecoder.decrypt2(new byte[]{}, 209);
        viewFirst.setBackgroundColor(Color.parseColor(viewColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewColor));
        viewThird.setBackgroundColor(Color.parseColor(viewColor));
        viewFourth.setBackgroundColor(Color.parseColor(viewColor));

        setData(adItemData, pos);
    }

    /**
     * Light palette, identical in structure to setDataBlackBg but with its own text and divider
     * color strings.
     */
    private void setDataWhiteBg(ADItemData adItemData, String pos){
        String textColor = StringDecoder.decrypt2(new byte[]{}, 230);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String viewColor = Decrypter.decrypt2(new byte[]{}, 113);
        viewFirst.setBackgroundColor(Color.parseColor(viewColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewColor));
        viewThird.setBackgroundColor(Color.parseColor(viewColor));
        viewFourth.setBackgroundColor(Color.parseColor(viewColor));

        setData(adItemData, pos);
    }

    /**
     * 显示权限隐私弹窗
     * @param linkType 0 隐私，1 权限，2 描述
     */
    private void showPrivacyDialog(int linkType) {
        // A new dialog is built on each click from the values setDataBg stored, so a click before
        // setDataBg passes a null ad item and a null source.
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(linkType);
        }
    }

    /**
     * Entry point for callers. It stores the item and source first so the links use the latest
     * values, then either styles and fills the view or hides it.
     */
    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String pos) {
        mAdItemData = adItemData;
        mSourceAppend = pos;
        // When the check passes, isWhiteBg picks the light or dark palette. This branch does not
        // touch visibility, so a view hidden by an earlier call stays gone.
        if(FiveElementCheckUtil.shouldShowElement(adItemData)){
            if (isWhiteBg){
                setDataWhiteBg(adItemData, pos);
            }else {
                setDataBlackBg(adItemData, pos);
            }
        }else {
            // GONE removes the view from layout entirely rather than leaving blank space.
            setVisibility(GONE);
        }
    }
}
