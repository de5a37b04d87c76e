/*
 * A subclass that only renames: getTextView, setPrimaryColor and setSecondaryColor call the
 * parent's text, fill and outline methods and add no state.
 */
package com.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The splash view's name for the ad's action button (com.action.AdActionView). */
public class AdActionView extends com.action.AdActionView {

    public AdActionView(Context context) {
        super(context);
    }

    public AdActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return getActionTextView();
    }

    public void setPrimaryColor(int color) {
        setFillColor(color);
    }

    /**
     * The secondary colour is the outline, which the parent draws 2 pixels wide.
     */
    public void setSecondaryColor(int color) {
        setStrokeColor(color);
    }
}
