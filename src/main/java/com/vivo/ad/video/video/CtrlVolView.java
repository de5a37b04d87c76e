/*
 * An image view that shows a bitmap loaded from the app's assets on a transparent background and
 * takes focus whenever it is touched. Touches are never consumed, so normal click handling still
 * runs.
 */
package com.vivo.ad.video.video;

import app.util.codec.Decrypter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.util.AssetsTool;

public class CtrlVolView extends ImageView implements View.OnTouchListener {

    /**
     * Assigned only by the one-argument constructor, after the chained constructors return; the
     * other constructors leave it null.
     */
    private Context mContext;

    public CtrlVolView(Context context) {
        this(context, null);
        mContext = context;
    }

    public CtrlVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        String assetName = Decrypter.decrypt2(new byte[]{}, 197);
        // The bitmap from AssetsTool is passed straight to setImageBitmap, so whatever it returns
        // for this asset name is what gets shown.
        Bitmap bitmap = AssetsTool.getBitmap(getContext(), assetName);
        setImageBitmap(bitmap);
        setOnTouchListener(this);
        // Focusable in touch mode is required for the requestFocus call in onTouch to take effect
        // while the device is in touch mode.
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        requestFocus();
        // Returning false leaves the event to the view's normal handling.
        return false;
    }
}
