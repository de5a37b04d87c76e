/*
 * A round-corner view that keeps its own click state. onTouchEvent saves the coordinates of each
 * finger lift, and onClick turns those saved values into an Analysis for the widget listener. The
 * lift must be recorded before the click is handled for the reported coordinates to match the tap.
 * Only the single-context constructor registers this view as its own click listener; the other two
 * constructors do not call setOnClickListener here.
 */
package com.vivo.mobilead.unified.base.view.area;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

/**
 * @desc : 广告圆角View
 */
public class AdRoundCornerView extends RoundCornerView implements View.OnClickListener, S8View {


    /**
     * Set through setOnADWidgetClickListener and null until then, in which case clicks are
     * dropped.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Coordinates of the last ACTION_UP, truncated to int. mX and mY are relative to this view;
     * mRawX and mRawY are relative to the screen. All four are zero until the first lift.
     */
    private int mX;
    private int mY;
    private int mRawX;
    private int mRawY;

    public AdRoundCornerView(Context context) {
        super(context);
        mX = 0;
        mY = 0;
        mRawX = 0;
        mRawY = 0;

        primaryText = Decrypter.decrypt(new byte[]{}, 84);

        secondaryText = StringDecoder.decode(new byte[]{126}, 77);

        quaternaryText = StringDecoder.decode(new byte[]{117}, 64);
        // Makes this view its own click listener so that taps reach onClick below.
        setOnClickListener(this);
    }


    private String primaryText;

    private String secondaryText;

    private String quaternaryText;

    @Override
    public void onClick(View v) {
        // Empty record, kept if getArea or handlerJump throws.
        Analysis analysis = new Analysis();
        try {
            // Both the area and the store parameters come from NativeManager for v. Any exception
            // in the chain keeps the empty record from the line above.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
        } catch (Exception e) {
            // keep the default analysis if the click data cannot be collected
        }
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded. Example: for a tap at screen (540, 1200) on an untransformed
        // view whose top-left sits at (100, 800), the next click reports raw (540, 1200) and local
        // (440, 400).
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // Every event, not only ACTION_UP, goes on to the parent handler, whose result is returned
        // unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        // Replaces any earlier listener; passing null stops delivery.
        this.mOnADWidgetClickListener = listener;
    }

    /**
     * Unlike the single-context constructor, this one does not register the view as its own click
     * listener.
     */
    public AdRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        primaryText = StringDecoder.decode(new byte[]{-68}, 141);

        secondaryText = StringDecoder.decode(new byte[]{-7}, 202);

        quaternaryText = StringDecoder.decode(new byte[]{-105}, 162);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        primaryText = StringDecoder.decode(new byte[]{-33}, 238);

        secondaryText = Decrypter.decrypt(new byte[]{}, 140);

        quaternaryText = Decrypter.decrypt(new byte[]{}, 234);
    }

}
