/*
 * The banner variant of the five-element linear layout, typed as S1View. A click turns the
 * parent's stored coordinates into an Analysis with the CLICK trigger and passes it to the widget
 * listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class BannerFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S1View {

    private String primaryText = StringDecoder.decode(new byte[]{99}, 82);

    private String auxText = StringDecoder.decode(new byte[]{-74}, 132);

    private String tertiaryText = Decrypter.decrypt(new byte[]{}, 206);

    public BannerFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built with setNative(v) and no exception guard, so a failure here propagates out of
        // onClick before the listener runs.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        // The record is only delivered when a listener has been set.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
