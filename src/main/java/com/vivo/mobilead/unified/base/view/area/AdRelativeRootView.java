/*
 * When clicked, builds an Analysis from the touch coordinates kept by RelativeRootView. It passes
 * that record, with the clicked view, to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdRelativeRootView extends RelativeRootView implements S8View {

    private String primaryText = StringDecoder.decode(new byte[]{-91}, 148);

    private String secondaryText = Decrypter.decrypt(new byte[]{}, 120);

    private String quaternaryText = StringDecoder.decode(new byte[]{119}, 66);

    public AdRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // setNative(v) attaches the view to the record directly. There is no exception guard, so a
        // failure here leaves onClick before the listener is reached.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        // The null check lets the view be clicked before any listener is attached.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
