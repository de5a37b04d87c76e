/*
 * Turns a click on this relative layout into an Analysis record and forwards it to the widget
 * click listener. The touch coordinates mRawX, mRawY, mX and mY come from the ClickRelativeLayout
 * parent. onClick combines them with the jump parameters and the area that NativeManager reports
 * for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.Decrypter;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdClickRelativeLayout extends ClickRelativeLayout implements S8View {

    public AdClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Starts from an empty Analysis so the listener still gets a non-null record if building
        // the full one throws.
        Analysis analysis = new Analysis();
        try {
            // false is the flag that the banner button views in this package set to true. If any
            // call in this chain throws, the empty record from the line above stays in place.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
            // keep the default analysis if the click data cannot be collected
        }
        // With no listener set, the record is built and then dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String primaryText = Decrypter.decrypt(new byte[]{}, 54);

    private String secondaryText = Decrypter.decrypt(new byte[]{}, 239);

    private String quaternaryText = Decrypter.decrypt(new byte[]{}, 216);

}
