/*
 * Builds the portrait end card shown after a full-screen video ad and forwards ad data into it.
 * The constructor stacks a fixed-height background image above a VideoEndView that takes the
 * remaining height, all inside a vertical LinearLayout. A text close button sits at the top right
 * and an ending element bar at the bottom, over a white root background. The ad tag is not built
 * in the constructor: setAdTag creates a feedback view and adds it at the top left on each call.
 * The touch handler stores where the last finger lift happened, and the background click listener
 * turns those fields into the Analysis it reports.
 */
package com.vivo.ad.video.video;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class PoriraitFullEndView extends RelativeLayout implements IFullEndView, S3View {
    private ImageView mIvBg;
    private VideoEndView mVideoEndView;
    private TextView mCloseView;
    private LinearLayout mLlVideo;
    private UnifiedFeedBackView feedBackView;
    private EndingElementView endingElementView;

    /**
     * Coordinates of the most recent ACTION_UP: raw values are screen-relative and x/y are
     * relative to this view. All four stay 0 until a touch lifts, and each later lift overwrites
     * them.
     */
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    private String primaryKey = StringDecoder.O0oo0O(new byte[]{} , 18);
    private String secondaryKey = Decrypter.decrypt2(new byte[]{} , 210);
    private String tertiaryKey = Decrypter.decrypt2(new byte[]{} , 76);

    private static final int SCORE_TOP = 27;
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;
    private static final int DESC_TOP = 4;

    private static final int TITLE_TOP = 12;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DOWNLOAD_TEXT_SIZE = 13;

    private static final int CLOSE_MARGIN = 15;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final String CLOSE_BG_COLOR = null;
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_RADIUS = 18;

    /**
     * Height in dp of the top image. The info view below gets whatever is left: on a 640 dp tall
     * screen that is 640 - 203 = 437 dp.
     */
    private static final int BG_HEIGHT = 203;

    private static final int PADDING = 34;

    private static final int INSTALL_TOP = 15;
    private static final int INSTALL_WIDTH = 167;
    private static final int INSTALL_HEIGHT = 33;

    private static final String AD_TAG_BG_COLOR = null;
    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;


    public PoriraitFullEndView(Context context) {
        this(context, null);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so every child except the feedback view exists before any
     * setter runs.
     */
    private void initView(Context context) {
        mLlVideo = new LinearLayout(context);
        RelativeLayout.LayoutParams llVideoLayoutParams
                = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mLlVideo.setOrientation(LinearLayout.VERTICAL);
        mLlVideo.setLayoutParams(llVideoLayoutParams);
        // White shows through wherever the image or info view draws nothing, for example after
        // setBg(null).
        this.setBackgroundColor(Color.WHITE);

        mIvBg = new ImageView(context);
        LinearLayout.LayoutParams ivBgLayoutParams
                = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, BG_HEIGHT));
        mIvBg.setLayoutParams(ivBgLayoutParams);
        // CENTER_CROP fills the 203 dp strip while keeping the aspect ratio, cutting off whatever
        // overflows.
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);

        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));

        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);

        // A height of 0 with weight 1 makes the LinearLayout give this view all the height left
        // after the image. Without the weight it would get no height.
        LinearLayout.LayoutParams videoLayoutParams
                = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        videoLayoutParams.weight = 1.0f;
        mVideoEndView.setLayoutParams(videoLayoutParams);

        // The order of these calls fixes the vertical order: the image on top, then the info view.
        mLlVideo.addView(mIvBg);
        mLlVideo.addView(mVideoEndView);

        mCloseView = new TextView(getContext());
        // The size is given in dip units explicitly, so the close text scales with density instead
        // of the user's font scale.
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder.O0oo0O(new byte[]{} , 0xb));
        // The padding (16 dp sideways, 7 dp vertically) sets the size of the wrap-content button
        // around its text and the background drawn behind it.
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        // The background comes from DynamicUtil with an 18 dp radius argument and a decoded
        // parameter string.
        Drawable closeBg = DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, Decrypter.decrypt2(new byte[]{} , 0x21));
        mCloseView.setBackground(closeBg);

        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLayoutParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeLayoutParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeLayoutParams);

        endingElementView = new EndingElementView(context);
        RelativeLayout.LayoutParams brandLayoutParams
                = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One 23 dp margin is used on the left, right and bottom, so the bar spans the width minus
        // 46 dp and sits 23 dp above the bottom edge.
        int margin = DensityUtils.dip2px(getContext(), 23f);
        brandLayoutParams.leftMargin = margin;
        brandLayoutParams.rightMargin = margin;
        brandLayoutParams.bottomMargin = margin;
        brandLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        brandLayoutParams.addRule(CENTER_HORIZONTAL);

        // Adding order sets the drawing order: the column first, then the close button, then the
        // ending element on top. A feedback view added later by setAdTag is drawn above all of
        // them.
        addView(mLlVideo);
        addView(mCloseView);
        addView(endingElementView, brandLayoutParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates must be stored before super.onTouchEvent runs, because the view's click
        // handling starts from the ACTION_UP, and the listener from setBgClick reads these fields.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        // The bitmap goes straight to the ImageView with no null or recycled check.
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setAdTag(String logoUrl, String adTag, String pkgName) {
        // The three arguments are passed in the same order to showFeedbackLogo's parameters.
        showFeedbackLogo(logoUrl, adTag, pkgName);
    }

    @Override
    public void setIcon(Bitmap iconBitmap) {
        mVideoEndView.setIcon(iconBitmap);
    }

    @Override
    public void setIconGif(byte[] data, File src) {
        mVideoEndView.setIconGif(data, src);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String downloadCount) {
        mVideoEndView.setDownloadCount(downloadCount);
    }

    @Override
    public void setScoreState(boolean visible) {
        mVideoEndView.setLlScoreState(visible);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setBtnText(ADItemData data) {
        mVideoEndView.setBtnText(data);
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onViewClickListener) {
        mVideoEndView.setBtnClick(onViewClickListener);
    }

    @Override
    public void setAppSize(long size) {
        mVideoEndView.setAppSize(size);
    }

    @Override
    public void setCloseClick(OnClickListener clickListener) {
        mCloseView.setOnClickListener(clickListener);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        // This sets the click listener of the whole layout, so taps that no child consumes land
        // here. The info view's icon gets the same listener below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the click data is built even when the listener is null, and only reporting
                // is skipped.
                Analysis analysis = new Analysis();
                // Any Throwable from building the click data leaves a plain new Analysis, so the
                // listener is still called, only without coordinates, area or store parameters.
                try {
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(v))
                            .setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable t) {
                    // keep the default analysis
                }
				if(onViewClickListener!=null){
					onViewClickListener.onClick(v, analysis);
				}
            }
        });

        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData data,String couponTip) {
        // Unlike setBgClick, this passes no wrapper: the third argument is fixed at true for this
        // layout.
        mVideoEndView.setVideoEndViewECommerce(data,couponTip,true);
    }

    @Override
    public void setAppElement(ADItemData data,boolean isShowPrivacy,String permissionTitle) {
        // The ending element is created in initView, so this guard only matters if the field is
        // cleared later.
        if(endingElementView != null){
            endingElementView.setDataBg(data,isShowPrivacy,permissionTitle);
        }
    }

    /**
     * Each call builds a new feedback view and adds it at the top-left corner, 20 dp in from both
     * edges. The field keeps only the latest one, so calling it again leaves the earlier view in
     * the layout.
     */
    public void showFeedbackLogo(String ads, String logoUrl, String detailUrl) {

        feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), ads, logoUrl, detailUrl)
                .getSimpleView();

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        addView(feedBackView, layoutParams);
    }
}
