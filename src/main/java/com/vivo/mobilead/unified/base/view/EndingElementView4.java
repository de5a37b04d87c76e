/*
 * Builds a two-row footer of app details for an ad. The first row shows the app name, developer
 * and version, separated by thin vertical dividers. The second row holds three underlined labels,
 * and each one opens a PrivacyPermissionDialog with its own category. Callers configure the view
 * through setDataBg: it stores the ad and the source string that the click handlers read later,
 * then either applies one of two colour schemes and fills the first row, or hides the view. Each
 * dialog takes the listener when the label is tapped, so setDialogListener only affects taps that
 * happen after it is called.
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

public class EndingElementView4 extends LinearLayout {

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

    private ADItemData mAdItemData;

    private PrivacyPermissionDialog.OnDialogListener mDialogListener;

    private String mSourceAppend;

    private PrivacyPermissionDialog privacyPermissionDialog;

    public EndingElementView4(Context context) {
        this(context, null);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All children are built in code by initView, so attrs and defStyleAttr only reach the
     * LinearLayout superclass. Vertical orientation with centre gravity stacks the two rows and
     * centres them.
     */
    public EndingElementView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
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
        // The version and the app name are each capped at 64dp on one line with an end ellipsis,
        // so long values are truncated instead of widening the first row. The developer text is
        // allowed 136dp.
        tvVersion.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        tvAppName.setMaxLines(1);
        tvAppName.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxWidth(DensityUtils.dip2px(context, 136));
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // OR-ing with the current paint flags adds the underline and keeps any flags already set
        // on the TextView, so the three labels look like links.
        tvPermission.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tvPermission.getPaintFlags());
        tvPrivacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tvPrivacy.getPaintFlags());
        tvDescription.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | tvDescription.getPaintFlags());

        // The three label texts are set only here; setData and the colour methods never change
        // them.
        tvPermission.setText(Decrypter.decrypt2(new byte[]{}, 93));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{}, 43));
        tvDescription.setText(Decrypter.decrypt2(new byte[]{}, 201));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One LayoutParams instance is shared by all four dividers: 1dp wide, 10dp tall, 5dp
        // margin on each side, centred vertically. Changing it here changes every divider at once.
        LinearLayout.LayoutParams lineLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        lineLayoutParams.height = DensityUtils.dip2px(context, 10);
        lineLayoutParams.width = DensityUtils.dip2px(context, 1);
        lineLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        lineLayoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        LinearLayout llLoadGroupFirst = new LinearLayout(context);
        llLoadGroupFirst.setGravity(Gravity.CENTER);
        llLoadGroupFirst.setOrientation(HORIZONTAL);
        llLoadGroupFirst.addView(tvAppName);
        llLoadGroupFirst.addView(viewFirst, lineLayoutParams);
        llLoadGroupFirst.addView(tvDeveloper);
        llLoadGroupFirst.addView(viewSecond, lineLayoutParams);
        llLoadGroupFirst.addView(tvVersion);
        addView(llLoadGroupFirst, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout llLoadGroupSecond = new LinearLayout(context);
        llLoadGroupSecond.setGravity(Gravity.CENTER);
        llLoadGroupSecond.setOrientation(HORIZONTAL);
        llLoadGroupSecond.addView(tvPrivacy);
        llLoadGroupSecond.addView(viewThird, lineLayoutParams);
        llLoadGroupSecond.addView(tvPermission);
        llLoadGroupSecond.addView(viewFourth, lineLayoutParams);
        llLoadGroupSecond.addView(tvDescription);
        LinearLayout.LayoutParams llLoadGroupSecondLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5dp gap separates the link row from the app-detail row.
        llLoadGroupSecondLayoutParams.topMargin = DensityUtils.dip2px(context, 5);
        addView(llLoadGroupSecond, llLoadGroupSecondLayoutParams);

        // The label-to-category mapping is: privacy label 0, permission label 1, description label
        // 2. showPrivacyDialog passes the number straight to the dialog's show call.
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
     * Only the first row is filled. If the ad or its NormalAppInfo is null, nothing is changed and
     * any earlier texts stay. The version text is a fixed decoded prefix followed by the version
     * name; Java string concatenation turns a null version name into the word null.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            tvVersion.setText(Decrypter.decrypt2(new byte[]{}, 95) + normalAppInfo.getVersionName());
        }
    }

    /**
     * Applies the dark-background scheme: one parsed colour for all six texts and another for the
     * four dividers. The data is filled last.
     */
    private void setDataBlackBg(ADItemData adItemData, String sourceAppend) {
        String textColor = Decrypter.decrypt2(new byte[]{}, 242);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String viewColor = StringDecoder.decode(new byte[]{}, 110);
        viewFirst.setBackgroundColor(Color.parseColor(viewColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewColor));
        viewThird.setBackgroundColor(Color.parseColor(viewColor));
        viewFourth.setBackgroundColor(Color.parseColor(viewColor));
        // setData runs after the colours are applied, so styling is in place even when the ad has
        // no app info to show.
        setData(adItemData, sourceAppend);
    }

    /**
     * Same steps as setDataBlackBg, using the light-background colour pair.
     */
    private void setDataWhiteBg(ADItemData adItemData, String sourceAppend) {
        String textColor = StringDecoder.decode(new byte[]{}, 226);
        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String viewColor = StringDecoder.decode(new byte[]{}, 105);
        viewFirst.setBackgroundColor(Color.parseColor(viewColor));
        viewSecond.setBackgroundColor(Color.parseColor(viewColor));
        viewThird.setBackgroundColor(Color.parseColor(viewColor));
        viewFourth.setBackgroundColor(Color.parseColor(viewColor));
        setData(adItemData, sourceAppend);
    }

    /**
     * A new dialog is built on every tap from the ad and source string last stored by setDataBg,
     * so both are null if a label is tapped before setDataBg has run. The current mDialogListener
     * is attached before the dialog is shown.
     */
    private void showPrivacyDialog(int category) {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        privacyPermissionDialog.setDialogListener(mDialogListener);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(category);
        }
    }


    /**
     * The ad and source string are stored before the check, so later dialog taps use them
     * whichever branch runs. When FiveElementCheckUtil rejects the ad, INVISIBLE hides the content
     * but keeps its space in the parent layout, unlike GONE.
     */
    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String sourceAppend) {
        this.mAdItemData = adItemData;
        this.mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (isWhiteBg) {
                setDataWhiteBg(adItemData, sourceAppend);
            } else {
                setDataBlackBg(adItemData, sourceAppend);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes effect for dialogs opened after this call; dialogs already created keep the listener
     * they were given.
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }
}
