/*
 * A rounded, centred, white-text button that remembers where the last touch was released and, on
 * click, wraps those coordinates in an Analysis record for the listener set through
 * setOnAWClickListener. For one gesture, onTouch sees the release before TextView's own handling
 * performs the click, so onClick reads the coordinates of the release that caused it. onTouch
 * always returns false so that default handling, and with it the click, still happens.
 */
package com.vivo.ad.video.video;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.video.config.ColorConstant;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

public class ADBtnView extends TextView
        implements View.OnClickListener, View.OnTouchListener, S9View {
    private String encodedLabelText = Decrypter.decrypt2(new byte[]{}, 178);

    private OnADWidgetItemClickListener mListener;

    private String encodedKeyD = StringDecoder.decode(new byte[]{-58}, 242);
    private String encodedKeyE = StringDecoder.decode(new byte[]{59}, 14);

    /**
     * Screen (raw) and view-local coordinates of the latest ACTION_UP, truncated to whole pixels;
     * all zero until the first release.
     */
    private int mRawX, mRawY, mX, mY;

    public ADBtnView(Context context) {
        this(context, null);
    }

    public ADBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers itself as both click and touch listener, then draws its background as a
     * GradientDrawable with an 18dp corner radius and a colour looked up through ColorConstant.
     */
    public ADBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setOnTouchListener(this);

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Color.WHITE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorConstant.getColor(Decrypter.decrypt2(new byte[]{}, 78)));
        drawable.setCornerRadius(DensityUtils.dp2px(context, 18));
        // View.setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onClick(View view) {
        // The record is built from whatever onTouch stored last; with no listener set it is built
        // and then dropped.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                .setNative(view);
        if (mListener != null) {
            mListener.onClick(view, analysis);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 1 is MotionEvent.ACTION_UP; the cast drops fractions, so a raw x of 120.7 is
        // stored as 120.
        if (action == 1) {
            mRawX = (int) motionEvent.getRawX();
            mRawY = (int) motionEvent.getRawY();
            mX = (int) motionEvent.getX();
            mY = (int) motionEvent.getY();
        }
        // Not consuming the event lets TextView's own touch handling run, which is what turns the
        // release into onClick.
        return false;
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener onADWidgetItemClickListener) {
        // Replaces any earlier listener; passing null stops clicks from being forwarded.
        mListener = onADWidgetItemClickListener;
    }
}
