/*
 * Builds a horizontal row of three tappable text labels whose look comes from decoded strings, and
 * opens a PrivacyPermissionDialog when any label is tapped. Each click stores which label was
 * tapped (0, 1 or 2), reports the click through ReportUtil with the ad data and source suffix,
 * then builds a new dialog and passes that index to show(). setAdItemData must be called before a
 * tap, or no dialog opens, and setDialogListener only affects dialogs built after it is called.
 * updatePrivacy restyles the labels and inserts dividers by child index, which relies on the three
 * labels being the only children and in their initial order.
 */
package com.vivo.ad.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

/**
 * @Description : 获取查看权限View
 */
public class PrivacyAndPermission extends LinearLayout {

    /**
     * initView creates the three labels and adds them in this order, so they are children 0, 1 and
     * 2 until updatePrivacy inserts dividers between them.
     */
    private TextView mTvPrivacy;
    private TextView mTvPermission;
    private TextView mTvDescription;
    private ADItemData mAdItemData;

    /**
     * Replaced by a new instance on every tap, so it only ever refers to the most recently built
     * dialog.
     */
    private PrivacyPermissionDialog mDialog;
    /**
     * Starts empty and is passed unchanged both to the click report and to the dialog constructor.
     * setAdItemData overwrites it with whatever it is given.
     */
    private String mSourceAppend = "";
    /**
     * Index of the last tapped label: 0 for the first, 1 for the second and 2 for the third. It is
     * handed to the dialog's show() call.
     */
    private int mShowPermissionDefault;
    private PrivacyPermissionDialog.OnDialogListener mListener;

    /**
     * The constructors that take attributes are private, so instances are created from code
     * through this one.
     */
    public PrivacyAndPermission(@NonNull Context context) {
        this(context, null);
    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        // Horizontal orientation places the three labels side by side.
        setOrientation(LinearLayout.HORIZONTAL);
        mTvPrivacy = new TextView(getContext());
        mTvPermission = new TextView(getContext());
        mTvDescription = new TextView(getContext());

        // Colors and texts come from decoded strings. Color.parseColor throws
        // IllegalArgumentException if the decoded value is not a color string.
        mTvPrivacy.setTextColor(Color.parseColor(Decrypter.decode(new byte[]{}, 184)));
        mTvPrivacy.setText(Decrypter.decode(new byte[]{}, 74));
        mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        mTvPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 113)));
        mTvPermission.setText(StringDecoder.decode(new byte[]{}, 18));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        mTvDescription.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 210)));
        mTvDescription.setText(StringDecoder.decode(new byte[]{}, 249));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        // The first label gets 7dp on both sides and the second only on its right, while the third
        // has none. The result is a 7dp gap before and between the labels.
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.leftMargin = DensityUtils.dp2px(getContext(), 7);
        layoutParams1.rightMargin = DensityUtils.dp2px(getContext(), 7);

        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.rightMargin = DensityUtils.dp2px(getContext(), 7);

        addView(mTvPrivacy, layoutParams1);
        addView(mTvPermission, layoutParams2);
        addView(mTvDescription);

        // Each listener sets the index before calling showPrivacyDialog, so the dialog opens on
        // the entry matching the tapped label.
        mTvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
    }

    /**
     * 显示权限弹窗
     */
    private void showPrivacyDialog(){
        // Without ad data no dialog is built. The click has already been reported by the caller at
        // this point.
        if(mAdItemData == null){
            return;
        }
        // A fresh dialog on each tap picks up the current ad data and source suffix.
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        // The listener is attached only if it was set before the tap. One set later applies from
        // the next tap on.
        if(mDialog != null && mListener != null){
            mDialog.setDialogListener(mListener);
        }
        // Avoids calling show on a dialog that is already visible.
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show(mShowPermissionDefault);
        }
    }

    /**
     * Must be called before the user taps a label. Until then, taps only report and open nothing.
     */
    public void setAdItemData(ADItemData adItemData, String sourceAppend){
        mAdItemData = adItemData;
        mSourceAppend  = sourceAppend;
    }

    /**
     * 界面监听事件
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener){
        mListener = dialogListener;
    }

    /**
     * 设置阴影
     */
    public void setShadowLayer(float radius, float dx, float dy, int color){
        if(mTvPrivacy != null){
            mTvPrivacy.setShadowLayer(radius, dx, dy, color);
        }
        if(mTvPermission != null){
            mTvPermission.setShadowLayer(radius, dx, dy, color);
        }
        if(mTvDescription != null){
            mTvDescription.setShadowLayer(radius, dx, dy, color);
        }
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color){
        if(mTvPrivacy != null){
            mTvPrivacy.setTextColor(color);
        }
        if(mTvPermission != null){
            mTvPermission.setTextColor(color);
        }
        if(mTvDescription != null){
            mTvDescription.setTextColor(color);
        }
    }

    /**
     * 设置隐私信息的颜色
     */
    public void updatePrivacy(int textColor, int textSize){

        if(mTvPrivacy != null){
            mTvPrivacy.setTextColor(textColor);
            mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint textPaint = mTvPrivacy.getPaint();
            textPaint.setColor(textColor);  //颜色
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);  //下划线
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Margins are zeroed because the divider margins now separate the labels.
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvPrivacy.setLayoutParams(layoutParams);
        }


        Context context = getContext();
        View firstDivider = new View(context);
        LayoutParams firstDividerParams = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        firstDividerParams.leftMargin = DensityUtils.dip2px(context, 4);
        firstDividerParams.rightMargin = DensityUtils.dip2px(context, 4);
        firstDividerParams.gravity = Gravity.CENTER_VERTICAL;
        firstDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 50)));
        // Index 1 is just after the first label, so the children become first label, divider,
        // second label, third label.
        addView(firstDivider, 1, firstDividerParams);

        if(mTvPermission != null){
            mTvPermission.setTextColor(textColor);
            mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint textPaint = mTvPermission.getPaint();
            textPaint.setColor(textColor);  //颜色
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);  //下划线
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvPermission.setLayoutParams(layoutParams);
        }


        View secondDivider = new View(context);
        LayoutParams secondDividerParams = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        secondDividerParams.leftMargin = DensityUtils.dip2px(context, 4);
        secondDividerParams.rightMargin = DensityUtils.dip2px(context, 4);
        secondDividerParams.gravity = Gravity.CENTER_VERTICAL;
        secondDivider.setBackgroundColor(Color.parseColor(Decrypter.decode(new byte[]{}, 104)));
        // After the first insert, index 3 falls between the second and third labels. The final
        // order is label, divider, label, divider, label.
        addView(secondDivider, 3, secondDividerParams);

        if(mTvDescription != null){
            mTvDescription.setTextColor(textColor);
            mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint textPaint = mTvDescription.getPaint();
            textPaint.setColor(textColor);  //颜色
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);  //下划线
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvDescription.setLayoutParams(layoutParams);
        }
    }
}
