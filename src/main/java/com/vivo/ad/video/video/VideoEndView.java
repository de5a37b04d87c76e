/*
 * Builds the app card of the end screen in code as a vertical, horizontally centred column: icon,
 * single-line title, a row holding rating stars, download icon and download count, a two-line
 * description, the app size and the install button. The constructor creates every child once and
 * keeps it in a final field. Later setters only change the content, style or top margin of those
 * children, so they can be called in any order after construction. Values passed to the *Top
 * methods and setInstallSize are raw pixels, text sizes are sp and star sizes are dp.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.GifView;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * 结束页的应用卡片：图标、标题、评分与下载量、描述、应用大小、下载按钮，自上而下排列
 */
public class VideoEndView extends LinearLayout {
    private final GifView iconView;
    private final TextView titleView;
    private final LinearLayout scoreLayout;
    private final VivoRatingBar ratingBar;
    private final ImageView downloadIconView;
    private final TextView downloadCountView;
    private final TextView descView;
    private final TextView appSizeView;
    private final AdInstallView installView;
    private boolean isDialog;

    public VideoEndView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = DensityUtils.dip2px(context, 60);
        // The icon gets a fixed 60×60 dp box, and its second constructor argument is 12 dp
        // converted to pixels.
        iconView = new GifView(context, DensityUtils.dip2px(context, 12));
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, wrap());
        scoreLayout = new LinearLayout(context);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingBar = new VivoRatingBar(context);
        scoreLayout.addView(ratingBar);
        downloadIconView = new ImageView(context);
        scoreLayout.addView(downloadIconView);
        downloadCountView = new TextView(context);
        scoreLayout.addView(downloadCountView);
        addView(scoreLayout, wrap());
        descView = new TextView(context);
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        addView(descView, wrap());
        appSizeView = new TextView(context);
        addView(appSizeView, wrap());
        installView = new AdInstallView(context);
        addView(installView, wrap());
    }

    /**
     * Each call returns a new params object; if children shared one instance, setTop on one child
     * would also move the others.
     */
    private static LayoutParams wrap() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Expects LinearLayout.LayoutParams, which every child added in the constructor has. Only
     * topMargin changes, so a width or height set earlier is kept.
     */
    private static void setTop(View view, int top) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.topMargin = top;
        view.setLayoutParams(params);
    }

    /** 在对话框里：按钮不做动画 */
    public void setIsDialog(boolean isDialog) {
        this.isDialog = isDialog;
        // The animation is inverted from the flag: setIsDialog(true) passes false, so the button
        // stays still inside a dialog.
        installView.startAnimation(!isDialog);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setIconGif(byte[] data, File file) {
        iconView.decode(data, file);
    }

    public void setIconClick(OnADWidgetItemClickListener listener) {
        iconView.setOnADWidgetClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(String color) {
        titleView.setTextColor(ColorUtil.parseColor(color));
    }

    public void setTitleTextSize(int sizeSp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setTitleTop(int top) {
        setTop(titleView, top);
    }

    /** 评分与下载量这一行是否显示 */
    public void setLlScoreState(boolean show) {
        // GONE removes the row from layout rather than leaving a gap, so the description moves up
        // under the title.
        scoreLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setScoreTop(int top) {
        setTop(scoreLayout, top);
    }

    /** 评分星星的大小（dp） */
    public void setStarSize(int widthDp, int heightDp) {
        // Both dp values are converted to pixels before they reach the rating bar.
        ratingBar.setRatingSize(DensityUtils.dip2px(getContext(), widthDp), DensityUtils.dip2px(getContext(), heightDp));
    }

    public void setDownloadIcon(Drawable icon) {
        downloadIconView.setImageDrawable(icon);
    }

    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    public void setDownloadCountTextSize(int sizeSp) {
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setDownloadTextColor(String color) {
        downloadCountView.setTextColor(ColorUtil.parseColor(color));
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDescTextColor(String color) {
        descView.setTextColor(ColorUtil.parseColor(color));
    }

    public void setDescTextSize(int sizeSp) {
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setDescTop(int top) {
        setTop(descView, top);
    }

    /** 应用大小（KB）；没有时不显示 */
    public void setAppSize(long appSizeKb) {
        // The input is kilobytes; multiplying the long by 1024 gives bytes for Formatter, e.g.
        // 2048 → 2,097,152 bytes, shown in short form as about 2 MB. Zero or a negative value
        // hides the view and clears its text, so a stale size never stays on screen.
        appSizeView.setText(appSizeKb > 0 ? Formatter.formatShortFileSize(getContext(), appSizeKb * 1024) : "");
        appSizeView.setVisibility(appSizeKb > 0 ? VISIBLE : GONE);
    }

    public void setAppSizeTextColor(String color) {
        appSizeView.setTextColor(ColorUtil.parseColor(color));
    }

    public void setBtnText(ADItemData adItemData) {
        installView.setText(adItemData);
    }

    public void setBtnClick(OnADWidgetItemClickListener listener) {
        installView.setOnAWClickListener(listener);
    }

    /** 按钮的大小（像素） */
    public void setInstallSize(int width, int height) {
        // These overwrite the WRAP_CONTENT set in the constructor. Because they go straight into
        // LayoutParams, constants such as MATCH_PARENT are accepted as well as pixel counts.
        LayoutParams params = (LayoutParams) installView.getLayoutParams();
        params.width = width;
        params.height = height;
        installView.setLayoutParams(params);
    }

    public void setInstallTop(int top) {
        setTop(installView, top);
    }

    /** 电商广告：标题前的角标与提示、按钮的样式 */
    public void setVideoEndViewECommerce(ADItemData adItemData, String tips) {
        // The two-argument form never restyles the card background.
        setVideoEndViewECommerce(adItemData, tips, false);
    }

    /** 同上；withBackground 时卡片也用电商的背景 */
    public void setVideoEndViewECommerce(ADItemData adItemData, String tips, boolean withBackground) {
        // The title badge and the button are always restyled; the whole card is restyled only when
        // withBackground is true.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, titleView, tips);
        ADECommerceMarkUtils.setECommerceButton(getContext(), adItemData, installView);
        if (withBackground) {
            ADECommerceMarkUtils.setECommerceViewGroup(getContext(), adItemData, this);
        }
    }
}
