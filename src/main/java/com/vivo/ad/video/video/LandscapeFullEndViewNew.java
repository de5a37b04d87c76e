/*
 * Builds the landscape end card shown after a full-screen video ad and forwards ad data into it.
 * The constructor creates every child view once, so the setters can run any time afterwards. The
 * children are a stretched background image, a dimming mask, a fixed-width info card of type
 * VideoEndViewPortrait, a close button, an ad tag and an ending element bar. Most IFullEndView
 * setters just pass their values to the info card. The touch handler records where the last finger
 * lift happened. The background click listener reads those fields to build the Analysis it
 * reports.
 */
package com.vivo.ad.video.video;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public class LandscapeFullEndViewNew extends RelativeLayout implements IFullEndView, S3View {

	private ImageView mIvBg;
	private VideoEndViewPortrait mVideoEndView;
	private ImageView mCloseView;
	private ADTagView adTagView;
	private EndingElementView endingElementView;

	/**
	 * Coordinates of the most recent ACTION_UP: raw values are screen-relative and x/y are
	 * relative to this view. All four stay 0 until the first touch lifts, so a click with no touch
	 * reports zeros.
	 */
	private int rawX;
	private int rawY;
	private int x;
	private int y;

	private String primaryKey = StringDecoder.O0oo0O(new byte[]{} , 19);
	private String secondaryKey = Decrypter.decrypt2(new byte[]{} , 225);
	private String tertiaryKey = Decrypter.decrypt2(new byte[]{} , 187);

	/**
	 * Card width in dp. With the 34 dp side padding applied to the card, roughly 313 - 2 × 34 =
	 * 245 dp are left for its content.
	 */
	private static final int VIDEO_VIEW_WIDTH = 313;

	private static final int PADDING = 34;
	private static final int CLOSE_MARGIN = 21;


	private static final String TITLE_TEXT_COLOR = null;
	private static final int TITLE_TEXT_SIZE = 20;
	private static final int TITLE_TOP = 18;

	private static final String DESC_TEXT_COLOR = null;
	private static final int DESC_TEXT_SIZE = 14;
	private static final int DESC_TOP = 4;

	private static final String DOWNLOAD_TEXT_COLOR = null;
	private static final int DOWNLOAD_TEXT_SIZE = 13;

	private static final int STAR_WIDTH = 13;
	private static final int STAR_HEIGHT = 14;
	private static final int SCORE_TOP = 26;

	private static final int INSTALL_TOP = 15;
	private static final int INSTALL_WIDTH = 167;
	private static final int INSTALL_HEIGHT = 33;

	private static final String AD_TAG_BG_COLOR = null;
	private static final int AD_TAG_MARGIN = 24;
	private static final int AD_TAG_MARGIN_TOP = 29;


	public LandscapeFullEndViewNew(Context context) {
		this(context, null);
	}

	public LandscapeFullEndViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandscapeFullEndViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * All three constructors end here, so the child views exist before any setter can reach them.
	 */
	private void initView(Context context) {
		mIvBg = new ImageView(context);
		RelativeLayout.LayoutParams ivBgLayoutParams
				= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mIvBg.setLayoutParams(ivBgLayoutParams);
		// FIT_XY stretches the bitmap to the full size of this layout without keeping its aspect
		// ratio.
		mIvBg.setScaleType(ImageView.ScaleType.FIT_XY);

		mVideoEndView = new VideoEndViewPortrait(context);
		mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
		mVideoEndView.setTitleTextColor(StringDecoder.O0oo0O(new byte[]{} , 197));
		mVideoEndView.setTitleTop(TITLE_TOP);

		mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
		mVideoEndView.setDescTextColor(StringDecoder.O0oo0O(new byte[]{} , 141));
		mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

		mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
		mVideoEndView.setDownloadTextColor(StringDecoder.O0oo0O(new byte[]{} , 198));
		mVideoEndView.setAppSizeTextColor(StringDecoder.O0oo0O(new byte[]{} , 0x38));

		// The asset may be missing. In that case no icon is passed, and the card keeps whatever
		// default it has.
		Drawable downloadIcon = AssetsTool.getDrawable(context, StringDecoder.O0oo0O(new byte[]{} , 0x46));
		if (downloadIcon != null) {
			// The drawable's own minimum width and intrinsic height go through dip2px as dp
			// values. The bounds must be set before handing it over, because a drawable with empty
			// bounds draws nothing.
			downloadIcon.setBounds(0,
					0,
					DensityUtils.dip2px(context, downloadIcon.getMinimumWidth()),
					DensityUtils.dip2px(context, downloadIcon.getIntrinsicHeight()));
			mVideoEndView.setDownloadIcon(downloadIcon);
		}

		mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
		mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));

		mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
		mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));

		// Only horizontal padding is added, so the card's content uses its full height but is
		// inset from both sides.
		mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);

		RelativeLayout.LayoutParams videoLayoutParams
				= new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The card is centred horizontally and vertically. Because its height matches the parent,
		// it effectively fills the middle column over the background.
		videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mVideoEndView.setLayoutParams(videoLayoutParams);

		mCloseView = new ImageView(getContext());
		Drawable closeBg = AssetsTool.getDrawable(context, Decrypter.decrypt2(new byte[]{} , 0xde));
		mCloseView.setBackground(closeBg);
		// The close button is a 40 dp square pinned to the top-right corner, inset CLOSE_MARGIN
		// (21 dp) from both edges.
		int len = DensityUtils.dip2px(context,40);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(len,len);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeLayoutParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
		closeLayoutParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
		mCloseView.setLayoutParams(closeLayoutParams);

		adTagView = new ADTagView(getContext());
		int adTagPadding = DensityUtils.dip2px(context, 4);
		adTagView.setPadding(adTagPadding, 0, adTagPadding, 0);
		// The corner radius equals the horizontal padding, 4 dp. The array holds an x/y radius
		// pair for each of the four corners, hence eight equal values. Color.parseColor throws if
		// the decoded string is not a valid colour.
		float adTagBgRadius = adTagPadding;
		adTagView.setTagBackground(Color.parseColor(StringDecoder.O0oo0O(new byte[]{} , 28)), new float[]{adTagBgRadius, adTagBgRadius, adTagBgRadius, adTagBgRadius, adTagBgRadius, adTagBgRadius, adTagBgRadius, adTagBgRadius});
		adTagView.setTextStyle(12, Color.WHITE);

		LayoutParams adTagLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adTagLayoutParams.addRule(ALIGN_PARENT_TOP);
		adTagLayoutParams.addRule(ALIGN_PARENT_LEFT);
		adTagLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
		adTagLayoutParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN_TOP);
		adTagView.setLayoutParams(adTagLayoutParams);

		// A full-size view at 40% alpha sits between the background image and the card, darkening
		// the image so the card's text stays readable.
		View maskView = new View(context);
		maskView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		maskView.setAlpha(0.4f);
		maskView.setBackgroundColor(Color.parseColor(StringDecoder.O0oo0O(new byte[]{} , 57)));

		endingElementView = new EndingElementView(getContext());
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

		// Adding order sets the drawing order. The background is added first and the ending
		// element last, so later views are drawn over and get touches before earlier ones.
		addView(mIvBg);
		addView(maskView);
		addView(mVideoEndView);
		addView(mCloseView);
		addView(adTagView);
		addView(endingElementView, brandLayoutParams);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The coordinates must be stored before super.onTouchEvent runs, because the view's click
		// handling starts from the ACTION_UP, and the listener set in setBgClick reads these
		// fields.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			x = (int) ev.getX();
			y = (int) ev.getY();
			rawX = (int) ev.getRawX();
			rawY = (int) ev.getRawY();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setBg(Bitmap bitmap) {
		// A null or recycled bitmap is not passed to the ImageView, since drawing a recycled
		// bitmap throws. A black background is shown instead.
		if (bitmap != null && !bitmap.isRecycled()) {
			mIvBg.setImageBitmap(bitmap);
		} else {
			mIvBg.setBackgroundColor(Color.BLACK);
		}
	}

	@Override
	public void setAdTag(String logoUrl, String adTag, String pkgName) {
		// The logo is looked up by URL in MaterialHelper's cache and passed with the tag text and
		// package name. The trailing false is forwarded unchanged.
		adTagView.setNewTagData(MaterialHelper.from().getBitmap(logoUrl), adTag, pkgName, false);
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
		// here. Taps on the card's icon reach the same listener through setIconClick below.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener nothing is built or reported. The icon still receives null.
				if(onViewClickListener!=null){
					Analysis analysis = new Analysis();
					// Any Throwable from building the click data leaves a plain new Analysis. The
					// listener is still called, only without coordinates, area or store
					// parameters.
					try {
						analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
								.setArea(NativeManager.from().getArea(v))
								.setStoreParam(NativeManager.from().handlerJump(v));
					} catch (Throwable t) {
						// keep the default analysis
					}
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
		mVideoEndView.setVideoEndViewECommerce(data,couponTip,false);
	}

	@Override
	public void setAppElement(ADItemData data,boolean isShowPrivacy,String permissionTitle) {
		// The ending element is created in initView, so this guard only matters if the field is
		// cleared later.
		if(endingElementView != null){
			endingElementView.setDataBg(data,isShowPrivacy,permissionTitle);
		}
	}
}
