/*
 * Builds a vertical white card with rounded corners in code: a centered title, a content text with
 * margins above and below, and a row of two equal buttons. Callers fill and wire the views through
 * the getters. The style only decides whether the left button shows, and getDefaultLayoutParams
 * gives the size to add the card with.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK's dialog drawn in code: a title, a content text and a row of two buttons (left, right). */
public class DialogLayout extends LinearLayout {
    /**
     * defaultStyle shows only the right button; twoButtons shows both.
     */
    public enum Style {
        defaultStyle, twoButtons
    }

    private final TextView titleTextView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        // Without a style, both buttons show.
        this(context, Style.twoButtons);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp, reused for the card's padding and the content's top and bottom margins.
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        setBackground(bg);

        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = pad;
        contentParams.bottomMargin = pad;
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context);
        rightButton = button(context);
        // Width 0 with weight 1 each splits the row's width in half; each button is 40dp high.
        buttons.addView(leftButton, new LayoutParams(0, dp(40), 1));
        buttons.addView(rightButton, new LayoutParams(0, dp(40), 1));
        if (style == Style.defaultStyle) {
            // A GONE view takes no room, so the right button alone fills the row.
            leftButton.setVisibility(GONE);
        }
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return b;
    }

    private int dp(int v) {
        // Converts dp to pixels for this screen and truncates; for example, 16dp at density 2.75
        // gives 44 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // 300dp wide and as high as the content.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
