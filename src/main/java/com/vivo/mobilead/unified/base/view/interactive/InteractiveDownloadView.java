/*
 * Builds a horizontal ad widget with a fixed image tile on the left and a framed two-line caption
 * beside it. The widget passes clicks to a registered listener, along with the coordinates of the
 * touch release that caused them, and fills or hides the caption from ad data. The three-argument
 * constructor installs the click handler, and the two-argument constructor chains to it and then
 * builds the children. onTouchEvent stores the release coordinates before the superclass
 * dispatches the click, so the handler reads values from the same gesture.
 */
package com.vivo.mobilead.unified.base.view.interactive;

import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

public class InteractiveDownloadView extends LinearLayout implements S4View {
    private ImageView mImageView;
    private ViewGroup mTvLayout;
    private TextView mTextView;
    /**
     * Screen coordinates from the last ACTION_UP; x and y below hold the view-local pair. All four
     * stay zero until the first release.
     */
    private float rawX;
    private float rawY;
    private float x;
    private float y;
    /**
     * When this is null, clicks are accepted but nothing is reported.
     */
    private OnADWidgetItemClickListener onClickListener;
    private String unusedTextOne = StringDecoder.decode(new byte[]{}, 38);
    private String unusedTextTwo = StringDecoder.decode(new byte[]{}, 255);
    private String unusedTextThree = StringDecoder.decode(new byte[]{}, 17);

    public InteractiveDownloadView(Context context) {
        this(context, null);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);


        mImageView = new ImageView(context);
        mImageView.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context,
                StringDecoder.decode(new byte[]{}, 61))));
        // Both children share a 60 dp height, so the image and the caption frame line up.
        ViewGroup.LayoutParams imageLayoutParams = new LayoutParams(DensityUtils.dp2px(context, 52), DensityUtils.dp2px(context, 60));
        addView(mImageView, imageLayoutParams);

        FrameLayout frameLayout = new FrameLayout(context);

        // Right padding stops the text from touching the frame's right edge.
        frameLayout.setPadding(0, 0, DensityUtils.dip2px(context, 6), 0);

        // Kept so showOrHideTextView can collapse the whole frame and its background, not just the
        // text.
        mTvLayout = frameLayout;

        frameLayout.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context,
                StringDecoder.decode(new byte[]{}, 162))));

        ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 60));
        addView(frameLayout, layoutParams);

        mTextView = new TextView(context);
        mTextView.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 156)));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // The height is fixed at two lines and the width is capped at 36 dp, so longer labels wrap
        // instead of widening the frame.
        mTextView.setMaxWidth(DensityUtils.dip2px(context, 36));
        mTextView.setLines(2);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        frameLayout.addView(mTextView, layoutParam);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed here because the other two constructors chain to this one, so every path gets
        // the handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Coordinates are truncated to int; for example, a rawX of 120.7 is reported
                    // as 120.
                    Analysis analysis = Analysis.defaultInit((int) rawX, (int) rawY, (int) x, (int) y,
                            true, Constants.TriggerAction.CLICK).setNative(v);
                    onClickListener.onClick(v, analysis);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded, because it is the last event before the superclass
        // performs the click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            x = event.getX();
            y = event.getY();
        }
        // Returning the superclass result keeps the normal press and click handling.
        return super.onTouchEvent(event);
    }


    public void setDownloadListener(OnADWidgetItemClickListener onADWidgetItemClickListener) {
        this.onClickListener = onADWidgetItemClickListener;
    }

    /**
     * Affects only the image tile.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }


    public void showOrHideTextView(ADItemData itemData, Context context) {
        if (SystemUtils.isVivoPhone()) {
            if (itemData != null) {
                // Installation is checked only for app ads that are neither web nor rpk. A missing
                // app info is checked with an empty package name.
                boolean appInstalled = false;
                if (!itemData.isWebAd() && !itemData.isRpkAd()) {
                    AppAdInfo normal = itemData.getNormalAppInfo();
                    appInstalled = CommonHelper.isAppInstalled(context, normal == null ? "" : normal.getAppPackage());
                }

                String installText = "";
                // Caption text is taken only for an uninstalled app ad that is not web, rpk or
                // appointment, and whose config passes the AdItemDataUtil check.
                if (!appInstalled && !itemData.isWebAd() && !itemData.isRpkAd() && !itemData.isAppointmentAd()) {
                    AdConfig config = itemData.getAdConfig();
                    if (AdItemDataUtil.isVivo(config) && config != null) {
                        installText = config.getInstallText();
                    }
                }

                // An empty or null caption hides both the frame and the text with GONE, leaving
                // only the image. For example, an installed app keeps installText as "" and so
                // ends up hidden.
                if (!TextUtils.isEmpty(installText)) {
                    mTextView.setText(installText);
                } else {
                    mTvLayout.setVisibility(GONE);
                    mTextView.setVisibility(GONE);
                }
            } else {
                // With no ad data there is nothing to show.
                mTvLayout.setVisibility(GONE);
                mTextView.setVisibility(GONE);
            }
        } else {
            // When the device check fails, the caption is always hidden.
            mTvLayout.setVisibility(GONE);
            mTextView.setVisibility(GONE);
        }

    }

}
