/*
 * A RelativeLayout whose only addition is that its type implements S8View. It has no layout or
 * click logic of its own.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdRelativeLayout extends RelativeLayout implements S8View {

    public AdRelativeLayout(Context context) {
        // The shorter constructors delegate downward with null attributes and default style 0, so
        // only the three-argument constructor calls RelativeLayout.
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These initializers run after the RelativeLayout constructor finishes, once per instance
     * whichever constructor is used.
     */
    private String primaryText = StringDecoder.decode(new byte[]{27}, 42);

    private String secondaryText = StringDecoder.decode(new byte[]{63}, 12);

    private String quaternaryText = Decrypter.decrypt(new byte[]{}, 204);
}
