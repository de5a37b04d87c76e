/*
 * Shows a single horizontal row with the developer name followed by three underlined links
 * separated by thin dividers, each link opening a privacy/permission dialog. Construction builds
 * the views and wires the click handlers. setDataBg later stores the ad item and source, applies
 * one fixed text color and divider color, and fills in the developer name, or hides the row. An
 * optional dialog listener set through setPermissionDialogListener is attached to each dialog the
 * links open.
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
 * 一行结构
 */
public class EndingElementView3 extends LinearLayout {

    private TextView tvDeveloper;

    private TextView tvPermission;

    private TextView tvPrivacy;

    private TextView tvDescription;

    private View viewFirst;

    private View viewSecond;

    private View viewThird;

    private ADItemData mAdItemData;

    private String mSourceAppend;

    /**
     * Listener handed to each new dialog. It is null until setPermissionDialogListener is called,
     * and a change affects only dialogs opened afterwards because each click builds a new dialog.
     */
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;

    public EndingElementView3(Context context) {
        this(context, null);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Horizontal and centered, because every child sits directly in this one layout rather than in
     * nested rows.
     */
    public EndingElementView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context){
        tvDeveloper = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvDeveloper.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // Developer is the only data-bound label. It stays on one line and is ellipsized after 20
        // ems, narrowed to 12 for dark backgrounds in setDataBg.
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(20);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // Adds the underline on top of existing paint flags for the three link labels.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(Decrypter.decrypt2(new byte[]{}, 97));
        tvPrivacy.setText(Decrypter.decrypt2(new byte[]{}, 232));
        tvDescription.setText(StringDecoder.decrypt2(new byte[]{}, 62));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);

        // Shared params make each of the three dividers a 1dp by 10dp bar with 5dp margins; their
        // color is set in setDataBg.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParams.height = DensityUtils.dip2px(context, 10.0F);
        lineParams.width = DensityUtils.dip2px(context, 1.0F);
        lineParams.leftMargin = DensityUtils.dip2px(context, 5.0F);
        lineParams.rightMargin = DensityUtils.dip2px(context, 5.0F);

        // Row order is developer, privacy, permission, description, with a divider between each
        // pair.
        addView(tvDeveloper);
        addView(viewFirst, lineParams);
        addView(tvPrivacy);
        addView(viewSecond, lineParams);
        addView(tvPermission);
        addView(viewThird, lineParams);
        addView(tvDescription);

        // Listeners are wired at construction, so links are clickable even before setDataBg stores
        // an ad item.
        setPrivacyListener();
    }

    /**
     * Sets only the developer text. Any exception from reading the app info is swallowed, which
     * leaves the previous text in place. The pos argument is unused.
     */
    private void setData(ADItemData adItemData, String pos){
        if (adItemData != null && adItemData.getNormalAppInfo() != null){
            try{
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                tvDeveloper.setText(normalAppInfo.getDeveloper());
            }catch (Exception e){
            }
        }
    }

    /**
     * Maps each link to its dialog type: permission 1, privacy 0, description 2.
     */
    private void setPrivacyListener(){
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
     * 显示权限隐私弹窗
     * @param linkType 0 隐私，1 权限，2 描述
     */
    private void showPrivacyDialog(int linkType) {
        // Builds a fresh dialog per click with the item and source from the last setDataBg call,
        // and attaches the current listener before showing the requested page.
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        privacyPermissionDialog.setDialogListener(mPermissionDialogListener);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(linkType);
        }
    }

    /**
     * Stores the item and source. If the check passes, it applies the colors and data; otherwise
     * it hides the row with GONE.
     */
    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String pos) {
        mAdItemData = adItemData;
        mSourceAppend = pos;
        if(FiveElementCheckUtil.shouldShowElement(adItemData)){
            // Unlike the two-row view, the same text and divider colors are used for both
            // backgrounds, and isWhiteBg only affects the developer width. Color.parseColor throws
            // IllegalArgumentException on an invalid color string.
            String textColor = StringDecoder.decrypt2(new byte[]{}, 15);
            tvDeveloper.setTextColor(Color.parseColor(textColor));
            tvPermission.setTextColor(Color.parseColor(textColor));
            tvPrivacy.setTextColor(Color.parseColor(textColor));
            tvDescription.setTextColor(Color.parseColor(textColor));

            String viewColor = Decrypter.decrypt2(new byte[]{}, 208);
            viewFirst.setBackgroundColor(Color.parseColor(viewColor));
            viewSecond.setBackgroundColor(Color.parseColor(viewColor));
            viewThird.setBackgroundColor(Color.parseColor(viewColor));

            // A dark background shrinks the developer limit from 20 to 12 ems. Nothing restores
            // 20, so a later white-background call keeps the narrower limit.
            if (!isWhiteBg){
                tvDeveloper.setMaxEms(12);
            }
            setData(adItemData, pos);
        }else {
            setVisibility(GONE);
        }
    }

    /**
     * Call this before the user taps a link so the listener reaches that dialog.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener permissionDialogListener){
        mPermissionDialogListener = permissionDialogListener;
    }
}
