/*
 * Wraps the touch coordinates inherited from FiveElementLinearLayoutView into an Analysis with the
 * CLICK trigger and hands it, with the clicked view, to the widget listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S8View {

    private String primaryText = StringDecoder.decode(new byte[]{-63}, 240);

    private String secondaryText = StringDecoder.decode(new byte[]{-82}, 157);

    private String quaternaryText = Decrypter.decrypt(new byte[]{}, 66);

    public AdFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The record is built with setNative(v) and has no try/catch, so an exception from
        // defaultInit or setNative leaves onClick before any listener call, with no empty-record
        // fallback.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        // Delivery is skipped when no listener has been set.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
