/*
 * A plain confirmation panel: a bold title, a grey description and a bottom row of two equal-width
 * text actions, all built in the constructor. dispatchTouchEvent runs for every touch inside the
 * panel and records the ACTION_UP coordinates before the children see the event. The left and
 * right click handlers then pass those coordinates in a CoordinateInfo to the ActionClickListener
 * with a CLICK trigger. The panel never hides itself; the listener decides what happens next.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.util.DensityUtils;

public class CloseView extends LinearLayout {

    private static final String ACTION_LEFT = null;
    private static final String ACTION_RIGHT = null;
    /**
     * Read at click time, so it can be set after construction; while it is null both actions do
     * nothing.
     */
    private ActionClickListener actionClickListener;
    private static final String DESC = null;
    private static final String TITLE = null;

    //x.y轴
    private int mX, mY;
    //屏幕x.y轴
    private int mRawY, mRawX;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private TextView tvDesc;


    /**
     * 20dp padding on all sides, with the children centred horizontally.
     */
    public CloseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int bgPadding = DensityUtils.dip2px(context, 20);
        setPadding(bgPadding, bgPadding, bgPadding, bgPadding);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD); //设置粗体
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(StringDecoder.decode(new byte[]{}, 184));
        tvTitle.setGravity(Gravity.CENTER);
        // Full width with centred text, so a long title wraps around the middle.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tvTitle, textParams);

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        tvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 134)));
        tvDesc.setText(Decrypter.decrypt2(new byte[]{}, 24));
        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        desParams.topMargin = DensityUtils.dip2px(context, 13.33f);
        addView(tvDesc, desParams);

        // Horizontal row for the two actions, placed 34.67dp below the description.
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams  lineParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineParams.topMargin = DensityUtils.dip2px(context, 34.67f);

        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvLeft.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 210)));
        tvLeft.setText(StringDecoder.decode(new byte[]{}, 170));
        tvLeft.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both actions use MATCH_PARENT with weight 1, which splits the row evenly between them.
        params.weight = 1;
        bottom.addView(tvLeft, params);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onLeftClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        }); //leftactionListener

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvRight.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 49)));
        tvRight.setText(Decrypter.decrypt2(new byte[]{}, 137));
        tvRight.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsR = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsR.weight = 1;
        bottom.addView(tvRight, paramsR);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onRightClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        }); //点击事件---rightactionListener

        addView(bottom, lineParams);
    }

    /**
     * Recording at the container level captures lifts on any child without a listener on each one.
     * The values are stored before super dispatches the event, so a child's click sees the current
     * lift. getX and getY are relative to this panel, and the raw values are screen coordinates.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //创建时获取的坐标是0，没有使用，需要触摸后获取x y
            this.mX = (int) event.getX();
            this.mY = (int) event.getY();
            //需要屏幕的x,y
            this.mRawX = (int) event.getRawX();
            this.mRawY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; passing null turns both actions off.
     */
    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

}
