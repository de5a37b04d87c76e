/*
 * A rounded image view whose click handler combines the touch coordinates kept by RoundImageView
 * with the jump parameters and area from NativeManager. The result is an Analysis for the widget
 * listener. The three constructors mirror the parent's: a requested width, explicit outer corner
 * radii, or XML attributes. Each one sets the three text fields after its super call.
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
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

/**
 * @desc : 圆角ImageView
 */
public class AdRoundImageView extends RoundImageView implements S8View {

    public AdRoundImageView(Context context, int reqWidth) {
        // reqWidth goes straight to RoundImageView.
        super(context, reqWidth);

        primaryText = Decrypter.decrypt(new byte[]{}, 58);

        secondaryText = StringDecoder.decode(new byte[]{9}, 58);

        quaternaryText = Decrypter.decrypt(new byte[]{}, 133);
    }

    /**
     * These fields have no initializers, so the values assigned in the constructors after super()
     * are not overwritten.
     */
    private String primaryText;

    private String secondaryText;

    private String quaternaryText;

    @Override
    public void onClick(View v) {
        // Fallback record so the listener is still notified when the chain below fails.
        Analysis analysis = new Analysis();
        try {
            // Any exception from the chain, including one from NativeManager, leaves the empty
            // Analysis in place.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
            // keep the default analysis if the click data cannot be collected
        }
        // Without a listener, the built record is discarded.
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    /**
     * outerR is handed to RoundImageView unchanged.
     */
    public AdRoundImageView(Context context, float[] outerR) {
        super(context, outerR);

        primaryText = StringDecoder.decode(new byte[]{91}, 106);

        secondaryText = Decrypter.decrypt(new byte[]{}, 198);

        quaternaryText = StringDecoder.decode(new byte[]{-8}, 205);
    }

    /**
     * Constructor for inflation with attributes; it sets the same three fields as the others.
     */
    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        primaryText = StringDecoder.decode(new byte[]{31}, 46);

        secondaryText = StringDecoder.decode(new byte[]{-123}, 182);

        quaternaryText = StringDecoder.decode(new byte[]{76}, 121);
    }

}
