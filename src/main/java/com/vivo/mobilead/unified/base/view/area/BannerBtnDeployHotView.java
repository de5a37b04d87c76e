/*
 * A banner hotspot button built on DeployHotView that reports clicks as button clicks. onClick
 * builds an Analysis from the coordinates kept by the parent, flagged true for a button, and adds
 * NativeManager's jump parameters and area for the view. It then passes the record to the widget
 * click listener. Each constructor calls the matching parent constructor and then sets three text
 * fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

/**
 * @desc : 布署热点点击按钮
 */
public class BannerBtnDeployHotView extends DeployHotView implements S2View {
    public BannerBtnDeployHotView(Context context) {
        super(context);
        // The fields are declared without initializers, so the values assigned here after super()
        // are kept.
        primaryText = Decrypter.decrypt(new byte[]{}, 236);

        tertiaryText = Decrypter.decrypt(new byte[]{}, 156);

        quaternaryText = StringDecoder.decode(new byte[]{67}, 118);
    }

    /**
     * Constructor used for XML inflation with attributes.
     */
    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        primaryText = Decrypter.decrypt(new byte[]{}, 140);

        tertiaryText = StringDecoder.decode(new byte[]{-127}, 181);

        quaternaryText = Decrypter.decrypt(new byte[]{}, 3);
    }

    /**
     * defStyle is passed through to DeployHotView.
     */
    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        primaryText = StringDecoder.decode(new byte[]{67}, 114);

        tertiaryText = StringDecoder.decode(new byte[]{59}, 15);

        quaternaryText = StringDecoder.decode(new byte[]{44}, 25);
    }

    @Override
    public void onClick(View v) {
        // Fallback record, delivered if building the full one throws.
        Analysis analysis = new Analysis();
        try {
            // true flags a button click, whereas the plain area views in this package pass false.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
            // keep the default analysis if the click data cannot be collected
        }
        // Clicks before a listener is attached are dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String primaryText;

    private String tertiaryText;

    private String quaternaryText;
}
