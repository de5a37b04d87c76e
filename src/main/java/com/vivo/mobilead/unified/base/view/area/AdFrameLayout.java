/*
 * A FrameLayout that implements S8View and adds no drawing, layout or click behaviour of its own
 * beyond the standard constructors.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdFrameLayout extends FrameLayout implements S8View {

    public AdFrameLayout(@NonNull Context context) {
        // The one- and two-argument constructors pass null attributes and default style 0 down to
        // the three-argument one, so every construction path reaches the same super call.
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Field initializers like these run once per instance, after the FrameLayout constructor
     * returns.
     */
    private String primaryText = StringDecoder.decode(new byte[]{-23}, 216);
    private String secondaryText = StringDecoder.decode(new byte[]{-59}, 246);
    private String quaternaryText = StringDecoder.decode(new byte[]{53}, 0);
}
