/*
 * Builds and runs a full-screen splash ad. The constructor builds a hidden view tree: a root, an
 * image layer, an app-info layer, an ad tag, a name/developer block and privacy links. render()
 * attaches that tree and shows either the image layer or the app-info layer, chosen from the ad
 * item's type. It then adds optional wipe, slide and shake layers and starts a one-second skip
 * countdown held in mCountDown. Clicks, gestures, skip presses, countdown expiry and material
 * failures all go to the SplashClickListener from setSplashClickListener; window focus and
 * free-form resizes pause or restart the countdown.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.SplashImageView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.palette.Palette;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Acts as the widget click receiver for image, icon and app-info views, and as the shake/slide
 * receiver for the action manager, so all of these reach the listener through onClick, onShake and
 * onSlide.
 */
public class SplashAdView extends LinearLayout implements OnADWidgetItemClickListener, InteractionListener {

    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final String DEFAULT_CLICK_FONT_COLOR = null;
    private static final String CLICK_BTN_COLOR = null;
    private static final int DEFAULT_CLICK_BG_LR = 24;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final float CLICK_BTN_RADIUS = 23.3f;
    /**
     * Character limits passed to SubString when render fills the app name and description.
     */
    public static final int MAX_TITLE_LENGTH = 8;
    public static final int MAX_DESC_LENGTH = 15;

    /**
     * Top of the ad tree; it stays detached until render adds it to this LinearLayout, and every
     * other layer is its child.
     */
    public RelativeLayout mRootView;
    //跳过view
    public RelativeLayout mSkipClickView;
    public TextView mSkipView;
    //图片view
    public RelativeLayout mImageLayout;
    public ADTagView mAdTagView;
    //app信息view
    public AdRelativeRootView mAppInfoLayout;
    public LinearLayout mAppInfoView;
    public AdGifView mAppIconView;
    public TextView mAppNameView;
    public TextView mAppDescView;
    public ImageView mGeometryMask;
    private WipeImageView mWipeImageView;

    /**
     * Id of the slide layer that SlideManager returns; -1 until one is added, and the stored id is
     * handed back on each call.
     */
    private int mSlideViewId = -1;

    public static final String SKIP_TEXT = null;

    /**
     * Ad item stored by render; the skip button, failure reports and the splash-over report all
     * read it, so they need render to have run.
     */
    private ADItemData mADItemData;

    /**
     * Created in render before any image is drawn, because createWipeImageView checks whether it
     * produced an action view.
     */
    public VivoActionViewManager mVivoActionViewManager;

    private String mSourceAppend;

    //点击监听
    private SplashClickListener mSplashClickListener;

    /**
     * Set on the first pre-draw that finds the view shown, so onAdShow fires at most once.
     */
    private boolean isShow;

    /**
     * Seconds left on the skip label; it starts at 3 and startAdTick raises it to the item's show
     * time when that is longer, e.g. a show time of 5 counts 5, 4, 3, 2, 1 and then ends.
     */
    private int mCountDown = 3;

    /**
     * Latches after the first failure report, so onAdFailed reaches the listener at most once even
     * though several load paths can fail.
     */
    private boolean mReportNoAdError;
    private static final String TAG = null;

    /**
     * Set only after a report completes without throwing, so a report that threw can be tried
     * again on the next call.
     */
    private volatile boolean reportedSplashOver = false;

    /**
     * Each tick decrements, redraws the label, then either reposts itself one second later or
     * ends; e.g. at 1 it drops to 0, the label shows 0, and timeOver is called instead of
     * reposting.
     */
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mCountDown--;
            initADTick(mCountDown);
            if (mCountDown > 0) {
                postDelayed(this, 1000);
            } else {
                timeOver();
            }
        }
    };

    /**
     * Source of the orientation that picks the layout and the mask asset, and of the source string
     * for the splash-over report.
     */
    private AdParams mAdParams;

    /**
     * Orientation 2 builds the landscape tree and 1 the portrait tree, which use the same steps;
     * any other value creates no views, and render relies on them.
     */
    public SplashAdView(Activity context, AdParams adParams) {
        super(context);
        mAdParams = adParams;
        if (adParams.getSplashOrientation() == 2) {//横屏
            createLandSpaceAdView();
        } else if (adParams.getSplashOrientation() == 1) {
            createPortraitAdView();
        }

        // Attaching installs the pre-draw listener that detects the first visible frame.
        addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * Pins the tag to the top-left with 25dp and 20dp margins and gives it a generated id so the
     * name block can be laid out below it; showAdMarkAndTag adds it to the root later.
     */
    private void createAdTag() {
        mAdTagView = new ADTagView(getContext());
        mAdTagView.setTagBackground(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 118)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);
        mAdTagView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams adTagLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adTagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTagLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25);
        adTagLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 20);
        mAdTagView.setLayoutParams(adTagLayoutParams);
    }

    /**
     * Builds the full-size app-info layer: a centred vertical column of icon, name and
     * description, with a full-size disabled mask image added after it so the mask draws on top;
     * render fills the mask by orientation.
     */
    private void createAppAdView() {
        mAppInfoLayout = new AdRelativeRootView(getContext());
        mAppInfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRootView.addView(mAppInfoLayout);

        mAppInfoView = new LinearLayout(getContext());
        mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAppInfoView.setLayoutParams(layoutParams);
        mAppInfoView.setGravity(Gravity.CENTER);

        mAppIconView = new AdGifView(getContext(),DensityUtils.dp2px(getContext(),15));
        mAppIconView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(),85.33f), DensityUtils.dp2px(getContext(),85.33f)));
        mAppInfoView.addView(mAppIconView);

        mAppNameView = new TextView(getContext());
        mAppNameView.setSingleLine();
        mAppNameView.setTextColor(Color.WHITE);
        mAppNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23.33f);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0,DensityUtils.dp2px(getContext(),20),0,0);
        mAppNameView.setLayoutParams(layoutParams1);
        mAppInfoView.addView(mAppNameView);

        mAppDescView = new TextView(getContext());
        mAppDescView.setSingleLine();
        mAppDescView.setTextColor(Color.WHITE);
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.67f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0,DensityUtils.dp2px(getContext(),10),0,0);
        mAppDescView.setLayoutParams(layoutParams2);
        mAppInfoView.addView(mAppDescView);

        mAppInfoLayout.addView(mAppInfoView);

        mGeometryMask = new ImageView(getContext());
        mGeometryMask.setScaleType(ScaleType.FIT_XY);
        mGeometryMask.setEnabled(false);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mGeometryMask.setLayoutParams(param);
        mAppInfoLayout.addView(mGeometryMask);
    }
    /*
    功能：   应用名称和开发者
     */
    private AdFiveElementLinearLayoutView mAppFiveInfoLayout;
    private TextView mTvAppName;
    private TextView mTvAppDeveloper;

    /**
     * Builds the hidden name/version/size and developer block below the ad tag's id, so
     * createAdTag must run first; clicks on the block go to the listener's fiveClick marked true.
     */
    private void createAppInfoView() {
        mAppFiveInfoLayout = new AdFiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setVisibility(View.GONE);
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());

        mTvAppName = new TextView(getContext());
        mTvAppDeveloper = new TextView(getContext());

        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        mTvAppName.setSingleLine();
        mTvAppName.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 232)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(),1),0,DensityUtils.dp2px(getContext(),1),Color.parseColor(StringDecoder.decode(new byte[]{}, 228)));
        mAppFiveInfoLayout.addView(mTvAppName);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        mTvAppName.setSingleLine();
        mTvAppDeveloper.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 134)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(),1),0,DensityUtils.dp2px(getContext(),1),Color.parseColor(Decrypter.decrypt2(new byte[]{}, 189)));
        mAppFiveInfoLayout.addView(mTvAppDeveloper);

        RelativeLayout.LayoutParams appInfoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appInfoLayoutParams.addRule(RelativeLayout.BELOW,mAdTagView.getId() );
        appInfoLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25);
        mRootView.addView(mAppFiveInfoLayout,appInfoLayoutParams);
        mAppFiveInfoLayout.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                    mSplashClickListener.fiveClick(mADItemData, analysis, true);
                }
            }
        });
        //权限和隐私协议
        createFiveElementView();
    }

    private PrivacyAndPermission mPrivacyAndPermission;

    /**
     * Hidden until showFiveElement fills it with the ad item and source string; sits 5dp below the
     * name block, 18dp from the left.
     */
    private void createFiveElementView() {

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.setVisibility(View.GONE);
        mPrivacyAndPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 100)));
        mPrivacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(),1),0,DensityUtils.dp2px(getContext(),1),Color.parseColor(Decrypter.decrypt2(new byte[]{}, 165)));

        RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyParams.addRule(RelativeLayout.BELOW,mAppFiveInfoLayout.getId());
        privacyParams.leftMargin = DensityUtils.dp2px(getContext(),18);
        privacyParams.topMargin = DensityUtils.dp2px(getContext(),5);
        mPrivacyAndPermission.setLayoutParams(privacyParams);
        mRootView.addView(mPrivacyAndPermission);
    }

    //图片view
    private void createImageLayout() {
        // Full-size layer for ads that are not app, rpk or appointment ads; render shows either it
        // or the app-info layer.
        mImageLayout = new RelativeLayout(getContext());
        mImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRootView.addView(mImageLayout);
    }

    //内容view
    private void createRootView() {
        // Starts GONE so nothing shows before render supplies an item and makes it visible.
        mRootView = new RelativeLayout(getContext());
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.setVisibility(GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(params);
    }

    //跳过
        private void createSkipAdView() {
        // Reads mADItemData, so it can only run from render after the item is stored; the padded
        // container is the skip target by default.
        mSkipClickView = new RelativeLayout(getContext());
        mSkipClickView.setOnClickListener(mClickListener);

        mSkipView = new TextView(getContext());
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setGravity(Gravity.CENTER);
        mSkipView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 12, StringDecoder.decode(new byte[]{}, 22)));
        mSkipView.setPadding(DensityUtils.dp2px(getContext(),10.33f), DensityUtils.dp2px(getContext(),4.67f), DensityUtils.dp2px(getContext(),10.33f), DensityUtils.dp2px(getContext(),4.67f));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSkipView.setLayoutParams(params);

        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mSkipClickView.setPadding(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10));
        skipParams.topMargin = DensityUtils.dp2px(getContext(), 14);
        skipParams.rightMargin = DensityUtils.dp2px(getContext(), 14);
        mSkipClickView.setLayoutParams(skipParams);
        mSkipClickView.addView(mSkipView);
        // When deploy info exists, its width and height replace the label's wrap-content size, and
        // a zero in either keeps wrap content for that side.
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = mADItemData.getDeployCloseBtnInfo();
        if (deployBtnInfo != null) {
            int[] rect = deployBtnInfo.getCloseRect(82, 28);
            int widthDp = deployBtnInfo.getWidth(getContext());
            int heightDp = deployBtnInfo.getHeight(getContext());
            int width = widthDp == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : widthDp;
            int height = heightDp == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : heightDp;
            mSkipView.getLayoutParams().width = width;
            mSkipView.getLayoutParams().height = height;
            //热区
            if (deployBtnInfo.isHotAreaComplete()) {
                View hotArea = new View(getContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), rect[2]), DensityUtils.dp2px(getContext(), rect[3]));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                hotArea.setLayoutParams(lp);
                mSkipClickView.addView(hotArea);
                mSkipClickView.setOnClickListener(null);
                hotArea.setOnClickListener(mClickListener);
            }
        }

        mRootView.addView(mSkipClickView);
    }

    /**
     * Adds a full-size wipe overlay only when the active button is a wipe type and the action
     * manager produced an action view; otherwise mWipeImageView keeps its previous value.
     */
    private void createWipeImageView(ViewGroup viewGroup, ADItemData adItemData) {
        if (adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType() && mVivoActionViewManager.getActionView() != null) {
            mWipeImageView = new WipeImageView(getContext());
            mWipeImageView.setTag(9);
            mWipeImageView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {
                    if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                        // Both paths mark the analysis as a button click; wipe triggers go to
                        // onWipeClick and any other trigger to btnClick.
                        if (analysis.triggerAction == Constants.TriggerAction.WIPE) {
                            analysis.setBtnClick(true);
                            mSplashClickListener.onWipeClick(mADItemData, analysis);
                        } else {
                            analysis.setBtnClick(true);
                            mSplashClickListener.btnClick(mADItemData, analysis);
                        }
                    }
                }
            });
            // The swipe distance comes from the trigger threshold when present, else 10.
            TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
            if (triggerThreshold != null) {
                mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
            } else {
                mWipeImageView.setDistanceThreshold(10f); // default
            }
            mWipeImageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            viewGroup.addView(mWipeImageView);
        }
    }

    /**
     * SplashImageView handles fitting the bitmap using the horizontal flag; its clicks come back
     * through this view's onClick.
     */
    private View renderOtherSizeImage(Bitmap bitmap, boolean isHorizontal){
        SplashImageView splashImageView = new SplashImageView(getContext());
        splashImageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        splashImageView.setOnADWidgetClickListener(this);
        splashImageView.render(bitmap,isHorizontal);
        return  splashImageView;
    }

    /**
     * Standard case: a full-size centre-cropped image whose clicks also reach this view's onClick.
     */
    private View renderStandardSizeImage(Bitmap bitmap){
        ADImageView imageView = new ADImageView(getContext());
        imageView.setScaleType(ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(this);
        imageView.setImageBitmap(bitmap);
        return  imageView;
    }

    /**
     * Skipping only stops the countdown when a listener exists, so with no listener the timer
     * keeps running.
     */
    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mSplashClickListener != null) {
                mSplashClickListener.skipAd();
                stopCountDown();
            }
        }
    };

    //开始倒计时
        public void startAdTick() {
        if(mADItemData.getShowTime() > mCountDown) {
            mCountDown = mADItemData.getShowTime();
        }
        initADTick(mCountDown);
        postDelayed(mCountDownRunnable, 1000);

        // From here on, focus changes pause and resume the countdown.
        getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
    }

    //移除倒计时
    public void stopCountDown() {
        removeCallbacks(mCountDownRunnable);
    }

    //更新显示时间
    public void initADTick(int skipTime) {
        mSkipView.setText(String.format(Decrypter.decrypt2(new byte[]{}, 215), skipTime));
    }

    //倒计时结束
    public void timeOver() {
        if(mSplashClickListener != null) {
            mSplashClickListener.timeOver();
        }
    }

    /**
     * Returns without building anything for a null item or context; otherwise builds the skip
     * button, picks a layer, adds interaction layers and the tag, and starts the countdown, in
     * that order.
     */
    public void render(ADItemData item, String sourceAppend) {
        if (item == null) return;

        Context context = getContext();
        if (context == null) return;

        mSourceAppend = sourceAppend;
        mADItemData = item;
        // Needs mADItemData, which is set on the line above.
        createSkipAdView();
        addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setVisibility(VISIBLE);

        // When the element check passes, the name/developer block and privacy links are filled and
        // shown.
        boolean isClose = FiveElementCheckUtil.shouldShowElement(item);
        if (isClose) {
            showFiveElement();
        }
        //加载摇一摇效果
        mVivoActionViewManager = new VivoActionViewManager(context, mADItemData, SplashAdView.this, SplashAdView.this);
        View shakeView = mVivoActionViewManager.getActionView();
        AdMaterial adMaterial = item.getAdMaterial();
        // Ads that are not app, rpk or appointment ads use the image layer with only the first
        // image URL.
        if(!item.isAppAd() && !item.isRpkAd() && !item.isAppointmentAd()) {
            mImageLayout.setVisibility(VISIBLE);
            mAppInfoLayout.setVisibility(GONE);

            Bitmap bitmap = MaterialHelper.from().getBitmap(adMaterial.getImageUrls().get(0));
            // A missing bitmap reports failure but render goes on; renderImage returns early on a
            // null bitmap, so the layer stays empty while the tag and countdown still start.
            if (bitmap == null) {
                reportNoAD(new AdError(40219, Decrypter.decrypt2(new byte[]{}, 140), item.getToken(), item.getShowPriority()));
            }
                renderImage(mImageLayout,bitmap,item);
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mImageLayout, mVivoActionViewManager);
        } else {
            mImageLayout.setVisibility(GONE);
            mAppInfoLayout.setVisibility(VISIBLE);

            // App-style ads take the first image URL, or the icon URL when the item is marked as
            // having no image; with no images the URL stays empty.
            String materialUrl = "";
            if (!item.isNoImage()) {//含有图
                List<String> images = adMaterial.getImageUrls();
                if (images != null && !images.isEmpty()) {
                    materialUrl = images.get(0);
                }
            } else {
                materialUrl = AdItemDataUtil.getIconUrl(item);
            }
            // URLs with this suffix skip the cached bitmap and are loaded asynchronously later, so
            // only non-matching URLs report a missing bitmap here.
            boolean isGifUrl = !TextUtils.isEmpty(materialUrl) && materialUrl.endsWith(Decrypter.decrypt2(new byte[]{}, 19));
            Bitmap bitmap = null;
            if(!isGifUrl) {
                bitmap = MaterialHelper.from().getBitmap(materialUrl);
            }
            if (bitmap == null && !isGifUrl) {
                reportNoAD(new AdError(40219, StringDecoder.decode(new byte[]{}, 217), item.getToken(), item.getShowPriority()));
            }
            // Material type 20 shows the icon card with name, description, mask and gradient;
            // other types draw the material image over the app layer instead.
            if(item.getMaterialType() == 20) {
                mAppInfoView.setVisibility(VISIBLE);
                mGeometryMask.setVisibility(VISIBLE);
                mAppIconView.setOnADWidgetClickListener(this);
                if(!isGifUrl) {
                    setAppIcon(bitmap);
                } else {
                    VivoImageloader.get().loadImage(materialUrl, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(final String url, final byte[] b, final File file) {
                            // The decode is posted to the icon view so it runs through that view's
                            // message queue rather than in the loader callback.
                            mAppIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mAppIconView.decode(b, file);
                                }
                            });
                        }

                        @Override
                        public void onFail(VivoAdError error) {
                            super.onFail(error);
                            reportNoAD(new AdError(40219, Decrypter.decrypt2(new byte[]{}, 39), item.getToken(), item.getShowPriority()));
                        }
                    });
                }

                // Title is cut to 8 and summary to 15 characters by SubString.
                mAppNameView.setText(SubString.getSubString(adMaterial.getTitle(), MAX_TITLE_LENGTH));
                mAppDescView.setText(SubString.getSubString(adMaterial.getSummary(), MAX_DESC_LENGTH));
                if(mAdParams.getSplashOrientation() == 1) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), Decrypter.decrypt2(new byte[]{}, 178)));
                } else if(mAdParams.getSplashOrientation() == 2){
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), Decrypter.decrypt2(new byte[]{}, 43)));
                }

                // Sets a fixed background and text colours; if the palette callback started by
                // setAppIcon runs after these lines, its colours replace them.
                int appBg = Color.parseColor(Decrypter.decrypt2(new byte[]{}, 15));
                mAppNameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 194)));
                mAppDescView.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 0)));
                setAppBg(Color.red(appBg),Color.green(appBg),Color.blue(appBg));

                // Over the icon card the wipe layer shows a flat fill, ARGB 0x66333333, dark grey
                // at about 40% opacity (0x66 = 102 of 255), instead of the material image.
                createWipeImageView(mAppInfoLayout, item);
                if (mWipeImageView != null) {
                    ColorDrawable drawable = new ColorDrawable(0x66333333);
                    mWipeImageView.setImageDrawable(drawable);
                }
            } else {
                mAppInfoView.setVisibility(GONE);
                mGeometryMask.setVisibility(GONE);
                renderImage(mAppInfoLayout,bitmap,item);
            }
            // The slide layer is added to whichever layer is visible, after the image or wipe view
            // so it sits above them.
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mAppInfoLayout, mVivoActionViewManager);
        }

        // The shake view is added before the tag, so the tag is drawn above it.
        if (shakeView != null) {
            mRootView.addView(shakeView);
        }
        showAdMarkAndTag(item);
        startAdTick();

    }

    /**
     * Does nothing for a null item or a null or recycled bitmap; the render type comes from the
     * item's config and is 0 when there is no config.
     */
    public void renderImage(ViewGroup viewGroup, Bitmap bitmap, ADItemData item) {
        if (item == null || bitmap == null || bitmap.isRecycled()) return;
        int materialType = 0;
        //素材渲染配置
        AdConfig config = item.getAdConfig();
        if (config != null){
            materialType = config.getSpRenderType();
        }
        // Type 1 renders with horizontal false and type 2 with true; any other value, including 0,
        // uses the centre-cropped standard view.
        if(materialType==1){
            viewGroup.addView(renderOtherSizeImage(bitmap,false));
        }else if(materialType==2){
            viewGroup.addView(renderOtherSizeImage(bitmap,true));
        }else {
            viewGroup.addView(renderStandardSizeImage(bitmap));
        }

        // The wipe overlay gets the same bitmap and is centre-cropped only in the standard case,
        // matching the view beneath it.
        createWipeImageView(viewGroup, item);
        if (mWipeImageView != null) {
            mWipeImageView.setImageBitmap(bitmap);
            if (materialType != 1
                    && materialType != 2) {
                mWipeImageView.setScaleType(ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Takes the dominant colour, with a parsed fallback colour, and passes it with the bitmap to
     * the two-argument overload; a null bitmap leaves the icon empty.
     */
    private void setAppIcon(Bitmap bitmap) {
        if (bitmap == null) return;
        new Palette.Builder(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int themeColor = palette.getDominantColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 227)));
                setAppIcon(bitmap, themeColor);
            }
        });
    }

    /**
     * dart is set when every channel is below 30, e.g. rgb(20,20,20); light is set when every
     * channel is within 30 of 255, e.g. rgb(240,240,240) but not rgb(240,200,240); either case
     * swaps in a fixed background and text colours.
     */
    public void setAppIcon(Bitmap bitmap, int color) {
        mAppIconView.setScaleType(ScaleType.FIT_XY);
        mAppIconView.setImageBitmap(bitmap);
        boolean dart = false;
        boolean light = false;
        if (Color.red(color) - Color.red(Color.BLACK) < 30 && Color.green(color) - Color.green(Color.BLACK) < 30 && Color.blue(color) - Color.red(Color.BLACK) < 30) {
            dart = true;
        }
        if (Color.red(Color.WHITE) - Color.red(color) >= 30 || Color.blue(Color.WHITE) - Color.blue(color) >= 30 || Color.green(Color.WHITE) - Color.green(color) >= 30) {
            light = false;
        } else {
            light = true;
        }

        if (dart || light) {
            color = Color.parseColor(Decrypter.decrypt2(new byte[]{}, 81));
            mAppNameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 54)));
            mAppDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 213)));
        }
        setAppBg(Color.red(color),Color.green(color),Color.blue(color));
    }

    /**
     * Vertical gradient of one RGB colour, from alpha 179 (about 70%) at the top to (int)(255 *
     * 0.353) = 90 (about 35%) at the bottom; setBackground needs API 16, so older versions use the
     * older setter.
     */
    public void setAppBg(int red,int green,int blue) {
        int upColor = Color.argb(179, red,green,blue);
        int lowColor = Color.argb((int)(255 * 0.353), red,green,blue);
        int[] colors = new int[]{upColor, lowColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppInfoLayout.setBackground(gradientDrawable);
        } else {
            mAppInfoLayout.setBackgroundDrawable(gradientDrawable);
        }
    }

    //展示跳过按钮
    public void showSkipView() {
        if (mSkipClickView != null) {
            mSkipClickView.setVisibility(VISIBLE);
        }
    }

    /**
     * In free-form window mode a resize restarts the pending tick a full second out while seconds
     * remain; in other modes resizing leaves the timer alone.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getContext() instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) getContext()) && mCountDown > 0) {
            stopCountDown();
            postDelayed(mCountDownRunnable, 1000);
        }
    }

    /**
     * Always returns true so drawing goes on; it removes itself only after reporting, so with no
     * listener set it keeps checking on each frame.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (isShown()) {//开始展示开屏后触发
                if(mSplashClickListener != null) {
                    if(!isShow) {
                        isShow = true;
                        mSplashClickListener.onAdShow();
                        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Detaching removes the focus listener and unregisters this listener, so a later re-attach
     * does not add the pre-draw listener again.
     */
    private OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeOnAttachStateChangeListener(this);
            getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    };

    /**
     * Any focus change cancels the pending tick; gaining focus reposts it one second out, while
     * losing focus pauses the countdown except in free-form window mode, where it keeps running.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            stopCountDown();
            if (hasFocus) {
                postDelayed(mCountDownRunnable, 1000);
            } else {
                Context context = getContext();
                if (context instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) context)) {
                    postDelayed(mCountDownRunnable, 1000);
                }
            }
        }
    };

    /**
     * Clicks from the image views, the icon and the app-info layer are all reported as button
     * clicks for the stored item.
     */
    @Override
    public void onClick(View v, Analysis analysis) {
        if(mSplashClickListener != null && mADItemData != null && analysis != null) {
            mSplashClickListener.btnClick(mADItemData, analysis);
        }
    }

    /**
     * Clearing the listener turns later skip, time-over, gesture and failure callbacks into
     * no-ops; the pending tick is cancelled too.
     */
    public void destory() {
        this.setVisibility(View.GONE);
        mSplashClickListener = null;
        stopCountDown();
    }

        public void setSplashClickListener(SplashClickListener splashClickListener) {
        this.mSplashClickListener = splashClickListener;
    }
    /**
     * Fills the tag with the logo from the material cache, the ad text and the tag, then adds it
     * to the root above the layers added earlier.
     */
    public void showAdMarkAndTag(ADItemData adItemData) {
        if (adItemData != null) {
            mAdTagView.setTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()), adItemData.getAdText(),adItemData.getTag());
            mRootView.addView(mAdTagView);
        }
    }

    @Override
    public void onShake(Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onShake(analysis);
        }
    }

    @Override
    public void onSlide(View slideView, Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onSlide(slideView, analysis);
        }
    }

    /**
     * Checks the same condition render used and returns when it fails, so a direct call with a
     * failing item changes nothing.
     */
    private void showFiveElement() {
        boolean isClose = FiveElementCheckUtil.shouldShowElement(mADItemData);
        if (!isClose) {
            return;
        }
        NormalAppInfo appInfo = mADItemData.getNormalAppInfo();
        if (mTvAppName != null) {
            // Size is divided by 1024 with integer division, e.g. 20480 shows as 20 and 1500 as 1.
            mTvAppName.setText(appInfo.getName() + Decrypter.decrypt2(new byte[]{}, 174) + appInfo.getVersionName() + Decrypter.decrypt2(new byte[]{}, 165)
                    + appInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 106));
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setText(appInfo.getDeveloper());
        }
        if (mAppFiveInfoLayout != null) {
            mAppFiveInfoLayout.setVisibility(View.VISIBLE);
        }
        if (mPrivacyAndPermission != null) {
            mPrivacyAndPermission.setAdItemData(mADItemData,mSourceAppend);
            mPrivacyAndPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * createAppAdView runs before createAdTag and createAppInfoView, so the name block and links
     * are added to the root after the app layer and draw above it; the tag must exist before the
     * block is laid out below it.
     */
    public void createLandSpaceAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(View.GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);

    }
    /**
     * Same build order and reasons as the landscape tree; the two differ only in the mask asset
     * render picks.
     */
    public void createPortraitAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(View.GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * Reports once per view and only while a listener is set; it reads the stored item's request
     * id, so it needs render to have stored an item.
     */
    public void reportNoAD(AdError adError) {
        if (mSplashClickListener == null || mReportNoAdError) {
            return;
        }
        mReportNoAdError = true;
        adError.setRequestId(mADItemData.getRequestID());
        // 回调广告请求失败
        mSplashClickListener.onAdFailed(new VivoAdError(adError.getErrorMsg(), adError.getErrorCode()));
    }

    /**
     * 上报开屏结束
     * @param skiped 跳过上报
     */
    public void reportSplashOver(boolean skiped) {
        // Skipped ads report zero angle, speed and distance; otherwise the action manager's angle,
        // speed and distance are used, with the wipe view's distance in place of the manager's
        // when the active button is a wipe and the wipe layer exists.
        try {
            // Reads the manager once into a local, so every value in one report comes from the
            // same instance.
            VivoActionViewManager vivoActionViewManager = mVivoActionViewManager;
            if (reportedSplashOver) {
                return;
            }
            // Null params or an empty source string both become an empty string before reporting.
            String sourceAppend = mAdParams != null ? mAdParams.getSourceAppend() : "";
            if (TextUtils.isEmpty(sourceAppend)) {
                sourceAppend = "";
            }
            if (skiped) {
                ReportUtil.reportAdOver(mADItemData, sourceAppend, 0.0D, 0.0D, 0.0D);
            }else if (vivoActionViewManager != null) {
                double distance = vivoActionViewManager.getDistance();
                if (mADItemData != null && mADItemData.getActiveButton() != null && mADItemData.getActiveButton().isWipeType() && mWipeImageView != null) {
                    distance = mWipeImageView.getDistance();
                }
                ReportUtil.reportAdOver(this.mADItemData, sourceAppend, vivoActionViewManager.getAngel(), vivoActionViewManager.getSpeed(), distance);
            } else {
                ReportUtil.reportAdOver(mADItemData, sourceAppend, 0.0D, 0.0D, 0.0D);
            }
            reportedSplashOver = true;
        } catch (Throwable e) {
            // Any failure is only logged; the flag stays false so a later call can report again.
            VOpenLog.d(Decrypter.decrypt2(new byte[]{}, 11), Decrypter.decrypt2(new byte[]{}, 223) + e.getMessage());
        }
    }


}
