/*
 * Image that passes each tap to the ad listener, with the lift coordinates saved by RoundImageView
 * and a plain-click trigger.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

/**
 * 广告图片：点击时带上手指抬起的位置交给广告点击监听
 */
public class ADImageView extends RoundImageView {

    public ADImageView(Context context) {
        // Null attributes select the RoundImageView constructor that leaves the radius array null,
        // so nothing is clipped to rounded corners.
        super(context, (AttributeSet) null);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the tap is dropped silently.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v,
                    Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK));
        }
    }
}
