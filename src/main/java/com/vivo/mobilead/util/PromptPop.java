/*
 * Shows a short-lived bar near the bottom of an Activity that names an app and launches that app
 * by package name when tapped anywhere. The constructor builds the view tree and the PopupWindow
 * once. show() fills in the texts, displays the window and queues a message on handler that
 * dismisses it after DEFAULT_SHOW_TIME. cancel() dismisses the bar at once, drops pending messages
 * and releases handler, and a tap goes through startActivity(), which ends in cancel().
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PromptPop {

    private static final String POP_BG_COLOR = null;
    private static final String POP_OPEN_TEXT_COLOR = null;
    private static final String POP_PROMPT_TEXT_COLOR = null;
    /**
     * Milliseconds between show() and the automatic dismissal; passed as the delay of the queued
     * handler message.
     */
    private static final int DEFAULT_SHOW_TIME = 3000;
    private static final String PROMPT_OPEN = null;
    private static final String PROMPT_TEXT = null;
    private static final String PROMPT_TEXT_2 = null;
    /**
     * Horizontal gap in dp on each side of the popup, so the window width is the screen width
     * minus twice this value; if dip2px turns 16 dp into 48 px, a 1080 px wide screen gives 1080 -
     * 96 = 984 px.
     */
    private static final int POP_MARGIN = 16;
    private TextView mTvPopOpen;
    private TextView mTvPopPrompt;
    private LinearLayout mLlPop;
    private PopupWindow popupWindow;
    private static final int POP_PROMPT_TEXT_SIZE = 14;
    private static final int POP_OPEN_TEXT_SIZE = 14;
    private static final int POP_PADDING = 10;
    private static final int POP_TOP = 4;
    /**
     * Distance in dp from the bottom edge of the screen, used as the y offset with BOTTOM gravity
     * in show().
     */
    private static final int POP_MARGIN_BOTTOM = 45;
    private Activity mContext;
    private String mAppPkg;
    // Dismisses the popup once the delayed message from show() arrives
    private Handler handler = new Handler(new Handler.Callback() {

        // Any message, whatever its what value, dismisses the popup; returning false lets the
        // Handler's own handleMessage run as well.
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });


    /**
     * Must run on a thread with a Looper, normally the UI thread, because the handler field is
     * created here with Handler(Callback), which binds it to the current thread's Looper.
     */
    public PromptPop(Activity context) {
        mContext = context;

        mLlPop = new LinearLayout(mContext);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so this
        // color and those below must be valid color strings or construction fails.
        mLlPop.setBackgroundColor(Color.parseColor(Decrypter.decrypt(new byte[]{}, 224)));
        mLlPop.setOrientation(LinearLayout.VERTICAL);
        mLlPop.setGravity(Gravity.CENTER);


        int padding = DensityUtils.dip2px(mContext, POP_PADDING);
        mLlPop.setPadding(padding, padding, padding, padding);

        mTvPopPrompt = new TextView(mContext);
        mTvPopPrompt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvPopPrompt.setGravity(Gravity.CENTER);
        mTvPopPrompt.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 37)));
        mTvPopPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_PROMPT_TEXT_SIZE);

        mTvPopOpen = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvPopOpen.setTop(DensityUtils.dip2px(mContext, POP_TOP));
        mTvPopOpen.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 221)));
        mTvPopOpen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_OPEN_TEXT_SIZE);
        mTvPopOpen.setGravity(Gravity.CENTER);
        mTvPopOpen.setLayoutParams(layoutParams);

        // The listener sits on the whole container, so a tap on either text line or on the padding
        // opens the app.
        mLlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mAppPkg);
            }
        });

        mLlPop.addView(mTvPopPrompt);
        mLlPop.addView(mTvPopOpen);

        int contentWidth = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(mContext, POP_MARGIN) * 2;
        // The window is neither focusable nor outside-touchable, so it does not take input focus
        // from the Activity underneath; its height wraps the two text lines.
        popupWindow = new PopupWindow(mLlPop, contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }


    private void startActivity(String pkgName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry; then nothing is started, but the popup is still cancelled below.
        Intent targetIntent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);

        if (targetIntent != null) {
            mContext.startActivity(targetIntent);
        }

        cancel();
    }

    /**
     * Besides dismissing, this removes the pending auto-dismiss message and sets handler to null;
     * the null check lets a second call pass without touching the handler.
     */
    public void cancel() {
        popupWindow.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void show(String packageName, String appName) {
        // Stored for the click listener, which launches whichever package the latest show()
        // supplied.
        mAppPkg = packageName;

        // Clearing earlier messages restarts the countdown, so calling show twice within three
        // seconds keeps the popup up for a full DEFAULT_SHOW_TIME after the second call.
        handler.removeCallbacksAndMessages(null);
        // The prompt line places the app name between two fixed pieces of text.
        mTvPopPrompt.setText(Decrypter.decrypt(new byte[]{}, 71) + appName + StringDecoder.decode(new byte[]{}, 132));
        mTvPopOpen.setText(Decrypter.decrypt(new byte[]{}, 137));
        popupWindow.showAtLocation(mLlPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(mContext, POP_MARGIN_BOTTOM));
        handler.sendEmptyMessageDelayed(0,DEFAULT_SHOW_TIME);

    }

}
