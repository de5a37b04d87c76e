/*
 * Non-focusable PopupWindow, 60 dp square, holding an ImageView icon and a close Button in its top
 * end corner. The icon's touch listener only records the down point, both in the view and on
 * screen, and returns false so the click still happens; the click listener set in showFloatIcon
 * then builds an Analysis from those points. showFloatIcon sets the icon and listeners, shows the
 * window at the given position or at the end edge, and reports exposure on a later UI pass if it
 * is still showing. refreshFloatIcon swaps only the picture, keeping listeners and position.
 */
package com.vivo.mobilead.unified.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * 浮标广告的悬浮窗：在页面的 (x, y) 处（没给时在右侧中间）显示广告的图标（图片或动图的第一帧）和关闭按钮；
 * 显示后告诉 ExposureListener 曝光，点图标时带上点击的位置回调
 */
public class FloatIconPopupWindow extends PopupWindow {
    /**
     * Converted to pixels for the device density before sizing the window.
     */
    private static final int DEFAULT_SIZE_DP = 60;

    private final Activity activity;
    private final FrameLayout root;
    private final ImageView iconView;
    private final Button closeView;
    private final int x;
    private final int y;
    /**
     * Down point of the latest touch on the icon, read later by the click listener: x/y in the
     * icon, raw values in screen pixels.
     */
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;

    @SuppressLint("ClickableViewAccessibility")
    public FloatIconPopupWindow(Activity activity, int x, int y) {
        super(activity);
        this.activity = activity;
        this.x = x;
        this.y = y;
        int size = DensityUtils.dip2px(activity, DEFAULT_SIZE_DP);
        setWidth(size);
        setHeight(size);
        // Not focusable and not taking outside touches, so the activity underneath keeps input
        // focus and receives taps outside the icon.
        setFocusable(false);
        setOutsideTouchable(false);
        root = new FrameLayout(activity);
        iconView = new ImageView(activity);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        closeView = new Button(activity);
        closeView.setText("Close");
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        iconView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                }
                // false lets the touch go on to click handling, so the click listener still fires.
                return false;
            }
        });
        setContentView(root);
    }

    public void showFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File gifFile,
                              View.OnClickListener closeListener, final OnADWidgetItemClickListener clickListener,
                              final ExposureListener exposureListener) {
        setIcon(bitmap, gifData, gifFile);
        closeView.setOnClickListener(closeListener);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v, Analysis.defaultInit(downRawX, downRawY, downX, downY, false,
                            Constants.TriggerAction.CLICK));
                }
            }
        });
        // The listeners are set even when the activity is finishing, but the window is then never
        // shown and no exposure is reported.
        if (activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        // A negative x or y means no position, so (-1, 200) also falls back to the end edge,
        // vertically centred.
        if (x >= 0 && y >= 0) {
            // x and y are offsets from the top start corner of the activity's decor view.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
        } else {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        }
        // Posted so it runs after the show has been processed; isShowing skips exposure if the
        // window was dismissed in between.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && exposureListener != null) {
                    exposureListener.onExposure();
                }
            }
        });
    }

    /** 换成新广告的图标 */
    public void refreshFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File gifFile) {
        setIcon(bitmap, gifData, gifFile);
    }

    private void setIcon(Bitmap bitmap, byte[] gifData, File gifFile) {
        // Order is the ready bitmap, then the GIF bytes, then the GIF file; BitmapFactory decodes
        // only the first frame of a GIF.
        if (bitmap == null && gifData != null) {
            bitmap = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
        }
        if (bitmap == null && gifFile != null) {
            bitmap = BitmapFactory.decodeFile(gifFile.getAbsolutePath());
        }
        // If nothing decodes, the previous icon stays on screen.
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        }
    }

    /** 页面在前台、没有别的窗口挡着 */
    public boolean hasFocus() {
        // True only while shown and the activity window has focus; a dialog over the activity
        // makes it false.
        return isShowing() && activity.hasWindowFocus();
    }

    public void forceDismiss() {
        dismiss();
    }

    /** 浮标在屏幕上的位置 */
    public Rect getBounds() {
        // Screen position of the root's top-left plus its size; before layout the size is 0,
        // giving an empty Rect.
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
    }
}
