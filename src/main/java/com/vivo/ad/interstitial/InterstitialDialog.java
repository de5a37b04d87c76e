/*
 * Builds and fills the view tree of an interstitial ad dialog, then turns the user's gestures on
 * it into click callbacks and an end-of-ad report. createAdView creates every view once. initData
 * then picks which ones show, based on the ad kind (app, rpk or appointment ads versus all others)
 * and on the material type. The view fields are shared between the two, so createAdView must run
 * before initData. dismiss reads the gesture metrics gathered by the action view manager and the
 * wipe views. onSlide and onShake forward slide and shake gestures to the same widget click
 * listener that the tagged views use.
 */
package com.vivo.ad.interstitial;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.init.AdViewRegistry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.RatingDownloadView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdClickRelativeLayout;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class InterstitialDialog extends BaseInterstitialDialog
        implements DialogInterface.OnShowListener, InteractionListener {

    /**
     * Holds null and nothing in this class reads it.
     */
    private static final String TAG = null;

    /**
     * Container for the app-style layout; initData shows it for app, rpk and appointment ads and
     * hides it for all other ads.
     */
    private AdRoundCornerView mAppParentView;
    private AdRoundImageView mAppbgView;
    /**
     * Plain full-size ad image, the sibling of mAppParentView inside mADParentView; initData shows
     * exactly one of the two.
     */
    public AdRoundImageView mAdImageView; // not app
    private LinearLayout mAppInfoParentView;
    public AdClickRelativeLayout mIconParentView;
    public AdGifView mIconView;
    public TextView mAppTitleView;
    public TextView mAppDescView;
    private RatingDownloadView mAppRdv;
    /**
     * Install button, tagged 9 rather than the 8 used by the area-click views.
     */
    public BtnAdInstallView mInstallView;

    /**
     * Replaced by each new manager that createAdView or initData builds, so dismiss reads the
     * gesture metrics of the most recently created one.
     */
    private VivoActionViewManager mVivoActionViewManager;

    /**
     * Wipe overlay over the plain ad image; created only in initData, and only when the active
     * button is of wipe type.
     */
    private WipeImageView mAdWipeImageView;
    /**
     * Wipe overlay over the app background image; created in createAdView under the same wipe-type
     * check.
     */
    private WipeImageView mAppBgWipeImageView;
    /**
     * Action view placed in the app info column; initData removes it again when the icon-style
     * layout is used.
     */
    private View noImageActionView;


    /**
     * The dialog width is the only thing the constructor decides itself; the base constructor is
     * expected to have prepared superRootView.
     */
    public InterstitialDialog(Context context,
                              ADItemData adItemData,
                              NormalAppInfo uiRequirementInfo,
                              SimpleAdInfo simpleAdInfo,
                              String source,
                              OnADWidgetItemClickListener onADWidgetClickListener,
                              IMediaCallbackImpl mediaCallback,
                              int adCategory) {
        super(context, adItemData, uiRequirementInfo, simpleAdInfo, source, onADWidgetClickListener, mediaCallback, adCategory);

        // The width is 260 dp, or 276 dp when the five-element info is shown, converted to pixels
        // by DensityUtils.
        int width = DensityUtils.dp2px(getContext(), 260);
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            width = DensityUtils.dp2px(getContext(), 276);
        }
        // The width is fixed and the height wraps the content, so the dialog's height follows
        // whichever layout initData leaves visible.
        setContentView(superRootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        // The same 266.67 dp height is used for the ad container and the app background image, so
        // the background fills the container exactly.
        int adHeight = DensityUtils.dp2px(getContext(), 266.67f);
        mADParentView = new AdRoundCornerView(getContext());
        LinearLayout.LayoutParams adParaent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, adHeight);
        mADParentView.setLayoutParams(adParaent);
        // This background colour comes from a decoded string; initData later replaces it with a
        // rounded drawable in both branches.
        mADParentView.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 206)));
        mRootView.addView(mADParentView);

        mAppParentView = new AdRoundCornerView(getContext());
        mAppParentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // mAppParentView is added before mAdImageView, so the plain image draws on top whenever
        // both are visible.
        mADParentView.addView(mAppParentView);

        mAppbgView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAppbgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams appbgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, DensityUtils.dp2px(getContext(), 266.67f));
        mAppbgView.setLayoutParams(appbgLayoutParams);
        mAppParentView.addView(mAppbgView);

        // The wipe overlay is added after mAppbgView and is given a separate params object of the
        // same size, so it sits exactly over the background image.
        if (adItemData != null
                && adItemData.getActiveButton() != null
                && adItemData.getActiveButton().isWipeType()) {
            mAppBgWipeImageView = createWipeImageView();
            mAppParentView.addView(mAppBgWipeImageView, new RelativeLayout.LayoutParams(appbgLayoutParams));
        }

        // This vertical column stacks the icon block, title, optional name row, description,
        // rating, optional action view, optional five-element block, install button and optional
        // developer row, in the order they are added below.
        mAppInfoParentView = new LinearLayout(getContext());
        mAppInfoParentView.setOrientation(LinearLayout.VERTICAL);
        mAppInfoParentView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams appLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mAppInfoParentView.setLayoutParams(appLayoutParams);
        mAppParentView.addView(mAppInfoParentView);

        mAdImageView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams adImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mAdImageView.setLayoutParams(adImageLayoutParams);
        mADParentView.addView(mAdImageView);

        // Icon block 106.67 dp tall, with a 65.33 dp icon centred in it and a drawable loaded from
        // assets as its background.
        mIconParentView = new AdClickRelativeLayout(getContext());
        mIconParentView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 106.67f)));
        mIconParentView.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), Decrypter.decrypt2(new byte[]{}, 138)));
        mIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 11f));
        int iconSize = DensityUtils.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams iconlayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconView.setLayoutParams(iconlayoutParams);
        mIconParentView.addView(mIconView);

        // With mVersion 1 the action view goes into the icon block; the second manager built below
        // then replaces the field.
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(),
                    adItemData, mOnADWidgetClickListener, this);
            View actionView = mVivoActionViewManager.getActionView();
            if (actionView != null) {
                mIconParentView.addView(actionView);
            }
        }

        // The icon block is added to the column only after its children, including the optional
        // action view, are in place.
        mAppInfoParentView.addView(mIconParentView);

        mAppTitleView = new TextView(getContext());
        mAppTitleView.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 172)));
        mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        mAppTitleView.setSingleLine();
        mAppTitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
        mAppTitleView.setLayoutParams(titleLayoutParams);
        mAppInfoParentView.addView(mAppTitleView);

        // The name row must come right after the title, because initData hides the title and shows
        // this row in its place.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImageName();
        }

        mAppDescView = new TextView(getContext());
        mAppDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 248)));
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        mAppDescView.setSingleLine();
        mAppDescView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAppDescView.setLayoutParams(descLayoutParams);
        mAppInfoParentView.addView(mAppDescView);

        mAppRdv = new RatingDownloadView(getContext());
        LinearLayout.LayoutParams rdvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rdvLayoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
        mAppInfoParentView.addView(mAppRdv, rdvLayoutParams);

        // A fresh manager is built here, so the icon block and the info column each get their own
        // action view instance.
        if (mVersion == 1) {
            mVivoActionViewManager = new VivoActionViewManager(getContext(),
                    adItemData, mOnADWidgetClickListener, this);
            noImageActionView = mVivoActionViewManager.getActionView();
            if (noImageActionView != null) {
                mAppInfoParentView.addView(noImageActionView);

                // SlideManager returns an id; findViewById gives null when no slide layer was
                // added, and then the layer is not resized.
                int slideId = SlideManager.addSlideLayerIfNeed(this,
                        -1,
                        adItemData,
                        getContext(),
                        mADParentView,
                        mVivoActionViewManager);
                View actionSlierView = mADParentView.findViewById(slideId);
                if (actionSlierView != null) {
                    actionSlierView.setTag(8);
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(appbgLayoutParams);
                    // The slide layer copies the background image's size but keeps 56.33 dp clear
                    // at the bottom.
                    layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 56.33f);
                    actionSlierView.setLayoutParams(layoutParams);
                }
            }

        }

        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveImage();
        }

        mInstallView = new BtnAdInstallView(getContext());
        mInstallView.setBtnBig();
        // The install button is registered with AdViewRegistry before its text is set from the ad
        // item.
        AdViewRegistry.setBtnInstallView(mInstallView);
        mInstallView.setText(adItemData);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
        iconParams.gravity = Gravity.CENTER;
        mInstallView.setLayoutParams(iconParams);
        mAppInfoParentView.addView(mInstallView);

        // The developer row is added after the install button, so in the icon layout it appears
        // below the button.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImage();
        }

        mInstallView.setTag(9);
        mInstallView.setOnAWClickListener(mOnADWidgetClickListener);

        // Area clicks are wired only when the compliance check allows them; otherwise these views
        // get neither tag 8 nor the listener.
        if (AdClickComplianceUtil.isAreaClickable(this.adItemData)) {
            if (mAppParentView != null) {
                mAppParentView.setTag(8);
                mAppParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAppbgView != null) {
                mAppbgView.setTag(8);
                mAppbgView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAdImageView != null) {
                mAdImageView.setTag(8);
                mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAdWipeImageView != null) {
                mAdWipeImageView.setTag(8);
                mAdWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAppBgWipeImageView != null) {
                mAppBgWipeImageView.setTag(8);
                mAppBgWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mIconParentView != null) {
                if (mIconParentView != null) {
                    mIconParentView.setTag(8);
                    mIconParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                }
            }
            if (mIconView != null) {
                mIconView.setTag(8);
                mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }
    }

    /**
     * Builds the five-element block used by the large-image layout: one row of name, version and
     * size texts with 3 dp right margins, and the developer text below it. It writes the inherited
     * fields mTvAppName, mTvAppVersion, mTvAppSize and mTvAppDeveloper, which exist only when the
     * five-element check passed; initData touches them only under that same check. The block is
     * tagged 8 and gets the click listener whatever the area-click compliance result.
     */
    private void addFiveImage() {
        AdFiveElementLinearLayoutView topLayout = new AdFiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        topLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout llContentFive = new LinearLayout(getContext());
        llContentFive.setOrientation(LinearLayout.HORIZONTAL);
        mTvAppName = new TextView(getContext());
        mTvAppName.setGravity(Gravity.CENTER);
        // Each text colour and shadow colour is parsed from a decoded string, so a decoded value
        // that is not a valid colour makes Color.parseColor throw while the view is being built.
        mTvAppName.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 26)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0f, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(Decrypter.decrypt2(new byte[]{}, 210)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppName.setSingleLine();
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
        llContentFive.addView(mTvAppName, tvParams);

        mTvAppVersion = new TextView(getContext());
        mTvAppVersion.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 202)));
        mTvAppVersion.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0f, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 138)));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppVersion.setSingleLine();
        mTvAppVersion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tvVersionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvVersionParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
        llContentFive.addView(mTvAppVersion, tvVersionParams);

        mTvAppSize = new TextView(getContext());
        mTvAppSize.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 227)));
        mTvAppSize.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0f, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(Decrypter.decrypt2(new byte[]{}, 160)));
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSize.setSingleLine();
        mTvAppSize.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        llContentFive.addView(mTvAppSize);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setGravity(Gravity.CENTER);
        mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 220)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0f, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(Decrypter.decrypt2(new byte[]{}, 59)));

        topLayout.addView(llContentFive);
        topLayout.addView(mTvAppDeveloper);

        topLayout.setTag(8);
        topLayout.setOnADWidgetClickListener(this.mOnADWidgetClickListener);
        mAppInfoParentView.addView(topLayout, topLayoutParams);
    }

    /**
     * Builds the developer and size row shown below the install button in the icon layout.
     */
    private void addFiveNoImage() {
        AdFiveElementLinearLayoutView topLayout = new AdFiveElementLinearLayoutView(getContext());

        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTvNoImageAppDeveloper = new TextView(getContext());
        mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvNoImageAppDeveloper.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 187)));

        // These params centre the row and give it 13 dp above and 10 dp below; they are applied to
        // the whole row when it is added at the end, not to the developer text, which is added
        // with default params.
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLayoutParams.gravity = Gravity.CENTER;
        descLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 13);
        descLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        topLayout.addView(mTvNoImageAppDeveloper);

        mTvAppSizeNoImage = new TextView(getContext());
        mTvAppSizeNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppSizeNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSizeNoImage.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 133)));
        topLayout.addView(mTvAppSizeNoImage);

        // Like the other five-element blocks, this row is always tagged 8 and clickable.
        topLayout.setTag(8);
        topLayout.setOnADWidgetClickListener(this.mOnADWidgetClickListener);
        mAppInfoParentView.addView(topLayout, descLayoutParams);
    }

    //app名
    private void addFiveNoImageName() {
        // Builds a centred row with the app name and version in 20 dp text, which stands in for
        // the title in the icon layout.
        AdFiveElementLinearLayoutView topLayout = new AdFiveElementLinearLayoutView(getContext());

        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTvAppNameNoImage = new TextView(getContext());
        mTvAppNameNoImage.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 80)));
        mTvAppNameNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppNameNoImage.setSingleLine();
        mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppNameNoImage.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);
        mTvAppNameNoImage.setGravity(Gravity.CENTER);
        topLayout.addView(mTvAppNameNoImage);

        mTvAppVersionNoImage = new TextView(getContext());
        mTvAppVersionNoImage.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 46)));
        mTvAppVersionNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppVersionNoImage.setSingleLine();
        mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersionNoImage.setGravity(Gravity.CENTER);
        topLayout.addView(mTvAppVersionNoImage);

        topLayout.setTag(8);
        topLayout.setOnADWidgetClickListener(this.mOnADWidgetClickListener);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives 10 dp of space above and below the name row in the column.
        topLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        topLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 10);
        mAppInfoParentView.addView(topLayout, topLayoutParams);
    }

    /**
     * Callers check isWipeType on a non-null active button first, because this method dereferences
     * getActiveButton without a null check.
     */
    private WipeImageView createWipeImageView() {
        WipeImageView wipeImageView = new WipeImageView(getContext());

        TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
        // The wipe distance comes from the trigger threshold when one is set; otherwise it falls
        // back to 10.
        if (triggerThreshold != null) {
            wipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
        } else {
            wipeImageView.setDistanceThreshold(10);
        }
        return wipeImageView;
    }

    /**
     * Returns a filled rounded-rectangle drawable in the given colour, with corners of 3.33 dp,
     * the same radius as the ad image views.
     */
    private Drawable getADBg(int color) {
        int raidus = DensityUtils.dp2px(getContext(), 3.33f);
        // RoundRectShape takes eight values, an x and y radius for each of the four corners, so
        // all four corners get the same radius.
        float[] outerRadian = new float[]{raidus, raidus, raidus, raidus, raidus, raidus, raidus, raidus};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadian, null, null);
        ShapeDrawable mShapeDrawable = new ShapeDrawable(roundRectShape);
        mShapeDrawable.getPaint().setColor(color);
        mShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return mShapeDrawable;
    }

    /**
     * Fills the views built by createAdView and chooses the layout. App, rpk and appointment ads
     * use mAppParentView, either as an icon layout (material type 20) or as a large image with the
     * info column pinned to the bottom. All other ads use the plain image, with optional wipe and
     * action overlays. It does nothing when mSimpleAdInfo is null.
     */
    @Override
    public void initData() {
        if (mSimpleAdInfo == null) {
            return;
        }

        refershInterstitialStyle();

        if (mSimpleAdInfo.isAppAd() || mSimpleAdInfo.isRpkAd() || mSimpleAdInfo.isAppointmentAd()) {
            mADParentView.setBackgroundDrawable(getADBg(Color.WHITE));

            mAppParentView.setVisibility(View.VISIBLE);
            mAdImageView.setVisibility(View.GONE);

            // Material type 20 selects the icon layout with icon, title and description; any other
            // material type shows the large background image instead.
            if (mSimpleAdInfo.getMaterialType() == 20) {
                mIconParentView.setVisibility(View.VISIBLE);
                mAppTitleView.setVisibility(View.VISIBLE);
                mAppDescView.setVisibility(View.VISIBLE);
                mAppbgView.setVisibility(View.GONE);

                // A static icon is set at once; a GIF icon is loaded asynchronously, and the
                // decode is posted to the icon view so that it runs on the UI thread.
                if (!mSimpleAdInfo.isGifAppIconUrl()) {
                    mIconView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
                } else {
                    VivoImageloader.get().loadImage(mSimpleAdInfo.getAppIconUrl(), new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(final String imageUrl, final byte[] gifThumnailBytes,
                                              final File sourceFile) {
                            mIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mIconView.setGifRoundWithOverlayColor(Color.WHITE);
                                    mIconView.decode(gifThumnailBytes, sourceFile);
                                }
                            });
                        }
                    });
                }

                //appTitle
                ADECommerceMarkUtils.setECommerceTextView(getContext(), this.adItemData, mAppTitleView, mSimpleAdInfo.getAppTitle());
                mAppDescView.setText(mSimpleAdInfo.getAppDesc());

                // The rating row needs both a positive score and a non-empty download count. For
                // example, score 4.5 with count "120" shows the row, while score 0 makes it
                // INVISIBLE, which keeps its space in the column.
                if (mNormalAppInfo.getScore() > 0 && !TextUtils.isEmpty(mNormalAppInfo.getDownloadCount())) {
                    mAppRdv.setDownloadStr(mNormalAppInfo.getDownloadCount() + Decrypter.decrypt2(new byte[]{}, 58));
                    mAppRdv.setRating(mNormalAppInfo.getScore());

                    // The top margin above the rating is 14 dp in portrait and 9 dp in any other
                    // orientation.
                    int orien = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams rdvLps = (LinearLayout.LayoutParams) mAppRdv.getLayoutParams();
                    if (orien == Configuration.ORIENTATION_PORTRAIT) {
                        rdvLps.setMargins(0, DensityUtils.dp2px(getContext(), 14), 0, 0);
                    } else {
                        rdvLps.setMargins(0, DensityUtils.dp2px(getContext(), 9), 0, 0);
                    }
                    mAppRdv.setLayoutParams(rdvLps);
                    mAppRdv.setVisibility(View.VISIBLE);
                } else {
                    mAppRdv.setVisibility(View.INVISIBLE);
                }

                // mTvAppDeveloper is non-null only if addFiveImage ran, so the check also
                // guarantees the no-image name and developer views were created by the same
                // five-element pass.
                if (FiveElementCheckUtil.shouldShowElement(adItemData) && mTvAppDeveloper != null) {
                    NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();

                    mAppRdv.setVisibility(View.GONE);
                    mAppTitleView.setVisibility(View.GONE);

                    mTvAppNameNoImage.setMaxLines(1);
                    mTvAppNameNoImage.setMaxEms(6);
                    mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), this.adItemData, mTvAppNameNoImage, normalAppInfo.getName());
                    mTvAppVersionNoImage.setMaxLines(1);
                    mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersionNoImage.setText(Decrypter.decrypt2(new byte[]{}, 21) + normalAppInfo.getVersionName());

                    // The developer name, a decoded separator, the size divided by 1024 and a
                    // decoded suffix are joined; if getSize returns an integer type, the division
                    // truncates, so 5000 becomes 4.
                    mTvNoImageAppDeveloper.setText(adItemData.getNormalAppInfo().getDeveloper() +
                            Decrypter.decrypt2(new byte[]{}, 131) + adItemData.getNormalAppInfo().getSize() / 1024 + Decrypter.decrypt2(new byte[]{}, 204));

                    // Only the image variant's name and developer texts are hidden; its version
                    // and size texts keep their visibility.
                    setImageFiveVisibility(View.GONE);
                }

                if (mVersion == 1) {
                    // indexOfChild returns -1 when the view is not a child, so the removal runs
                    // only if createAdView actually added the action view.
                    if (mAppInfoParentView.indexOfChild(noImageActionView) >= 0) {
                        mAppInfoParentView.removeView(noImageActionView);
                    }
                }
            } else {
                mIconParentView.setVisibility(View.GONE);
                mAppTitleView.setVisibility(View.GONE);
                mAppDescView.setVisibility(View.GONE);
                mAppRdv.setVisibility(View.GONE);
                mAppbgView.setVisibility(View.VISIBLE);
                mAppbgView.setImageBitmap(mSimpleAdInfo.getAdBitmap());

                if (mAppBgWipeImageView != null) {
                    mAppBgWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                }

                // New wrap-content params replace the match-parent ones, so the info column
                // shrinks to its content and sits centred at the bottom of the large image.
                RelativeLayout.LayoutParams appInfoParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                appInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                appInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams installLp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Without five-element info the install button gets 8 dp above and 23.33 dp below
                // it; with five-element info it keeps the params set in createAdView.
                installLp.setMargins(0, DensityUtils.dip2px(getContext(), 8), 0,
                        DensityUtils.dip2px(getContext(), 23.33f));
                installLp.gravity = Gravity.CENTER;

                if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                    NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();

                    mTvAppName.setMaxLines(1);
                    mTvAppName.setMaxEms(7);
                    mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), this.adItemData, mTvAppName, normalAppInfo.getName());
                    mTvAppVersion.setMaxLines(1);
                    mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersion.setText(Decrypter.decrypt2(new byte[]{}, 252) + normalAppInfo.getVersionName());

                    // The same division by 1024 as above, here with a different decoded suffix,
                    // feeds the image variant's size text.
                    mTvAppSize.setText(normalAppInfo.getSize() / 1024 + Decrypter.decrypt2(new byte[]{}, 249));
                    mTvAppDeveloper.setText(normalAppInfo.getDeveloper());

                    // This layout uses the image-variant texts, so the no-image developer and name
                    // views are hidden.
                    setNoImageFiveVisibility(View.GONE);
                } else {
                    mInstallView.setLayoutParams(installLp);
                }
                mAppInfoParentView.setLayoutParams(appInfoParams);
            }

            //隐藏安装按钮
            if (6 == mSimpleAdInfo.getAdStyle()) {
                mInstallView.setVisibility(View.GONE);
            }

        } else {
            // Non-app ads get a rounded background in a colour parsed from a decoded string.
            mADParentView.setBackgroundDrawable(getADBg(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 50))));

            mAppParentView.setVisibility(View.GONE);
            mAdImageView.setVisibility(View.VISIBLE);
            mAdImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());

            // The wipe overlay is created here and added with the image view's own params, so it
            // covers exactly the same area as the plain image.
            if (adItemData != null
                    && adItemData.getActiveButton() != null
                    && adItemData.getActiveButton().isWipeType()) {
                mAdWipeImageView = createWipeImageView();
                mADParentView.addView(mAdWipeImageView, mAdImageView.getLayoutParams());
            }

            if (mAdWipeImageView != null) {
                mAdWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
            }

            if (mVersion == 1) {
                mVivoActionViewManager = new VivoActionViewManager(getContext(),
                        adItemData, mOnADWidgetClickListener, this);
                View actionView = mVivoActionViewManager.getActionView();
                if (actionView != null) {
                    // The action view is added only when its params are RelativeLayout params;
                    // otherwise the bottom-alignment rule could not be set, and the view is left
                    // out entirely.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mADParentView.addView(actionView);

                        int slideId = SlideManager.addSlideLayerIfNeed(this,
                                -1,
                                adItemData,
                                getContext(),
                                mADParentView,
                                mVivoActionViewManager);
                        View actionSlierView = mADParentView.findViewById(slideId);
                        if (actionSlierView != null) {
                            actionSlierView.setTag(8);
                            // The slide layer gets a copy of the image's match-parent size, so it
                            // covers the whole ad area.
                            actionSlierView.setLayoutParams(new RelativeLayout.LayoutParams(mAdImageView.getLayoutParams()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Null-safe, since these views exist only after addFiveImage ran.
     */
    private void setImageFiveVisibility(int visible) {
        if (mTvAppName != null) {
            mTvAppName.setVisibility(visible);
        }

        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setVisibility(visible);
        }
    }

    /**
     * Null-safe, since these views exist only after the five-element no-image methods ran.
     */
    private void setNoImageFiveVisibility(int visible) {
        if (mTvNoImageAppDeveloper != null) {
            mTvNoImageAppDeveloper.setVisibility(visible);
        }

        if (mTvAppNameNoImage != null) {
            mTvAppNameNoImage.setVisibility(visible);
        }
    }

    /**
     * Closes the dialog first, then reports the gesture metrics and hands the ad item to
     * PartAppStoreNofityHandler.part2Global.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // Angle, speed and distance stay 0 when no action view manager was created, for example
        // when mVersion is not 1.
        double angle = 0;
        double distance = 0;
        double speed = 0;
        if (mVivoActionViewManager != null) {
            angle = mVivoActionViewManager.getAngel();
            speed = mVivoActionViewManager.getSpeed();
            distance = mVivoActionViewManager.getDistance();
        }
        // For wipe-type ads the wipe distance replaces the manager's distance, and the plain-image
        // overlay takes precedence over the app-background one.
        if (adItemData != null
                && adItemData.getActiveButton() != null
                && adItemData.getActiveButton().isWipeType()) {
            if (mAdWipeImageView != null) {
                distance = mAdWipeImageView.getDistance();
            } else if (mAppBgWipeImageView != null) {
                distance = mAppBgWipeImageView.getDistance();
            }
        }

        ReportUtil.reportAdOver(adItemData, mSourceAppend,
                angle, speed, distance);

        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * A slide is forwarded as a click on the given view, with the analysis marked as a button
     * click in area 2, coordinates set to -999, zero angle and speed, and the SLIDE trigger
     * action. A null analysis is forwarded unchanged, and nothing happens without a listener.
     */
    @Override
    public void onSlide(View view, Analysis analysisModel) {
        if (mOnADWidgetClickListener != null) {
            if (analysisModel != null) {
                analysisModel.setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setAngle(0)
                        .setSpeed(0)
                        .setBtnClick(true)
                        .setBtnClickArea(2)
                        .setTriggerAction(Constants.TriggerAction.SLIDE);
            }
            mOnADWidgetClickListener.onClick(view, analysisModel);
        }
    }

    /**
     * A shake is forwarded as a click with a null view, the analysis marked as area 3, coordinates
     * set to -999 and the SHAKE trigger action. Unlike onSlide, angle and speed are left as they
     * were.
     */
    @Override
    public void onShake(Analysis analysisModel) {
        if (this.mOnADWidgetClickListener != null) {
            if (analysisModel != null) {
                analysisModel.setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setBtnClick(true)
                        .setBtnClickArea(3)
                        .setTriggerAction(Constants.TriggerAction.SHAKE);
            }
            this.mOnADWidgetClickListener.onClick(null, analysisModel);
        }
    }
}
