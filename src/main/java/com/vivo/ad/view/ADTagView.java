/*
 * Horizontal badge with an optional logo, ad text with an optional source tag appended, and a
 * feedback marker that starts hidden. It is vertically centred with 2 dp side padding. setTagData
 * decides which pieces are visible from its inputs, and setNewTagData goes through it. The two
 * setTagBackground overloads replace the background, and setTextStyle styles the text and the
 * marker alike.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;

/**
 * 广告角标：广告的 logo 和“广告”字样（及来源标签）
 */
public class ADTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;
    private final TextView indicatorView;

    public ADTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 2);
        setPadding(padding, 0, padding, 0);
        logoView = new ImageView(context);
        int size = DensityUtils.dip2px(context, 12);
        // The logo is a fixed 12 dp square.
        addView(logoView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        indicatorView = new TextView(context);
        indicatorView.setVisibility(View.GONE);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 角标后的反馈标记：表示点角标可以反馈 */
    public void setFeedbackIndicator(String indicator) {
        // The marker is shown even when the text is empty, and only hidFeedbackIndicator hides it
        // again.
        indicatorView.setText(indicator);
        indicatorView.setVisibility(View.VISIBLE);
    }

    public void hidFeedbackIndicator() {
        indicatorView.setVisibility(View.GONE);
    }

    /** logo 与文字：有 logo 时显示它；文字是“广告”字样，有来源标签时接在后面 */
    public void setTagData(Bitmap logo, String adText, String tag) {
        logoView.setImageBitmap(logo);
        // A null logo sets the view to GONE, so no blank 12 dp slot remains before the text.
        logoView.setVisibility(logo != null ? View.VISIBLE : View.GONE);
        // A null adText counts as empty, so it can never print as the word null.
        String text = adText == null ? "" : adText;
        if (!TextUtils.isEmpty(tag)) {
            // The tag is joined with a single space: "Ad" and "X" give "Ad X", an empty adText
            // gives just "X", and an empty tag leaves adText unchanged.
            text = TextUtils.isEmpty(text) ? tag : text + " " + tag;
        }
        textView.setText(text);
        // The text view is hidden only when adText and tag are both empty or null.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** 同 setTagData；showTagOnly 时不显示 logo */
    public void setNewTagData(Bitmap logo, String adText, String tag, boolean showTagOnly) {
        // showTagOnly passes a null logo, which also hides the logo view.
        setTagData(showTagOnly ? null : logo, adText, tag);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /** 角标的背景色和四角的 8 个圆角半径 */
    public void setTagBackground(int color, float[] radii) {
        // GradientDrawable expects eight radii, an x and a y for each corner, starting top-left
        // and going clockwise. Each call builds a new drawable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        setBackground(drawable);
    }

    /** 文字大小（sp）与颜色 */
    public void setTextStyle(int sizeSp, int color) {
        // The marker gets the same size and colour so it matches the tag text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        indicatorView.setTextColor(color);
    }
}
