/*
 * A rounded-corner jump area shown while the video plays. It reports clicks as Analysis records
 * built from the raw and view coordinates kept by RoundCornerView and tagged with the clicked
 * view. Its three constructors follow the usual Android view signatures, and each assigns the same
 * three text fields after calling its superclass.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

/**
 * 视频播放中跳转区域控件
 */
public class VideoRoundCornerView extends RoundCornerView implements S7View {

    private String textOne;
    private String textFour;
    private String textFive;

    public VideoRoundCornerView(Context context) {
        super(context);
        textOne = Decrypter.decrypt2(new byte[]{}, 243);
        textFour = StringDecoder.decrypt(new byte[]{2}, 54);
        textFive = Decrypter.decrypt2(new byte[]{}, 130);
    }

    public VideoRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textOne = StringDecoder.decrypt(new byte[]{-45}, 226);
        textFour = Decrypter.decrypt2(new byte[]{}, 32);
        textFive = StringDecoder.decrypt(new byte[]{-63}, 244);
    }

    public VideoRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textOne = StringDecoder.decrypt(new byte[]{-14}, 195);
        textFour = StringDecoder.decrypt(new byte[]{-28}, 208);
        textFive = StringDecoder.decrypt(new byte[]{-44}, 225);
    }

    @Override
    public void onClick(View v) {
        // The record reads rawX, rawY, x and y from RoundCornerView, whose fields lack the m
        // prefix used by the other area views. It is built even when no listener is set, and any
        // exception from building it is not caught.
        Analysis analysis = Analysis.defaultInit(
                rawX,
                rawY,
                x,
                y,
                false,
                Constants.TriggerAction.CLICK)
                .setNative(v);
        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(v, analysis);
        }
    }
}
