/*
 * Lays out one centred row of ad app details: name, developer and version, followed by underlined
 * privacy, permission and description links, with a thin divider view between each pair. setDataBg
 * is the entry point: it stores the ad item and source for later dialogs, hides the row when
 * FiveElementCheckUtil rejects the item, and otherwise applies a white- or black-background colour
 * set before filling the texts from the item's NormalAppInfo. Tapping a link opens a new
 * PrivacyPermissionDialog with a type number for that link. The two setRewardHalfBanner methods
 * tighten the width limits of the texts for particular layouts.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

/**
 * @Desc: {五要素相关的view}
 */

public class EndingElementView extends LinearLayout {

    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    /**
     * Divider views in child order between the six texts; the background setters colour all five
     * alike.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    private View viewFifth;
    /**
     * Set by setDataBg and passed to each PrivacyPermissionDialog; both are null until that call.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    public EndingElementView(Context context) {
        this(context, null);
    }

    public EndingElementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // Name is capped at 5 ems and developer at 10 ems, each on one line with a trailing
        // ellipsis; version and the links get no cap here.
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

        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(Decrypter.decrypt2(new byte[]{}, 108));
        tvPrivacy.setText(Decrypter.decrypt2(new byte[]{}, 43));
        tvDescription.setText(Decrypter.decrypt2(new byte[]{}, 197));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);
        viewFifth = new View(context);

        // One LayoutParams object serves all five dividers: 1 dp wide, 10 dp tall, 5 dp margin on
        // each side.
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineLayoutParams.height = DensityUtils.dip2px(context, 10);
        lineLayoutParams.width = DensityUtils.dip2px(context, 1);
        lineLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        addView(tvAppName);
        addView(viewFirst, lineLayoutParams);
        addView(tvDeveloper);
        addView(viewSecond, lineLayoutParams);
        addView(tvVersion);
        addView(viewThird, lineLayoutParams);
        // Privacy comes before permission in the row, although permission is created first above.
        addView(tvPrivacy);
        addView(viewFourth, lineLayoutParams);
        addView(tvPermission);
        addView(viewFifth, lineLayoutParams);
        addView(tvDescription);

        setPrivacyListener();
    }

    /**
     * Fills name, developer and version; the version gets a fixed prefix before getVersionName().
     * An exception while reading the info is swallowed, so texts set before it keep the new value
     * and the rest keep their old one.
     */
    private void setData(ADItemData adItemData, String source) {
        if (adItemData == null || adItemData.getNormalAppInfo() == null) {
            return;
        }
        try {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            tvVersion.setText(StringDecoder.decode(new byte[]{}, 220) + normalAppInfo.getVersionName());
        } catch (Exception e) {
        }

    }

    /**
     * Returns before any colour change when the item or its app info is null; otherwise applies
     * one colour to all six texts and another to the dividers, then fills the texts.
     */
    private void setDataBlackBg(ADItemData adItemData, String source) {
        if (adItemData == null || adItemData.getNormalAppInfo() == null) {
            return;
        }
        String alClor = Decrypter.decrypt2(new byte[]{}, 16);
        tvAppName.setTextColor(Color.parseColor(alClor));
        tvDeveloper.setTextColor(Color.parseColor(alClor));
        tvVersion.setTextColor(Color.parseColor(alClor));
        tvPermission.setTextColor(Color.parseColor(alClor));
        tvPrivacy.setTextColor(Color.parseColor(alClor));
        tvDescription.setTextColor(Color.parseColor(alClor));
        String alColor = StringDecoder.decode(new byte[]{}, 183);
        viewFirst.setBackgroundColor(Color.parseColor(alColor));
        viewSecond.setBackgroundColor(Color.parseColor(alColor));
        viewThird.setBackgroundColor(Color.parseColor(alColor));
        viewFourth.setBackgroundColor(Color.parseColor(alColor));
        viewFifth.setBackgroundColor(Color.parseColor(alColor));

        setData(adItemData, source);
    }

    /**
     * Unlike the black variant, colours are applied before any null check, so they change even
     * when setData then returns early.
     */
    private void setDataWhiteBg(ADItemData adItemData, String source) {
        String alClor = StringDecoder.decode(new byte[]{}, 218);
        tvAppName.setTextColor(Color.parseColor(alClor));
        tvDeveloper.setTextColor(Color.parseColor(alClor));
        tvVersion.setTextColor(Color.parseColor(alClor));
        tvPermission.setTextColor(Color.parseColor(alClor));
        tvPrivacy.setTextColor(Color.parseColor(alClor));
        tvDescription.setTextColor(Color.parseColor(alClor));
        String alColor = Decrypter.decrypt2(new byte[]{}, 82);
        viewFirst.setBackgroundColor(Color.parseColor(alColor));
        viewSecond.setBackgroundColor(Color.parseColor(alColor));
        viewThird.setBackgroundColor(Color.parseColor(alColor));
        viewFourth.setBackgroundColor(Color.parseColor(alColor));
        viewFifth.setBackgroundColor(Color.parseColor(alColor));
        setData(adItemData, source);
    }

    /**
     * Type numbers passed to the dialog: privacy 0, permission 1, description 2.
     */
    private void setPrivacyListener() {
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * A new dialog is built on every tap from the item and source stored by setDataBg.
     */
    private void showPrivacyDialog(int type) {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(type);
        }
    }

    public void setDataBg(ADItemData adItemData, boolean whiteBg, String source) {
        mAdItemData = adItemData;
        mSourceAppend = source;
        // When the check fails the row is set to GONE; when it passes, visibility is not touched
        // here, so a row hidden by an earlier call stays hidden.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (whiteBg) {
                setDataWhiteBg(adItemData, source);
            } else {
                setDataBlackBg(adItemData, source);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Overrides the initView caps: name 4 ems, developer 6, and version limited to 27 dp wide and
     * 9 ems on one line with an ellipsis.
     */
    public void setRewardHalfBannerStyle103() {
        tvDeveloper.setMaxEms(6);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(),  27));
        tvVersion.setMaxEms(9);
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

    /**
     * Like style 103 but developer may use 8 ems and version up to 52 dp wide, and no ems cap is
     * set for version.
     */
    public void setRewardHalfBannerStyle3() {
        tvDeveloper.setMaxEms(8);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(), 52));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }
}
