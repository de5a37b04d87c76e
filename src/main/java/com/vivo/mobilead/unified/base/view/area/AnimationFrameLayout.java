/*
 * A FrameLayout that implements S14View and adds no drawing, layout or click logic. Each of its
 * three constructors calls the matching FrameLayout constructor and then assigns the three text
 * fields. The constructors do not delegate to one another, so each path sets the fields on its
 * own.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S14View;

public class AnimationFrameLayout extends FrameLayout implements S14View {

    /**
     * There is no initializer, so each field holds whatever the constructor that ran assigned
     * after super().
     */
    private String primaryText;

    private String secondaryText;

    private String tertiaryText;

    /**
     * Constructor for creating the view from code with only a context.
     */
    public AnimationFrameLayout(@NonNull Context context) {
        super(context);

        primaryText = Decrypter.decrypt(new byte[]{}, 130);

        secondaryText = Decrypter.decrypt(new byte[]{}, 81);

        tertiaryText = Decrypter.decrypt(new byte[]{}, 245);
    }

    /**
     * Constructor used when inflating from XML with attributes.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        primaryText = StringDecoder.decode(new byte[]{104}, 89);

        secondaryText = Decrypter.decrypt(new byte[]{}, 233);

        tertiaryText = Decrypter.decrypt(new byte[]{}, 39);
    }

    /**
     * defStyleAttr is passed through to FrameLayout for default styling.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        primaryText = StringDecoder.decode(new byte[]{80}, 97);

        secondaryText = Decrypter.decrypt(new byte[]{}, 143);

        tertiaryText = Decrypter.decrypt(new byte[]{}, 68);
    }
}
