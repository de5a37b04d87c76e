/*
 * A GIF label view shown while the video plays. A click builds an Analysis record from the touch
 * coordinates held by GifView, tags it with the clicked view, and forwards it to the widget click
 * listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

/**
 * 视频播放中 标签控件
 */
public class VideoGifView extends GifView implements S7View {

    /**
     * These field initializers run in the only constructor, right after the GifView constructor
     * returns.
     */
    private String textOne = Decrypter.decrypt2(new byte[]{}, 126);
    private String textFour = StringDecoder.decrypt(new byte[]{- 34}, 234);
    private String textFive = Decrypter.decrypt2(new byte[]{}, 194);

    public VideoGifView(Context context,int defaultResId) {
        super(context,defaultResId);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = Analysis.defaultInit(
                mRawX,
                mRawY,
                mX,
                mY,
                false,
                Constants.TriggerAction.CLICK)
                .setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
