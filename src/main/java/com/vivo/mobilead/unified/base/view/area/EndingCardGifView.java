/*
 * A GIF label view on the ending card. A click builds an Analysis record from the touch
 * coordinates held by GifView, adds the store parameter and area that NativeManager derives from
 * the view, and passes the record to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 尾帧gif标签控件
 */
public class EndingCardGifView extends GifView implements S3View {

    private String textThree = Decrypter.decrypt2(new byte[]{}, 204);
    private String textFour = StringDecoder.decrypt(new byte[]{124}, 72);
    private String textFive = StringDecoder.decrypt(new byte[]{24}, 45);

    public EndingCardGifView(Context context,int defaultResId) {
        super(context,defaultResId);
    }

    @Override
    public void onClick(View v) {
        // This is the fallback value. The chained result is assigned only after every call
        // succeeds, so any throw leaves this blank record and the listener is still notified.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(
                    mRawX,
                    mRawY,
                    mX,
                    mY,
                    false,
                    Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Throwable throwable) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
