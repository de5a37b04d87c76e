/*
 * A rounded image view used as a jump area while the video plays. On click it builds an Analysis
 * record from the touch coordinates held by RoundImageView, tags it with the clicked view, and
 * forwards it to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

/**
 * 视频播放中跳转区域控件
 */
public class VideoRoundImageView extends RoundImageView implements S7View {

    private String textOne;
    private String textFour;
    private String textFive;

    /**
     * The int and float array forms both pass roundPx unchanged to RoundImageView, and the
     * AttributeSet form supports XML inflation. Each form then assigns the three text fields.
     */
    public VideoRoundImageView(Context context, int roundPx) {
        super(context, roundPx);
        textOne = StringDecoder.decrypt(new byte[]{-99}, 172);
        textFour = Decrypter.decrypt2(new byte[]{}, 32);
        textFive = StringDecoder.decrypt(new byte[]{62}, 11);
    }

    public VideoRoundImageView(Context context,float[] roundPx) {
        super(context,roundPx);
        textOne = Decrypter.decrypt2(new byte[]{}, 182);
        textFour = Decrypter.decrypt2(new byte[]{}, 99);
        textFive = Decrypter.decrypt2(new byte[]{}, 16);
    }

    public VideoRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textOne = StringDecoder.decrypt(new byte[]{103}, 86);
        textFour = StringDecoder.decrypt(new byte[]{-45}, 231);
        textFive = Decrypter.decrypt2(new byte[]{}, 98);
    }

    @Override
    public void onClick(View v){
        // This passes false where EndingCardBtnAdInstallView passes true in the same argument
        // position.
        Analysis analysis = Analysis.defaultInit(
                mRawX,
                mRawY,
                mX,
                mY,
                false,
                Constants.TriggerAction.CLICK)
                .setNative(v);
        if (mOnADWidgetClickListener != null){
            mOnADWidgetClickListener.onClick(v,analysis);
        }
    }

}
