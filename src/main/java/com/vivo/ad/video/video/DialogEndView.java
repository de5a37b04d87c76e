/*
 * An end-of-video panel built entirely in code: a black RelativeLayout holding a background image,
 * an ad tag at top left, a close label at top right, a centred VideoEndView card and an
 * EndingElementView anchored to the bottom. After construction, callers fill it through the
 * setters, most of which forward straight to the card or the tag view. onTouchEvent records where
 * the last touch on the panel was released, and the click listener installed by setBgClick turns
 * those coordinates into an Analysis record. Orientation is read once while building, so the
 * card's portrait or landscape sizing is fixed for the life of the view.
 */
package com.vivo.ad.video.video;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class DialogEndView extends RelativeLayout implements IFullEndView, S3View {

    /**
     * Sizes in these constants are dp values converted with DensityUtils.dip2px during initView;
     * CLOSE_TEXT_SIZE is applied directly in dip units.
     */
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_TEXT_SIZE = 18;

    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;

    private static final int VIDEO_VIEW_MARGIN = 16;
    private static final int VIDEO_VIEW_WIDTH = 328;

    private static final int CLOSE_MARGIN = 15;

    private static final int CLOSE_RADIUS = 18;

    private static final String CLOSE_BG_COLOR = null;

    private static final String AD_TAG_BG_COLOR = null;
    
    private String encodedTextC = StringDecoder.decode(new byte[]{}, 29);

    private VideoEndView mVideoEndView;
    private ADTagView mAdTagView;
    private TextView mCloseView;
    private ImageView mIvBg;

    private String encodedTextD = StringDecoder.decode(new byte[]{}, 247);

    private EndingElementView endingElementView;

    /**
     * View-local and screen coordinates of the last ACTION_UP on this layout, read by the click
     * listener from setBgClick.
     */
    private int x, y, rawX, rawY;

    private String encodedTextE = Decrypter.decrypt2(new byte[]{}, 22);

    public DialogEndView(Context context) {
        this(context, null);
    }

    public DialogEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);

        mCloseView = new TextView(getContext());
        // The close label's rounded background comes from DynamicUtil with CLOSE_RADIUS as the
        // corner radius.
        GradientDrawable gradientDrawable = DynamicUtil.getDynamicDrawable(getContext(), CLOSE_RADIUS, StringDecoder.decode(new byte[]{}, 132));
        mCloseView.setBackground(gradientDrawable);
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        // Converting each padding value separately keeps it density-independent: at a density of
        // 3, 16dp and 7dp become 48 and 21 pixels.
        mCloseView.setPadding( DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(Decrypter.decrypt2(new byte[]{}, 37));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        // The params are attached to the view itself because addView(mCloseView) is later called
        // without params.
        mCloseView.setLayoutParams(layoutParams);

        mAdTagView = new ADTagView(getContext());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the eight
        // zero radii give the tag square corners.
        mAdTagView.setTagBackground(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 15)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.addRule(ALIGN_PARENT_TOP);
        adLayoutParams.addRule(ALIGN_PARENT_LEFT);
        adLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        adLayoutParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);

        mVideoEndView = new VideoEndView(getContext());
        // The card is put in its dialog mode with the score row hidden; setScoreState can show the
        // row again later.
        mVideoEndView.setIsDialog(true);
        mVideoEndView.setLlScoreState(false);
        mIvBg = new ImageView(getContext());
        // Despite its name, videoEndViewParams ends up on the background image mIvBg, while the
        // card uses videoEndViewContainerParams.
        RelativeLayout.LayoutParams videoEndViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams videoEndViewContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoEndViewContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Portrait: the card spans the width less 16dp on each side, and the background wraps its
        // height, centred. Landscape: the card is a fixed 328dp wide and the background fills the
        // panel.
        if (!isLandscape()) {
            videoEndViewContainerParams.setMargins(DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN), 0, DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN), 0);
            videoEndViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            videoEndViewContainerParams.width = DensityUtils.dip2px(getContext(), VIDEO_VIEW_WIDTH);
        }
        videoEndViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIvBg.setLayoutParams(videoEndViewParams);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        endingElementView = new EndingElementView(getContext());
        LayoutParams appWidgetLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom element gets 23dp margins on the left, right and bottom and spans the
        // remaining width.
        int dip = DensityUtils.dip2px(getContext(), 23);
        appWidgetLayoutParams.leftMargin = dip;
        appWidgetLayoutParams.rightMargin = dip;
        appWidgetLayoutParams.bottomMargin = dip;

        appWidgetLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        appWidgetLayoutParams.addRule(CENTER_HORIZONTAL);
        // Children are drawn in the order added, so the background is at the bottom and the card
        // and bottom element sit above it.
        addView(mIvBg);
        addView(mAdTagView, adLayoutParams);
        addView(mCloseView);
        addView(mVideoEndView, videoEndViewContainerParams);
        addView(endingElementView, appWidgetLayoutParams);
    }

    private boolean isLandscape() {
        // Reads the current configuration on each call; initView calls it only once, so a later
        // rotation does not change the layout.
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCloseClick(OnClickListener onLeftClick) {
        mCloseView.setOnClickListener(onLeftClick);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        // Replaces any click listener on the panel itself; the record uses the coordinates stored
        // by onTouchEvent, so a click with no preceding release reports the previous values, or
        // zeros.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analysis analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                        .setNative(view);
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        if (mVideoEndView != null) {
            // The same listener also handles clicks on the card's icon.
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setDesc(String desc) {
        // This setter and those after it hand their data to the card; only setAdTag, setBg and
        // setAppElement target other children.
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] bytes, File file) {
        mVideoEndView.setIconGif(bytes, file);
    }

    @Override
    public void setAdTag(String tagSrc, String tagText, String tagDesc) {
        // The tag image is fetched from MaterialHelper using tagSrc; the text and description pass
        // through unchanged.
        mAdTagView.setNewTagData(MaterialHelper.from().getBitmap(tagSrc), tagText, tagDesc, false);
    }

    @Override
    public void setBg(Bitmap bg) {
        mIvBg.setImageBitmap(bg);
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onEventClickListener) {
        mVideoEndView.setBtnClick(onEventClickListener);
    }

    @Override
    public void setBtnText(ADItemData adItemData) {
        mVideoEndView.setBtnText(adItemData);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }
    @Override
    public void setAppSize(long appSize) {
        mVideoEndView.setAppSize(appSize);
    }

    @Override
    public void setDownloadCount(String downloadCount) {
        mVideoEndView.setDownloadCount(downloadCount);
    }

    @Override
    public void setScoreState(boolean state) {
        // Overrides the hidden score row set in initView.
        mVideoEndView.setLlScoreState(state);
    }

    @Override
    public void setAppElement(ADItemData adItemData, boolean isShowAppElementMore, String hardSubject) {
        if (endingElementView != null) {
            endingElementView.setDataBg(adItemData, isShowAppElementMore, hardSubject);
        }
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData adItemData, String price) {
        // Passes the item and price to the card for its e-commerce display.
        mVideoEndView.setVideoEndViewECommerce(adItemData, price);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super.onTouchEvent runs, because the default handling of
        // this release is what leads to the click that reads them.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }
}
