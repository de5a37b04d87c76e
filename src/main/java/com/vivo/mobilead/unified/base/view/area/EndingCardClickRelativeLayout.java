/*
 * A clickable RelativeLayout area on the ending card. A click becomes an Analysis record built
 * from the touch coordinates held by ClickRelativeLayout and tagged with the clicked view, and the
 * record goes to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 尾帧跳转区域控件
 */
public class EndingCardClickRelativeLayout extends ClickRelativeLayout implements
        S3View {

    private String textThree = StringDecoder.decrypt(new byte[]{11}, 56);
    private String textFour = StringDecoder.decrypt(new byte[]{-96}, 148);
    private String textFive = Decrypter.decrypt2(new byte[]{}, 27);

    public EndingCardClickRelativeLayout(Context context) {
        super(context);
    }


    @Override
    public void onClick(View v) {
        // The record is built before the null check and outside any try block, so a failure here
        // propagates to the caller.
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
