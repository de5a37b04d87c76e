/*
 * Builds and fills a 90dp banner ad view whose layout depends on the ad type. render() rebuilds
 * all child widgets through initView(), then picks one of four layouts. App, quick-app and
 * appointment ads get an icon-and-summary layout, with or without extra app details. Other ads get
 * a layout over their first image when they have one, or a plain text layout otherwise. It then
 * adds the close button and the optional click and close hot areas. Every click is routed to the
 * inherited mBannerClickListener as a background click, a button click or a close click.
 */
package com.vivo.mobilead.unified.base.view.banner;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnDeployHotView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Child widgets are fields so that initView() can create them once per render and the chosen
 * render method can then place them. The deploy helpers can also reach them after layout.
 */
public class BannerAdView33 extends BaseBannerAdView implements S8View {
    /**
     * The ad from the latest render() call; the click listeners pass it back with each background
     * or button click.
     */
    private ADItemData adItemData;

    private RelativeLayout rootView;
    private PrivacyAndPermission privacyAndPermission;
    private AdGifView ivAvatar;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvScore;
    private TextView tvDownloadCount;
    private ImageView ivDownload;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private ImageView ivStar;
    private TextView tvAppSize;
    private BtnAdInstallView adInstallView;
    /**
     * Hot area placed over the install button; only present when the ad's deploy-click info is
     * complete.
     */
    private BtnDeployHotView mClickHotAreaView;
    private RelativeLayout mClickDeployWrapper;

    private RelativeLayout mDeployCloseWrapper;

    private ImageView ivClose;

    /**
     * Hot area placed over the close icon; only present when the ad's deploy-close info is
     * complete.
     */
    private DeployHotView mCloseHotAreaView;
    private String unusedTextOne = Decrypter.decrypt(
            new byte[]{}, 52);
    private String unusedTextTwo = StringDecoder.decode(
            new byte[]{}, 212);
    private String unusedTextThree = Decrypter.decrypt(
            new byte[]{}, 136);

    public BannerAdView33(Context context) {
        this(context, null);
    }

    public BannerAdView33(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView33(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared by the install button and the click hot area; either one reports a button click
     * rather than a background click. The null check lets clicks arrive before a listener is set.
     */
    private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onBtnClick(adItemData, analysis);
            }
        }
    };

    /**
     * Shared by the close icon and the close hot area. renderDeployCloseView moves it between
     * them, so only one of the two reacts.
     */
    private final View.OnClickListener mOnCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onCloseClick();
            }
        }
    };

    /**
     * Returns a copy of bitmap with corners of radius r. It first paints an opaque rounded-rect
     * mask. It then draws the source with SRC_IN, which keeps source pixels only where the mask is
     * opaque. Everything outside the rounded corners stays transparent.
     */
    private Bitmap bitmapRound(Bitmap bitmap, float r) {
        Bitmap backgroundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(backgroundBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Clears the new bitmap to fully transparent, so the corners cut away by the mask show
        // through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, r, r, paint);
        // Switching the transfer mode after the mask is drawn is what clips the bitmap; with the
        // mode set first, the mask itself would be clipped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return backgroundBitmap;
    }

    /**
     * A non-empty download count gets a fixed suffix appended. A null info or an empty count gives
     * a fixed fallback string instead.
     */
    private String getDownloadCount(NormalAppInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getDownloadCount())) {
            return info.getDownloadCount() + StringDecoder.decode(new byte[]{}, 54);
        }
        return Decrypter.decrypt(new byte[]{}, 175);
    }


    /**
     * Recreates every child widget and clears the old ones, so each render() starts from an empty
     * view. It also sets the click target for the whole banner. The render methods rely on the ids
     * and layout params set here.
     */
    private void initView(Context context) {

        // Without this, repeated render() calls would stack layouts on top of each other.
        this.removeAllViews();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null) {
                    Analysis analysis = new Analysis();
                    try {
                        // Builds click details from the touch coordinates inherited from the base
                        // view, plus store and area data from NativeManager. If any step throws,
                        // the empty Analysis made above is still sent, so the click is never lost.
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false,
                                Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Throwable e) {
                    }
                    mBannerClickListener.onBgClick(adItemData, analysis);
                }
            }
        });

        // Rounded 16dp background for the whole banner; renderAppViewSelf may later replace it
        // with a blurred image.
        setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16f, Decrypter.decrypt(new byte[]{}, 8)));


        // The icon view; taps on it count as background clicks, the same as taps on the empty
        // banner area.
        ivAvatar = new AdGifView(context, DensityUtils.dip2px(context, 15));
        int dp60 = DensityUtils.dip2px(context, 60);
        RelativeLayout.LayoutParams ivAvatarParams = new RelativeLayout.LayoutParams(dp60, dp60);
        int dp14 = DensityUtils.dip2px(context, 14);
        ivAvatarParams.leftMargin = DensityUtils.dip2px(context, 15);
        ivAvatarParams.topMargin = dp14;
        ivAvatarParams.bottomMargin = dp14;
        ivAvatar.setLayoutParams(ivAvatarParams);
        // A generated id is needed because the summary layouts use RIGHT_OF this id to sit beside
        // the icon.
        ivAvatar.setId(ViewUtils.generateViewId());
        ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        ivAvatar.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mBannerClickListener != null) {
                    mBannerClickListener.onBgClick(adItemData, analysis);
                }
            }
        });

        //标题
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);


        //得分
        ivStar = new ImageView(context);
        LinearLayout.LayoutParams ivStarParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 9));
        ivStarParams.rightMargin = DensityUtils.dip2px(context, 3);
        ivStar.setImageDrawable(AssetsTool.getDrawable(context, Decrypter.decrypt(new byte[]{}, 217)));
        ivStar.setScaleType(ImageView.ScaleType.FIT_XY);
        ivStar.setLayoutParams(ivStarParams);

        tvScore = new TextView(context);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvScore.setTextColor(Color.parseColor(Decrypter.decrypt(
                new byte[]{}, 23)));
        tvScore.setSingleLine();
        tvScore.setIncludeFontPadding(false);

        //下载量
        tvDownloadCount = new TextView(context);
        tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDownloadCount.setTextColor(Color.parseColor(Decrypter.decrypt(
                new byte[]{}, 176)));
        tvDownloadCount.setSingleLine();
        tvDownloadCount.setAlpha(0.7f);
        tvDownloadCount.setIncludeFontPadding(false);

        //下载图标
        ivDownload = new ImageView(context);
        ivDownload.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(
                new byte[]{}, 124)));
        LinearLayout.LayoutParams ivDownloadParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 7.42f), DensityUtils.dip2px(context, 7.4f));
        ivDownloadParams.leftMargin = DensityUtils.dip2px(context, 4.3f);
        ivDownload.setScaleType(ImageView.ScaleType.FIT_XY);
        ivDownload.setLayoutParams(ivDownloadParams);

        //描述
        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvDesc.setTextColor(Color.BLACK);
        tvDesc.setAlpha(0.5f);
        tvDesc.setSingleLine();
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);

        tvVersion = new TextView(context);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvVersion.setTextColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 56)));
        tvVersion.setSingleLine();
        tvVersion.setAlpha(0.5f);


        tvAppSize = new TextView(context);
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 191)));
        tvAppSize.setSingleLine();
        tvAppSize.setAlpha(0.5f);


        tvDeveloper = new TextView(context);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 57)));
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        // Holds the install button and, later, the optional click hot area. Its generated id lets
        // text blocks use LEFT_OF to stop before the button.
        mClickDeployWrapper = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams clickDeployLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adInstallView = new BtnAdInstallView(context);
        RelativeLayout.LayoutParams adinstallviewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adinstallviewLP.addRule(RelativeLayout.CENTER_VERTICAL);
        adInstallView.setLayoutParams(adinstallviewLP);


        mClickDeployWrapper.setId(ViewUtils.generateViewId());
        // These params apply in renderAppView and renderAppViewHasFive, which add the wrapper
        // without params. renderAppViewSelf and renderWebView pass their own params instead.
        clickDeployLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clickDeployLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clickDeployLayoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        mClickDeployWrapper.setLayoutParams(clickDeployLayoutParams);
        mClickDeployWrapper.addView(adInstallView);

        // The button's default click path; renderDeployClickView clears it when a hot area takes
        // over.
        adInstallView.setOnAWClickListener(mOnADWidgetClickListener);
    }

    /**
     * Loads the icon and shows it on the UI thread through post(). A still image is shown as a
     * bitmap. Animated data is decoded by the GifView with a rounded overlay colour set first.
     */
    private void loadGif(final GifView gifView, final String iconUrl) {
        VivoImageloader.get().loadImage(iconUrl,
                new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap loadedBitmap) {
                        post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (gifView != null) {
                                    gifView.setImageBitmap(loadedBitmap);
                                }
                            }
                        });
                    }

                    // Callback for animated images, which gets the raw bytes and the cached file
                    // rather than a bitmap.
                    @Override
                    public void onSuccess(final String imageUrl, final byte[] gifData, final File file) {
                        //动图
                        post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (gifView != null) {
                                    gifView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(
                                            new byte[]{}, 191)));
                                    gifView.decode(gifData, file);
                                }
                            }
                        });
                    }
                }
        );
    }

    @Override
    public int getDefaultWidth() {
        //banner宽度 = Math.min(360,屏幕短边宽度） - 边距
        int screenShotWidth = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        // Upper bound of 360dp on the banner width before the side margins are removed.
        int outsizeceMax = 360;
        // If dip2px maps 1dp to 3px on a 1080x2340 screen, the short side is 1080 and the cap is
        // 1080. So 1080 is kept and 2*45 px of margin is subtracted, giving 990 px.
        if (screenShotWidth >= DensityUtils.dip2px(getContext(), outsizeceMax)){
            screenShotWidth = DensityUtils.dip2px(getContext(), outsizeceMax);
        }
        // Leaves a 15dp margin on each side of the banner.
        screenShotWidth = screenShotWidth - DensityUtils.dip2px(getContext(), 15) * 2;
        return screenShotWidth;
    }



    @Override
    public int getDefaultHeight() {
        // Fixed height of 90dp; every layout sizes its root with this value.
        return DensityUtils.dip2px(getContext(), 90);
    }

    @Override
    public void render(final ADItemData adItemData, int index) {
        // Stored before initView() so that click listeners built there report this ad.
        this.adItemData = adItemData;

        // The widgets must exist before any render method adds them to a layout.
        initView(getContext());
        // App, quick-app and appointment ads use the icon layout. The five-element check picks the
        // variant that shows version, size, developer and privacy/permission info, instead of the
        // score and download-count row.
        if (adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {//App广告
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                renderAppViewHasFive(adItemData);
            } else {
                renderAppView(adItemData);
            }
        } else {
            // Other ads use the image layout only when the image URL list is present and
            // non-empty; otherwise they use the text-only layout.
            AdMaterial material = adItemData.getAdMaterial();
            boolean showImage = material != null && material.getImageUrls() != null &&
                    material.getImageUrls().size() > 0;

            if (showImage) {
                renderAppViewSelf(adItemData);
            } else {//网页广告
                renderWebView(adItemData);
            }
        }
        // 关闭按钮
        updateCloseBtn();
        // ad数据区域
        renderDeployClickView(adItemData);
        // The close wrapper and ivClose must already exist here, so updateCloseBtn() has to run
        // before this call.
        renderDeployCloseView(adItemData);
        // Clears the old feedback view before setFeedBackView() rebuilds it for this ad.
        feedBackView = null;
        setFeedBackView(this, adItemData);

    }

    /**
     * Layout: icon on the left and the install button on the right. Between them sit the title, a
     * row with star, score, divider, download count and download icon, and the description.
     */
    private void renderAppView(ADItemData adItemData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        // The root takes the full default banner size, so RelativeLayout rules place children
        // within the 90dp height.
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout llSummary = new LinearLayout(context);
        llSummary.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llSummaryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llSummaryParams.leftMargin = DensityUtils.dip2px(context, 10);
        llSummaryParams.rightMargin = DensityUtils.dip2px(context, 11);
        llSummaryParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The summary is bounded on both sides, so a long title ends with an ellipsis instead of
        // running under the button.
        llSummaryParams.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        llSummaryParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout llScore = new LinearLayout(context);
        llScore.setGravity(Gravity.CENTER_VERTICAL);
        llScore.setOrientation(LinearLayout.HORIZONTAL);

        llScore.addView(ivStar);
        llScore.addView(tvScore);
        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineParams.leftMargin = DensityUtils.dip2px(context, 7);
        lineParams.rightMargin = DensityUtils.dip2px(context, 7);
        lineParams.topMargin = DensityUtils.dip2px(context, 0.33f);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 85)));
        line.setAlpha(0.7f);
        llScore.addView(line);
        llScore.addView(tvDownloadCount);
        llScore.addView(ivDownload);

        llSummary.addView(tvTitle);

        int dp4 = DensityUtils.dip2px(context, 4);

        LinearLayout.LayoutParams tvScoreParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvScoreParams.topMargin = dp4;
        llSummary.addView(llScore, tvScoreParams);

        LinearLayout.LayoutParams tvDescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvDescParams.topMargin = dp4;
        llSummary.addView(tvDesc, tvDescParams);


        rootView.addView(ivAvatar);
        rootView.addView(llSummary, llSummaryParams);
        rootView.addView(mClickDeployWrapper);


        // The icon loads asynchronously; the rest of the layout is filled right away.
        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));

        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            String adLabel = adMaterial.getTitle();
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle,adLabel);
        }
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            // The score row is hidden for appointment ads and when app info is missing. Otherwise
            // the score is shown as text through string concatenation.
            if (adItemData.isAppointmentAd()) {//预约广告不显示得分
                llScore.setVisibility(View.GONE);
            } else {
                tvScore.setText(normalAppInfo.getScore() + "");
                tvDownloadCount.setText(getDownloadCount(normalAppInfo));
            }
        } else {
            llScore.setVisibility(View.GONE);
        }
        tvDesc.setText(getSummary(adItemData));
        // Resets the button before applying this ad's text, because the same button type is reused
        // on each render.
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);


    }


    /**
     * Variant for ads that pass the five-element check. Under the title, one row shows version and
     * size with a divider between them. A second row shows the developer, a divider and the
     * privacy/permission view, in place of the score row and the description.
     */
    private void renderAppViewHasFive(ADItemData adItemData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout llSummary = new LinearLayout(context);
        llSummary.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llSummaryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llSummaryParams.leftMargin = DensityUtils.dip2px(context, 10);
        llSummaryParams.rightMargin = DensityUtils.dip2px(context, 11);
        llSummaryParams.addRule(RelativeLayout.CENTER_VERTICAL);
        llSummaryParams.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        llSummaryParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout llVersion = new LinearLayout(context);
        llVersion.setGravity(Gravity.CENTER_VERTICAL);
        llVersion.setOrientation(LinearLayout.HORIZONTAL);

        llVersion.addView(tvVersion);
        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        lineParams.leftMargin = DensityUtils.dip2px(context, 7);
        lineParams.rightMargin = DensityUtils.dip2px(context, 7);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.parseColor(Decrypter.decrypt(
                new byte[]{}, 173)));
        llVersion.addView(line);
        llVersion.addView(tvAppSize);

        LinearLayout developerView = new LinearLayout(context);
        developerView.setOrientation(LinearLayout.HORIZONTAL);
        developerView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams tvDeveloperLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the developer name take the space left over in the row and shrink before
        // the divider and privacy view.
        tvDeveloperLP.weight = 1;

        developerView.addView(tvDeveloper, tvDeveloperLP);

        int dp4 =  DensityUtils.dip2px(context, 4);
        View line2 = new View(context);
        LinearLayout.LayoutParams line2LP = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        line2LP.leftMargin = dp4;
        line2LP.rightMargin = dp4;
        line2LP.weight = 0;
        line2.setBackgroundColor(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 222)));
        developerView.addView(line2, line2LP);

        LinearLayout.LayoutParams pspLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pspLP.weight = 0;
        // The font size of 9 matches tvDeveloper, so the whole row reads as one line of small
        // text.
        privacyAndPermission = new PrivacyAndPermission(getContext());
        privacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(
                new byte[]{}, 213)), 9);
        privacyAndPermission.setId(ViewUtils.generateViewId());
        developerView.addView(privacyAndPermission, pspLP);


        llSummary.addView(tvTitle);

        int dp4Top =  DensityUtils.dip2px(context, 4);

        LinearLayout.LayoutParams tvScoreParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvScoreParams.topMargin = dp4Top;
        llSummary.addView(llVersion, tvScoreParams);

        LinearLayout.LayoutParams tvDescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvDescParams.topMargin = dp4Top;
        llSummary.addView(developerView, tvDescParams);


        rootView.addView(ivAvatar);
        rootView.addView(llSummary, llSummaryParams);
        rootView.addView(mClickDeployWrapper);

        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));

        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            if (adItemData.isAppointmentAd()) {//预约广告不显示
                llVersion.setVisibility(View.GONE);
            } else {
                // The version line is a fixed prefix plus the version name, cut to 8 characters; a
                // 12-character result keeps only its first 8. It stays blank when the version name
                // is empty.
                if (!TextUtils.isEmpty(normalAppInfo.getVersionName())) {
                    String originVersion = Decrypter.decrypt(new byte[]{}, 69) + normalAppInfo.getVersionName();
                    if (originVersion.length() > 8) {
                        originVersion = originVersion.substring(0, 8);
                    }
                    tvVersion.setText(originVersion);
                }
                // Size divided by 1024 in integer steps, clamped to at least 1. A size of 500
                // gives 0 and is shown as 1; 2,097,152 gives 2048. A fixed suffix is then
                // appended.
                int dataSize = (int) (normalAppInfo.getSize() / 1024);
                if (dataSize <= 0){
                    dataSize = 1;
                }
                tvAppSize.setText(dataSize + Decrypter.decrypt(new byte[]{}, 149));
                tvDeveloper.setText(normalAppInfo.getDeveloper());
                // The title here comes from the app name, not the material title, and is set only
                // when app info exists and the ad is not an appointment ad.
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle,normalAppInfo.getName());
            }
        } else {
            llVersion.setVisibility(View.GONE);
        }

        // Runs even when app info is missing, so the privacy view always gets the current ad and
        // source.
        privacyAndPermission.setAdItemData(adItemData, mSourceAppend);

        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
    }

    /**
     * Layout for non-app ads with an image. A 90dp frame holds a 52dp row that is centered
     * vertically. The row shows white, shadowed title and description text on the left and the
     * install button on the right. The first image becomes the row background, and a blurred,
     * rounded copy becomes the banner background.
     */
    private void renderAppViewSelf(ADItemData adItemData) {
        final Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        frameLayout.setBackground(DynamicUtil.getDynamicDrawable(context, 16f, Decrypter.decrypt(new byte[]{}, 132)));
        addView(frameLayout, frameLayoutParams);

        rootView = new RelativeLayout(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Text styles are switched to white with shadows because the text sits over an image, not
        // over the light default background.
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decode(
                new byte[]{}, 36)));
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
        tvDesc.setShadowLayer(4, 0, 4, Color.parseColor(Decrypter.decrypt(
                new byte[]{}, 253)));
        tvDesc.setAlpha(1f);


        linearLayout.addView(tvTitle);
        linearLayout.addView(tvDesc);


        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.leftMargin = DensityUtils.dip2px(context, 24);
        // the pixel value is passed through dip2px a second time
        float verticalMargin = DensityUtils.dip2px(context, 27);
        llParams.topMargin = DensityUtils.dip2px(context, verticalMargin);
        llParams.bottomMargin = DensityUtils.dip2px(context, verticalMargin);
        llParams.addRule(RelativeLayout.CENTER_VERTICAL);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        llParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(linearLayout, llParams);

        RelativeLayout.LayoutParams clickDeployLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickDeployLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clickDeployLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clickDeployLayoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        // New params replace the ones from initView, so the button is centered vertically inside
        // the 52dp row instead of matching its height.
        rootView.addView(mClickDeployWrapper, clickDeployLayoutParams);
        //设置按钮文案
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);

        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            String adLabel = adMaterial.getTitle();
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle,adLabel);
            List<String> imgList = adMaterial.getImageUrls();
            if (imgList != null && !imgList.isEmpty()) {
                String imgUrl = imgList.get(0);
                // Only a bitmap already held by MaterialHelper is used; when it returns null, no
                // image backgrounds are set and the frame's own background stays.
                Bitmap bitmap = MaterialHelper.from().getBitmap(imgUrl);
                if (bitmap != null) {

                    // The unblurred image fills the 52dp content row, while the blurred copy set
                    // below covers the whole banner behind it.
                    rootView.setBackground(new BitmapDrawable(bitmap));

                    // The crop to the banner's default size comes first, so the blur and the
                    // corner rounding work on a bitmap already shaped to the banner.
                    final Bitmap blurBitmap = Fastblur.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    Fastblur.fastBlur(blurBitmap, 1, 50, new Fastblur.FastBlurListener() {
                        @Override
                        public void onReady(final Bitmap bitmap) {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    Bitmap roundBitmap = bitmapRound(bitmap, DensityUtils.dip2px(context, 16));
                                    setBackground(new BitmapDrawable(roundBitmap));
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // If blurring fails, the cropped but unblurred bitmap is still
                                    // rounded and used, so the banner always gets an image
                                    // background.
                                    Bitmap roundBitmap = bitmapRound(blurBitmap, DensityUtils.dip2px(context, 16));
                                    setBackground(new BitmapDrawable(roundBitmap));
                                }
                            });
                        }
                    });
                    
                }
            }
        }

        tvDesc.setText(getSummary(adItemData));
        // The content row is 52dp high inside the 90dp frame; CENTER_VERTICAL leaves equal space
        // above and below it.
        FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context, 52));
        rootViewParams.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(rootView, rootViewParams);


    }

    /**
     * Fallback layout for non-app ads without images: title and description on the left and the
     * install button on the right. It uses the dark text styles from initView on the default
     * background.
     */
    private void renderWebView(ADItemData adItemData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(tvTitle);
        linearLayout.addView(tvDesc);


        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.leftMargin = DensityUtils.dip2px(context, 24);
        // the pixel value is passed through dip2px a second time
        float verticalMargin = DensityUtils.dip2px(context, 27);
        llParams.topMargin = DensityUtils.dip2px(context, verticalMargin);
        llParams.bottomMargin = DensityUtils.dip2px(context, verticalMargin);
        llParams.addRule(RelativeLayout.CENTER_VERTICAL);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        llParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(linearLayout, llParams);

        RelativeLayout.LayoutParams clickDeployLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickDeployLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clickDeployLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clickDeployLayoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        // The button wrapper gets new params here too, so its height wraps the button instead of
        // matching the parent.
        rootView.addView(mClickDeployWrapper, clickDeployLayoutParams);
        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            String adLabel = adMaterial.getTitle();
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle,adLabel);
        }
        tvDesc.setText(getSummary(adItemData));
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
    }

    /**
     * Builds a 16dp close icon in its own wrapper, placed near the top-left corner of the banner.
     * The icon reports close clicks unless renderDeployCloseView later gives that role to a hot
     * area.
     */
    private void updateCloseBtn() {

        mDeployCloseWrapper = new RelativeLayout(getContext());
        ivClose = new ImageView(getContext());
        ivClose.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 16), DensityUtils.dip2px(getContext(), 16)));
        ivClose.setImageDrawable(AssetsTool.getDrawable(getContext(),
                StringDecoder.decode(
                        new byte[]{}, 249)));
        ivClose.setOnClickListener(mOnCloseClickListener);

        FrameLayout.LayoutParams clickDeployLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickDeployLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 8);
        clickDeployLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 2.33f);
        mDeployCloseWrapper.addView(ivClose);
        // The wrapper is added last, so it draws above the chosen layout and stays tappable.
        addView(mDeployCloseWrapper, clickDeployLayoutParams);

    }


    /**
     * Applies deploy-click settings to the install button. Without them the method returns early
     * and the button keeps its default click path.
     */
    private void renderDeployClickView(ADItemData newAdItem) {
        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = newAdItem.getDeployClickBtn();
        if (deployClickBtn == null) {
            return;
        }
        // Removes a hot area left from an earlier render before a new one may be added.
        if (mClickHotAreaView != null) {
            mClickDeployWrapper.removeView(mClickHotAreaView);
        }
        adInstallView.renderDeployClickView(newAdItem, 1);

        // A complete hot-area spec moves button clicks to an overlay. The button's own listener is
        // cleared, so one tap reports only one button click.
        if (deployClickBtn.isHotAreaComplete()) {
            mClickHotAreaView = new BtnDeployHotView(getContext());
            adInstallView.setOnAWClickListener(null);
            mClickHotAreaView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            mClickHotAreaView.setDataToView(deployClickBtn);
            mClickDeployWrapper.addView(mClickHotAreaView);
        }
    }

    /**
     * Applies deploy-close settings. The close icon is centered in its wrapper and resized from
     * the spec, with 16 as the value passed as a default. When the hot area is complete, the
     * overlay takes over close clicks from the icon.
     */
    private void renderDeployCloseView(ADItemData newAdItem) {
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = newAdItem.getDeployCloseBtnInfo();
        if (deployCloseBtnInfo == null) {
            return;
        }

        mCloseHotAreaView = new DeployHotView(getContext());

        // ivClose was added to a RelativeLayout wrapper, and ViewGroup.addView converts mismatched
        // params to that wrapper's type. So this check normally finds RelativeLayout params and
        // the resize applies.
        ViewGroup.LayoutParams layoutParams =ivClose.getLayoutParams();
        ivClose.setScaleType(ImageView.ScaleType.FIT_XY);

        if (layoutParams instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT );
            newLayoutParams.width = deployCloseBtnInfo.getWidth(getContext(), 16);
            newLayoutParams.height = deployCloseBtnInfo.getHeight(getContext(), 16);
            ivClose.setLayoutParams(newLayoutParams);
        }


        // Only one of the icon and the hot area handles close clicks at a time, so a tap reports
        // one close, not two.
        if (deployCloseBtnInfo.isHotAreaComplete()) {
            ivClose.setOnClickListener(null);
            mCloseHotAreaView.setDataToView(deployCloseBtnInfo);
            mCloseHotAreaView.setOnClickListener(mOnCloseClickListener);
            mDeployCloseWrapper.addView(mCloseHotAreaView);
        }
    }

}
