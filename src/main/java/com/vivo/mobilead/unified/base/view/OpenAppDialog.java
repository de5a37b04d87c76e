/*
 * Shows a modal, untitled dialog that asks the user whether to open an app and, on confirm, hands
 * the stored package name to CommonHelper.activeOpenApp. The constructor builds a Dialog whose
 * content is an OpenAppView, sizes its window and attaches both button listeners. Both buttons
 * close the dialog through dismiss(), and confirm then launches. show() and dismiss() act only
 * while the context is an Activity that is not finishing, so a dialog built from any other context
 * is never displayed.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

public class OpenAppDialog {

    private Dialog dialog;
    private OpenAppView openAppView;

    private Context context;
    private String pkgName;

    /**
     * The window is 328dp wide, converted to pixels for the current density, and its height wraps
     * the content. Sizing happens only when getWindow() and its attributes are non-null.
     */
    public OpenAppDialog (Context context, String appName, String pkg) {
        this.context = context;
        this.pkgName = pkg;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppView = new OpenAppView(context, appName);
        dialog.setContentView(openAppView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ViewUtils.dynamicDrawable(context));
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = DensityUtils.dip2px(context, 328);
                window.setAttributes(lp);
            }
        }
        // Touches outside do not close the dialog, so it only closes through one of the two
        // buttons or dismiss().
        dialog.setCanceledOnTouchOutside(false);
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog is dismissed before launching, using the package name captured at
        // construction.
        openAppView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CommonHelper.activeOpenApp(pkgName);
            }
        });
    }

    /**
     * Skips the call when the owning Activity is finishing, because dismissing a dialog tied to a
     * dying window can throw.
     */
    public void dismiss() {
        if (dialog != null && context != null) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    public void show() {
        // The isShowing check keeps repeated calls from showing the dialog a second time.
        if (dialog != null && !dialog.isShowing()) {
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }


    /**
     * Lays out a vertical stack with a hint text on top and a horizontal row below holding cancel,
     * a thin divider and confirm.
     */
    public static class OpenAppView extends LinearLayout {
        private static final String HINT = null;

        private static final String HINT_MORE = null;

        private LinearLayout llConfirm;
        private TextView tvHint, tvCancel, tvConfirm;
        private String appHint;

        public OpenAppView (Context context) {
            this(context, null, 0);
        }

        public OpenAppView (Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Only this constructor calls initView. Views created through the other constructors have
         * no children, so the listener setters leave them unchanged. An empty or null appName
         * selects a fixed hint, and any other name is formatted into a template.
         */
        public OpenAppView (Context context, String appName) {
            this(context);
            if (TextUtils.isEmpty(appName)) {
                appHint = Decrypter.decrypt2(new byte[]{}, 75);
            } else {
                appHint = String.format(Decrypter.decrypt2(new byte[]{}, 53), appName);
            }
            initView(context);
        }

        public OpenAppView (Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Must run after appHint is assigned, because the hint view reads it once here.
         */
        private void initView (Context context) {
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            tvHint = new TextView(context);
            llConfirm = new LinearLayout(context);
            llConfirm.setOrientation(HORIZONTAL);
            tvCancel = new TextView(context);
            tvConfirm = new TextView(context);

            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvHint.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 52)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);
            // The hint is padded 26.67dp on each side, 32dp on top and 20dp below, and is cut to
            // two lines with a trailing ellipsis.
            int hintPadding = DensityUtils.dip2px(context, 26.67f);
            tvHint.setPadding(hintPadding, DensityUtils.dip2px(context, 32), hintPadding, DensityUtils.dip2px(context, 20));
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setText(appHint);
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);

            // 提示
            addView(tvHint);

            // 按钮
            addView(llConfirm);

            // The same weighted params go to both buttons, so they split the row width equally
            // once the 1dp divider is taken out.
            LinearLayout.LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.weight = 1;

            int btnPadding = DensityUtils.dip2px(context, 17.3f);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvCancel.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 4)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder.decode(new byte[]{}, 231));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, btnPadding, 0, btnPadding);
            llConfirm.addView(tvCancel, llp);

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 140)));
            // The divider is 1dp wide and 20dp tall, pinned to the bottom of the row with a 16dp
            // bottom margin.
            LinearLayout.LayoutParams lineParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 20));
            lineParams.gravity = Gravity.BOTTOM;
            lineParams.bottomMargin = DensityUtils.dip2px(context, 16);
            llConfirm.addView(line, lineParams);

            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvConfirm.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 94)));
            tvConfirm.setIncludeFontPadding(false);
            tvConfirm.setText(Decrypter.decrypt2(new byte[]{}, 58));
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, btnPadding, 0, btnPadding);
            llConfirm.addView(tvConfirm, llp);
        }

        /**
         * The null check covers views built without initView, where the button does not exist.
         */
        public void setCancelListener (View.OnClickListener cancelListener) {
            if (tvCancel != null) {
                tvCancel.setOnClickListener(cancelListener);
            }
        }

        public void setConfirmListener (View.OnClickListener confirmListener) {
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(confirmListener);
            }
        }

    }

}
