/*
 * Shows a bottom popup that counts down once per second and, when the count reaches zero, asks
 * CommonHelper to open the package given to the constructor, then dismisses itself. The outer
 * class owns the PopupWindow, the remaining count and a SafeRunnable that ThreadUtils posts on the
 * UI thread 1000 ms ahead; the nested OpenAppView draws the icon, hint texts and cancel button and
 * receives each new count through updateCountDown. OpenAppView tracks whether it is both shown and
 * in a visible window and reports changes through ShowStatusCallback, which the dialog uses to
 * pause the countdown by cancelling the runnable and resume it by reposting. Pressing cancel stops
 * the countdown and dismisses without opening the app. show() and dismiss() act only for an
 * Activity context.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/**
 * @Desc: {倒计时结束后打开应用的底部弹窗}
 */

public class CountDownOpenAppDialog {

    /**
     * Receives visibility changes from OpenAppView: show() when the view becomes both shown and in
     * a visible window, hide() when either stops being true.
     */
    public interface ShowStatusCallback {
        void show();
        void hide();
    }

    private Context context;
    private PopupWindow popupWindow;
    /**
     * Seconds left, with 5 as the default. The runnable decrements it and the show callback reads
     * it, both on the UI thread.
     */
    private int countDown = 5;
    private String pkgName;
    private OpenAppView openAppView;

    public CountDownOpenAppDialog(Context context, String iconUrl, String appName, String pkgName, int countDown) {
        this.context = context;
        this.pkgName = pkgName;
        // A non-positive countDown keeps the default of 5; OpenAppView applies the same fallback
        // to the number it first displays, so text and counter start equal.
        this.countDown = countDown > 0 ? countDown : this.countDown;
        popupWindow = new PopupWindow(context);
        // A transparent background drawable lets only OpenAppView's own content paint over the
        // screen.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(drawable);
        // In portrait the popup spans the full width; otherwise its width is set to the value
        // DensityUtils.getScreenHeight returns.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(context));
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        openAppView = new OpenAppView(context, iconUrl, appName, countDown);
        popupWindow.setContentView(openAppView);
        // Pauses and resumes the countdown: when the view is hidden the pending tick is cancelled,
        // and when it shows again a tick is posted one second later as long as seconds remain, so
        // the count does not run while the view cannot be seen.
        openAppView.setShowCallback(new ShowStatusCallback() {
            @Override
            public void show() {
                if(CountDownOpenAppDialog.this.countDown > 0) {
                    ThreadUtils.uiExecute(runnable, 1000);
                }
            }

            @Override
            public void hide() {
                ThreadUtils.cancelUiExecute(runnable);
            }
        });
        // Cancelling the pending tick before dismissing keeps the runnable from later opening the
        // app.
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.cancelUiExecute(runnable);
                dismiss();
            }
        });
    }

    /**
     * Dismisses only for an Activity context that is not finishing; with any other context the
     * popup stays up. It does not cancel the runnable, so callers that must stop the countdown
     * cancel it themselves, as the cancel listener does.
     */
    public void dismiss() {
        if(popupWindow != null && context != null && context instanceof Activity) {
            if(!((Activity)context).isFinishing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Shows at the bottom of the activity's decor view and schedules the first tick one second
     * later; a call while already showing does nothing, so the countdown is not started twice this
     * way.
     */
    public void show() {
        if(popupWindow != null && !popupWindow.isShowing() && context != null && context instanceof Activity) {
            if (!((Activity)context).isFinishing()){
                Window window =((Activity)context).getWindow();
                if (window != null && window.getDecorView() != null){
                    popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                ThreadUtils.uiExecute(runnable, 1000);
            }
        }
    }

    /**
     * Each tick removes one second. Example with 3: the view starts at 3, the first two ticks show
     * 2 and then 1, and the third tick reaches 0, opens the app and dismisses, three seconds after
     * show(). Above zero it updates the text and reposts itself one second ahead.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            countDown -= 1;
            if(countDown <= 0) {
                // Removes any other pending post of this runnable before the app is opened.
                ThreadUtils.cancelUiExecute(runnable);
                //激活
                CommonHelper.activeOpenApp(pkgName);
                dismiss();
            } else {
                openAppView.updateCountDown(countDown);
                ThreadUtils.uiExecute(runnable, 1000);
            }
        }
    };

    /**
     * Content of the popup. isShow follows isShown() as checked before each draw, and hasFocus
     * follows whether the window is VISIBLE; isCurrentShow() needs both, and every change of
     * either flag is forwarded to the callback.
     */
    public static class OpenAppView extends FrameLayout {
        private static final String HINT = null;
        private static final String HINT_ENTRA = null;
        private static final String HINT_MORE = null;

        private LinearLayout llContainer;
        private String appHint;
        private String iconUrl;
        private String countDownTime;
        private TextView tvHintEntra;
        private TextView tvCancel;
        private ShowStatusCallback showStatusCallback;
        /**
         * Both flags start false and are set true at the end of the four-argument constructor, so
         * a view built that way counts as showing before it is attached.
         */
        private boolean isShow = false;
        private boolean hasFocus = false;
        /**
         * Runs before every frame while attached; when isShown() differs from isCurrentShow() it
         * copies isShown() into isShow and reports the state. Returning true never cancels the
         * draw.
         */
        private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(isCurrentShow() != isShown()) {
                    isShow = isShown();
                    updateStatus();
                }
                return true;
            }
        };

        public OpenAppView(Context context) {
            this(context, null);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * An empty or null appName picks a fixed hint; otherwise appName is put into a format
         * string. A non-positive countDown shows 5. The fields are set before initView because it
         * reads appHint, countDownTime and iconUrl.
         */
        public OpenAppView(Context context, String iconUrl, String appName, int countDown) {
            this(context);
            if(TextUtils.isEmpty(appName)) {
                this.appHint =  Decrypter.decrypt2(new byte[]{}, 15);
            } else {
                appHint = String.format(StringDecoder.decode(new byte[]{}, 234), appName);
            }
            if(countDown > 0) {
                this.countDownTime = String.valueOf(countDown);
            } else {
                this.countDownTime = String.valueOf(5);
            }
            this.iconUrl = iconUrl;
            initView(context);
            isShow = true;
            hasFocus = true;
        }

        /**
         * Builds a transparent frame holding a horizontal container (16 dp margins left, right and
         * bottom, 15 dp padding) with a 46 dp square icon, a vertical column of app hint and
         * countdown hint, and the cancel text last.
         */
        private void initView(Context context) {
            setBackgroundColor(Color.TRANSPARENT);
            llContainer = new LinearLayout(context);
            llContainer.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            llContainer.setBackground(DynamicUtil.getDynamicDrawable(context, 16, StringDecoder.decode(new byte[]{}, 125)));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.bottomMargin = DensityUtils.dip2px(context, 16);
            llContainer.setLayoutParams(layoutParams);
            int padding = DensityUtils.dip2px(context,15);
            llContainer.setPadding(padding, padding, padding, padding);
            addView(llContainer);

            RoundImageView imageView = new RoundImageView(context, DensityUtils.dip2px(context, 12));
            int width = DensityUtils.dip2px(context, 46);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            // The icon comes from MaterialHelper by URL; when that returns null an asset drawable
            // is shown instead.
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 192)));
            }
            llContainer.addView(imageView);

            LinearLayout vContainer = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.leftMargin = lp.rightMargin = DensityUtils.dip2px(context, 11);
            vContainer.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(vContainer, lp);

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 233)));
            textView.setIncludeFontPadding(false);
            textView.setText(appHint);
            textView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
            // The app hint is limited to two lines and cut with an ellipsis at the end.
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            vContainer.addView(textView);

            tvHintEntra = new TextView(context);
            tvHintEntra.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHintEntra.setIncludeFontPadding(false);
            // The countdown hint gets two colour spans: the first countDownTime.length() + 1
            // characters in one colour and the rest up to len in another. For "5" that is
            // characters 0–1, then 2 to the end; for "10" it is 0–2, then 3 to the end.
            String hint = String.format(Decrypter.decrypt2(new byte[]{}, 130), countDownTime);
            int len = hint.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(hint);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 171))), 0, countDownTime.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 53))), countDownTime.length() + 1, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHintEntra.setText(builder);
            vContainer.addView(tvHintEntra);

            tvCancel = new TextView(context);
            // Cancel text padding: 14 dp left and right, 6.5 dp top and bottom.
            int hp = DensityUtils.dip2px(context, 6.5f);
            int wp = DensityUtils.dip2px(context, 14);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvCancel.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 150)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder.decode(new byte[]{}, 105));
            tvCancel.setPadding(wp, hp, wp, hp);
            tvCancel.setBackground(DynamicUtil.getDynamicDrawable(context, 13, Decrypter.decrypt2(new byte[]{}, 252)));
            llContainer.addView(tvCancel);
        }

        /**
         * Does nothing until setShowCallback has been called.
         */
        private void updateStatus() {
            if(showStatusCallback != null) {
                if (isCurrentShow()) {
                    showStatusCallback.show();
                } else {
                    showStatusCallback.hide();
                }
            }
        }

        public boolean isCurrentShow() {
            return isShow && hasFocus;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }

        /**
         * hasFocus follows window visibility: only VISIBLE counts, so INVISIBLE and GONE both
         * clear it.
         */
        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            boolean isVisible = visibility == VISIBLE ? true : false;
            if(isVisible != hasFocus) {
                hasFocus = isVisible;
                updateStatus();
            }
        }

        /**
         * A null listener is ignored, so this cannot remove an existing one.
         */
        public void setCancelListener(OnClickListener listener) {
            if(tvCancel != null && listener != null) {
                tvCancel.setOnClickListener(listener);
            }
        }

        public void setShowCallback(ShowStatusCallback callback) {
            this.showStatusCallback = callback;
        }

        /**
         * Rebuilds the hint for the new number with the same two-span split at the digit count +
         * 1; the dialog's runnable calls it on each tick that stays above zero.
         */
        public void updateCountDown(int time) {
            if(tvHintEntra != null) {
                String countDownTime = time + "";
                String hint = String.format(StringDecoder.decode(new byte[]{}, 66), time + "");
                int len = hint.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(hint);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 130))), 0, countDownTime.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 215))), countDownTime.length() + 1, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHintEntra.setText(builder);
            }
        }
    }
}
