/*
 * A web view for the H5 label area that extends CommonWebView and implements S5View. Its only
 * additions are three text fields assigned in each of its three constructors, and all loading and
 * display is left to CommonWebView.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

/**
 * H5 标签区域控件
 */
public class H5CommonWebView extends CommonWebView implements S5View {

    private String textTwo;
    private String textFour;
    private String textFive;

    /**
     * The constructors mirror the CommonWebView constructors one to one, so the view can be
     * created in code or inflated from XML, with or without a default style attribute.
     */
    public H5CommonWebView(Context context) {
        super(context);
        textTwo = Decrypter.decrypt2(new byte[]{}, 77);
        textFour = StringDecoder.decrypt(new byte[]{-86}, 158);
        textFive = Decrypter.decrypt2(new byte[]{}, 126);
    }

    public H5CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textTwo = Decrypter.decrypt2(new byte[]{}, 202);
        textFour = Decrypter.decrypt2(new byte[]{}, 14);
        textFive = StringDecoder.decrypt(new byte[]{-57}, 242);
    }

    public H5CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textTwo = StringDecoder.decrypt(new byte[]{-117}, 185);
        textFour = StringDecoder.decrypt(new byte[]{60}, 8);
        textFive = StringDecoder.decrypt(new byte[]{48}, 5);
    }
}
