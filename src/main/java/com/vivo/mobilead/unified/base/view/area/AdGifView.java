/*
 * Reports clicks on this GIF view as Analysis records. It uses coordinates recorded by GifView and
 * adds the jump parameters and area that NativeManager returns for the clicked view. The record
 * goes to the widget click listener when one is set.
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
import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * @desc : 广告gifView
 */
public class AdGifView extends GifView implements S8View {
    /**
     * reqWidth goes straight to GifView, and this class does nothing else with it.
     */
    public AdGifView(Context context, int reqWidth) {
        super(context, reqWidth);
    }

    @Override
    public void onClick(View v) {
        // Fallback record, kept when collecting the click data throws.
        Analysis analysis = new Analysis();
        try {
            // Chain: the coordinates, the non-button flag false, the CLICK trigger, then the store
            // parameters and area from NativeManager for v.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
            // keep the default analysis if the click data cannot be collected
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String primaryText = Decrypter.decrypt(new byte[]{}, 250);

    private String secondaryText = StringDecoder.decode(new byte[]{7}, 52);

    private String quaternaryText = StringDecoder.decode(new byte[]{-41}, 226);
}
