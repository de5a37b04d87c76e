/*
 * A FrameLayout whose single TextView fills it with the text centred, drawn over one
 * GradientDrawable background; the setters recolour that drawable, so the button changes without
 * any new views.
 */
package com.action;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An ad's action button: a word on a filled, outlined shape. */
public class AdActionView extends FrameLayout {

    private final TextView textView;
    /**
     * Shared by both setters, so setting the fill keeps the outline, and setting the outline keeps
     * the fill.
     */
    private final GradientDrawable shape = new GradientDrawable();

    public AdActionView(Context context) {
        this(context, null);
    }

    public AdActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textView = new TextView(context);
        this.textView.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions lets Gravity.CENTER centre the word within the whole
        // button.
        addView(this.textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackground(this.shape);
    }

    public TextView getActionTextView() {
        return this.textView;
    }

    /** The colour the button is filled with. */
    public void setFillColor(int color) {
        this.shape.setColor(color);
    }

    /** The colour of its outline. */
    public void setStrokeColor(int color) {
        // The outline width of 2 is in pixels, so it looks thinner on denser screens; each call
        // replaces the earlier stroke.
        this.shape.setStroke(2, color);
    }
}
