/*
 * A LinearLayout for the ending card area that implements S3View and adds three text fields, each
 * set in every one of its three constructors. It defines no click or layout behaviour of its own
 * beyond LinearLayout.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 尾帧区域控件
 */
public class EndingCardLinearLayout extends LinearLayout implements
        S3View {

    private String textThree;
    private String textFour;
    private String textFive;

    /**
     * Each constructor first runs the matching LinearLayout constructor and then assigns
     * textThree, textFour and textFive from the decoder calls. All three fields are therefore
     * assigned whichever constructor creates the view.
     */
    public EndingCardLinearLayout(Context context) {
        super(context);
        textThree = StringDecoder.decrypt(new byte[]{-72}, 139);
        textFour = Decrypter.decrypt2(new byte[]{}, 196);
        textFive = StringDecoder.decrypt(new byte[]{-87}, 156);
    }

    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textThree = Decrypter.decrypt2(new byte[]{}, 232);
        textFour = Decrypter.decrypt2(new byte[]{}, 95);
        textFive = Decrypter.decrypt2(new byte[]{}, 59);
    }

    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textThree = StringDecoder.decrypt(new byte[]{30}, 45);
        textFour = Decrypter.decrypt2(new byte[]{}, 17);
        textFive = Decrypter.decrypt2(new byte[]{}, 0);
    }

}
