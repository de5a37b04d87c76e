/*
 * A download button view for the ending card. When it is clicked and a listener is set, it first
 * registers the download for the current ad data and then reports the click with an Analysis
 * record. The record carries the raw and view-relative touch coordinates kept by AdInstallView,
 * plus the area and store parameter that NativeManager derives from the clicked view. If building
 * the record fails, a blank Analysis is passed instead, so the listener is still called.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

/**
 * 尾帧下载行为控件
 */
public class EndingCardBtnAdInstallView extends AdInstallView
        implements S4View {

    private String textOne;
    private String textTwo;
    private String textThree;

    /**
     * Each constructor passes its arguments to the matching AdInstallView constructor and only
     * then assigns the three text fields.
     */
    public EndingCardBtnAdInstallView(Context context) {
        super(context);
        textOne = Decrypter.decrypt2(new byte[]{}, 219);
        textTwo = Decrypter.decrypt2(new byte[]{}, 181);
        textThree = Decrypter.decrypt2(new byte[]{}, 13);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textOne = StringDecoder.decrypt(new byte[]{121}, 72);
        textTwo = Decrypter.decrypt2(new byte[]{}, 188);
        textThree = Decrypter.decrypt2(new byte[]{}, 10);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textOne = Decrypter.decrypt2(new byte[]{}, 209);
        textTwo = Decrypter.decrypt2(new byte[]{}, 47);
        textThree = StringDecoder.decrypt(new byte[]{-70}, 137);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored entirely, including the download step.
        if (mListener != null) {
            addDownload(mAdItemData);
            Analysis analysis = new Analysis();
            try {
                analysis = Analysis.defaultInit(
                        mRawX,
                        mRawY,
                        mX,
                        mY,
                        true,
                        Constants.TriggerAction.CLICK)
                        .setAngle(-1.0)
                        .setSpeed(-1.0)
                        .setBtnClickArea(0x1)
                        .setArea(NativeManager.from().getArea(v))
                        .setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable throwable) {

            }
            mListener.onClick(v, analysis);
        }
    }

}
