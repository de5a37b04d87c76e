/*
 * Builds a banner ad row from an ADItemData. The row holds a rounded icon, a weighted title and
 * description column, and an install button wrapper, with an ad tag pinned to the top-left corner.
 * The whole view tree is built once in the constructor. Afterwards, render fills the text and
 * loads the icon, renderFiveElement swaps the plain title and description for an app-info block,
 * and renderDeployClickView may stack a hot-area view over the button. onInterceptTouchEvent
 * records the last release point so the click handler installed by setBgClick can report it. Call
 * order matters: click listeners and the install style come before renderDeployClickView, and
 * render comes before renderFiveElement, because each later step reads state an earlier one
 * stored.
 */
package com.vivo.ad.video.video;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;
import app.init.AdViewRegistry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

public class VBannerView extends RelativeLayout implements S1View {
    private static final int DESC_PADDING_TOP = 2;
    private static final String DESC_TEXT_COLOR = null;
    private static final int DESC_TEXT_SIZE = 12;
    private static final int DETAIL_LEFT = 12;
    private static final int DETAIL_RIGHT = 14;
    private static final int ICON_HEIGHT = 40;
    private static final int ICON_RADIUS = 16;
    private static final int ICON_WIDTH = 40;
    private static final String INSTALL_BG_COLOR = null;
    private static final int INSTALL_BG_CORNER_RADIUS = 18;
    private static final int INSTALL_HEIGHT = 25;
    private static final String INSTALL_TEXT_COLOR = null;
    private static final int INSTALL_TEXT_SIZE = 12;
    private static final int INSTALL_WIDTH = 87;
    public static final int LANDSCAPE_PADDING_BOTTOM = 10;
    public static final int LANDSCAPE_PADDING_LEFT = 20;
    public static final int LANDSCAPE_PADDING_RIGHT = 13;
    public static final int LANDSCAPE_PADDING_TOP = 10;
    public static final int PORTRAIT_PADDING_BOTTOM = 14;
    public static final int PORTRAIT_PADDING_LEFT = 17;
    public static final int PORTRAIT_PADDING_RIGHT = 23;
    public static final int PORTRAIT_PADDING_TOP = 14;
    private static final String TITLE_TEXT_COLOR = null;
    private static final int TITLE_TEXT_SIZE = 17;
    private BannerBtnAdInstallView adInstallView;
    private ADTagView adTagView;
    private LinearLayout.LayoutParams btnLayoutParams;
    private LinearLayout.LayoutParams detailLayoutParams;
    /**
     * Set once a complete deploy hot area has been added; from then on setBtnText leaves the
     * button text alone.
     */
    private boolean isDeploy;
    private BannerGifView ivIcon;
    private LinearLayout llContainer;
    private BannerFiveElementLinearLayoutView llDetail;
    private ADItemData mADItemData;
    private RelativeLayout mClickDeployWrapper;
    private BannerFiveElementLinearLayoutView mFiveLL;
    /**
     * Created only by renderDeployClickView, so it stays null for ads without a complete hot area.
     */
    private BannerBtnDeployHotView mHotView;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private TextView mTvFiveDec;
    private TextView mTvFiveTitle;
    private String mTvTitleString;
    private PrivacyAndPermission privacyAndPermission;
    private FiveElementLinearLayoutView privacyLayout;
    /**
     * Screen coordinates of the last ACTION_UP seen by onInterceptTouchEvent, passed into the
     * Analysis built when the banner itself is clicked.
     */
    private int rawX;
    private int rawY;
    private TextView tvAppSize;
    private TextView tvDesc;
    private TextView tvDeveloper;
    private TextView tvTitle;
    /**
     * The same release point, relative to this view.
     */
    private int x;
    private int y;
    /**
     * Button mode passed to renderDeployClickView: 0 by default, 3 after setInstallStyle.
     */
    private int mBtnMode = 0;
    private String decodedText;
    private String decodedLabel;
    private String decodedValue;
    /**
     * Decides the five-element arrangement when addFiveElement runs, which happens once during
     * construction.
     */
    private boolean mIsLandscape = false;

    /**
     * Stores the orientation before initView, so addFiveElement builds the landscape or portrait
     * arrangement.
     */
    public VBannerView(Context context, boolean isLandscape) {
        super(context);
        this.decodedText = StringDecoder.decode(new byte[0], 124);
        this.decodedLabel = Decrypter.decrypt2(new byte[0], 111);
        this.decodedValue = StringDecoder.decode(new byte[0], 219);
        this.mIsLandscape = isLandscape;
        initView(context);
    }

    /**
     * Inflation path: mIsLandscape keeps its false default, so the portrait arrangement is built.
     */
    public VBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.decodedText = Decrypter.decrypt2(new byte[0], 29);
        this.decodedLabel = StringDecoder.decode(new byte[0], 16);
        this.decodedValue = StringDecoder.decode(new byte[0], 66);
        initView(context);
    }

    /**
     * Contexts that are not an Activity count as not finishing, so an icon bitmap is still applied
     * for them.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Creates every child view; the later render and set methods only fill, restyle or toggle
     * these views.
     */
    private void initView(Context context) {
        // -1 is 0xFFFFFFFF, which is opaque white.
        setBackgroundColor(-1);
        LinearLayout containerLayout = new LinearLayout(context);
        this.llContainer = containerLayout;
        // 16 is Gravity.CENTER_VERTICAL, which keeps the icon, text column and button centred on
        // one line.
        containerLayout.setGravity(16);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; 0 below is horizontal orientation.
        LayoutParams containerParams = new LayoutParams(-1, -2);
        this.llContainer.setOrientation(0);
        // Padding of 17/14/23/14 dp is applied whatever the orientation; these equal the
        // PORTRAIT_PADDING constants.
        this.llContainer.setPadding(DensityUtils.dip2px(context, 17.0f), DensityUtils.dip2px(context, 14.0f), DensityUtils.dip2px(context, 23.0f), DensityUtils.dip2px(context, 14.0f));
        this.ivIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));
        this.ivIcon.setLayoutParams(iconParams);
        this.llDetail = new BannerFiveElementLinearLayoutView(context);
        this.llDetail.setOrientation(1);
        LinearLayout.LayoutParams newDetailParams = new LinearLayout.LayoutParams(-2, -2);
        this.detailLayoutParams = newDetailParams;
        newDetailParams.leftMargin = DensityUtils.dip2px(context, DETAIL_LEFT);
        this.detailLayoutParams.rightMargin = DensityUtils.dip2px(context, DETAIL_RIGHT);
        LinearLayout.LayoutParams detailParams = this.detailLayoutParams;
        // Weight 1 lets the text column take whatever width is left between the icon and the
        // button wrapper, so a long title ellipsizes instead of pushing the button off the row.
        detailParams.weight = 1.0f;
        this.llDetail.setLayoutParams(detailParams);
        TextView titleView = new TextView(context);
        this.tvTitle = titleView;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so every text size set this way is in dp.
        titleView.setTextSize(1, TITLE_TEXT_SIZE);
        this.tvTitle.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[0], 72)));
        // Style 0 is Typeface.NORMAL.
        this.tvTitle.setTypeface(Typeface.create(Decrypter.decrypt2(new byte[0], 100), 0));
        this.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        this.tvTitle.setMaxLines(1);
        TextView descTextView = new TextView(context);
        this.tvDesc = descTextView;
        descTextView.setTextSize(1, DESC_TEXT_SIZE);
        this.tvDesc.setMaxLines(1);
        this.tvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 150)));
        this.tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        TextView descView = this.tvDesc;
        // Only the top padding changes; the other three sides keep the view's existing padding.
        descView.setPadding(descView.getPaddingLeft(), DensityUtils.dip2px(context, DESC_PADDING_TOP), this.tvDesc.getPaddingRight(), this.tvDesc.getPaddingBottom());
        this.llDetail.addView(this.tvTitle);
        this.llDetail.addView(this.tvDesc);
        // Appends the app-info block under the title and description in the same column; it starts
        // hidden.
        addFiveElement(this.llDetail);
        // Holds the install button and, after renderDeployClickView, a hot-area view stacked over
        // it.
        this.mClickDeployWrapper = new RelativeLayout(getContext());
        this.adInstallView = new BannerBtnAdInstallView(context);
        this.adInstallView.setBtnSmall();
        AdViewRegistry.setBannerInstallView(this.adInstallView);
        this.mClickDeployWrapper.addView(this.adInstallView);
        this.adTagView = new ADTagView(getContext());
        // All eight corner radii are zero, so the tag background has square corners.
        this.adTagView.setTagBackground(Color.parseColor(StringDecoder.decode(new byte[0], 221)), new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
        this.adTagView.setTextStyle(10, -1);
        LayoutParams adTagViewParams = new LayoutParams(-2, -2);
        // Rules 10 and 9 are ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT, pinning the tag to the
        // top-left corner.
        adTagViewParams.addRule(10);
        adTagViewParams.addRule(9);
        this.llContainer.addView(this.ivIcon);
        this.llContainer.addView(this.llDetail);
        this.llContainer.addView(this.mClickDeployWrapper);
        // The tag is added after the container, so RelativeLayout draws it on top of the row.
        addView(this.llContainer, containerParams);
        addView(this.adTagView, adTagViewParams);
    }

    /**
     * Builds the app-info block into container, which is llDetail. In landscape the order is: the
     * title; a row of description and size; then a row of developer and privacy links. In portrait
     * the order is: title, description, developer, then a row of size and privacy links. Both
     * arrangements reuse the same text views, so the set and render methods work unchanged in
     * either orientation.
     */
    private void addFiveElement(final ViewGroup container) {
        LinearLayout.LayoutParams fiveLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.mFiveLL = new BannerFiveElementLinearLayoutView(getContext());
        this.mFiveLL.setOrientation(1);
        this.mTvFiveTitle = new TextView(getContext());
        this.mTvFiveDec = new TextView(getContext());
        this.mTvFiveTitle.setTextSize(1, 13.0f);
        this.mTvFiveTitle.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[0], 85)));
        this.mTvFiveTitle.setSingleLine();
        this.mTvFiveTitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tvFiveTitleParams = new LinearLayout.LayoutParams(-2, -2);
        this.mTvFiveTitle.setLayoutParams(tvFiveTitleParams);
        this.mTvFiveDec.setTextSize(1, 11.0f);
        this.mTvFiveDec.setSingleLine();
        this.mTvFiveDec.setEllipsize(TextUtils.TruncateAt.END);
        this.mTvFiveDec.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[0], 19)));
        LinearLayout.LayoutParams tvFiveDecParams = new LinearLayout.LayoutParams(-2, -2);
        tvFiveDecParams.rightMargin = DensityUtils.dp2px(getContext(), 8.0f);
        this.mTvFiveDec.setLayoutParams(tvFiveDecParams);
        this.tvAppSize = new TextView(getContext());
        this.tvAppSize.setTextSize(1, 11.0f);
        this.tvAppSize.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[0], 79)));
        LinearLayout.LayoutParams tvSizeParams = new LinearLayout.LayoutParams(-2, -2);
        this.tvAppSize.setLayoutParams(tvSizeParams);
        // a tap on the size label acts as a tap on the detail area
        this.tvAppSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // container is the detail column, so a tap on the size label goes through the same
                // click handling as the column itself.
                container.performClick();
            }
        });
        this.tvDeveloper = new TextView(getContext());
        this.tvDeveloper.setTextSize(1, 11.0f);
        this.tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        this.tvDeveloper.setClickable(false);
        this.tvDeveloper.setSingleLine();
        this.tvDeveloper.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 171)));
        LinearLayout.LayoutParams tvDevParams = new LinearLayout.LayoutParams(-2, -2);
        this.tvDeveloper.setLayoutParams(tvDevParams);
        this.privacyAndPermission = new PrivacyAndPermission(getContext());
        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(-2, -2);
        this.privacyAndPermission.setLayoutParams(pParams);
        this.privacyLayout = new FiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(-2, -2);
        this.privacyLayout.setOrientation(0);
        this.privacyLayout.setClickable(false);
        this.privacyLayout.setLayoutParams(privacyParams);
        this.mFiveLL.addView(this.mTvFiveTitle);
        this.mFiveLL.setClickable(false);
        // Orientation is read only here, at construction time; assigning mIsLandscape later does
        // not rearrange these rows.
        if (this.mIsLandscape) {
            LinearLayout descRow = new LinearLayout(getContext());
            descRow.setOrientation(0);
            descRow.addView(this.mTvFiveDec);
            descRow.addView(this.tvAppSize);
            this.mFiveLL.addView(descRow, new LinearLayout.LayoutParams(-2, -2));
            this.privacyLayout.addView(this.tvDeveloper);
            this.privacyLayout.addView(this.privacyAndPermission, new LinearLayout.LayoutParams(-2, -2));
            this.mFiveLL.addView(this.privacyLayout);
        } else {
            this.mFiveLL.addView(this.mTvFiveDec);
            this.mFiveLL.addView(this.tvDeveloper);
            this.privacyLayout.addView(this.tvAppSize);
            this.privacyLayout.addView(this.privacyAndPermission);
            this.mFiveLL.addView(this.privacyLayout);
        }
        // Hidden by default; renderFiveElement is the only code that makes it visible.
        this.mFiveLL.setVisibility(View.GONE);
        container.addView(this.mFiveLL, fiveLayoutParams);
    }

    /**
     * Only hides the tag; nothing in this view shows it again.
     */
    public void hidAdLogo() {
        ADTagView tagView = this.adTagView;
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // remember where the touch was released, for click reporting
        if (ev.getAction() == 1) {
            this.x = (int) ev.getX();
            this.y = (int) ev.getY();
            this.rawX = (int) ev.getRawX();
            this.rawY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Stores adItemData and returns early without touching any view when there is no Video. The
     * title starts as the video title and is replaced by the app name when five elements apply and
     * app info exists.
     */
    public void render(ADItemData adItemData, boolean isLandscape, final int iconGifRoundWithOverlayColor) {
        this.mIsLandscape = isLandscape;
        this.mADItemData = adItemData;
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        this.mTvTitleString = video.getTitle();
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                this.mTvTitleString = normalAppInfo.getName();
            }
        }
        String desc = video.getDesc();
        final String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        // There are three icon paths. With the loader switch on, the loader is given both a bitmap
        // and a raw-data callback. Otherwise, a URL ending in the decoded suffix goes through the
        // raw-data path only. Anything else is fetched synchronously as a bitmap from
        // MaterialHelper.
        if (adItemData.getImageLoaderSwitch()) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // Skips applying the bitmap once the hosting Activity is finishing.
                    if (!VBannerView.this.isFinish(VBannerView.this.getContext())) {
                        VBannerView.this.setIcon(bitmap);
                    }
                }

                @Override
                public void onSuccess(String url, byte[] data, File file) {
                    super.onSuccess(url, data, file);
                    // The round/overlay setting is applied before the raw data is handed to the
                    // icon for decoding.
                    VBannerView.this.setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                    VBannerView.this.setIconGifData(data, file);
                }
            });
        } else if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[0], 208))) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, byte[] data, File file) {
                    super.onSuccess(url, data, file);
                    VBannerView.this.setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                    VBannerView.this.setIconGifData(data, file);
                }
            });
        } else {
            setIcon(MaterialHelper.from().getBitmap(iconUrl));
        }
        setTitle(this.mTvTitleString);
        setDesc(desc);
        // The button text is chosen inside BannerBtnAdInstallView from the ad data, which also
        // determines the mode checked below.
        this.adInstallView.setText(adItemData);
        this.adTagView.setTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()), adItemData.getAdText(), adItemData.getTag());
        // Runs after setTitle so the e-commerce marking starts from the same title string.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, this.tvTitle, this.mTvTitleString);
        // E-commerce button styling applies only in button modes 2 and 3.
        if (this.adInstallView.getMode() == 3 || this.adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), adItemData, this.adInstallView);
        }
    }

    /**
     * Acts only on type-4 ads that carry deploy button info. It passes mBtnMode as it is now, so
     * setInstallStyle has to be called first for mode 3 to take effect.
     */
    public void renderDeployClickView(ADItemData adItemData) {
        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = adItemData.getDeployClickBtn();
        if (deployClickBtn == null || adItemData.getAdType() != 4) {
            return;
        }
        this.adInstallView.renderDeployClickView(adItemData, this.mBtnMode);
        // With a complete hot area, the button's own listener is cleared and a hot view is stacked
        // over it. That view receives mOnADWidgetClickListener as stored at this moment, so
        // setBtnClick must run before this call or the hot view gets null.
        if (deployClickBtn.isHotAreaComplete()) {
            this.adInstallView.setOnAWClickListener(null);
            this.isDeploy = true;
            this.mHotView = new BannerBtnDeployHotView(getContext());
            this.mHotView.setOnADWidgetClickListener(this.mOnADWidgetClickListener);
            this.mHotView.setDataToView(deployClickBtn);
            this.mClickDeployWrapper.addView(this.mHotView);
        }
    }

    /**
     * When five elements apply, shows the app-info block, fills it, and moves the description into
     * it. It reads tvDesc's current text, so render must have run first for the description to
     * carry over.
     */
    public void renderFiveElement(ADItemData adItemData, PrivacyPermissionDialog.OnDialogListener dialogListener, String adPosId) {
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            this.mFiveLL.setVisibility(View.VISIBLE);
            this.privacyAndPermission.setAdItemData(adItemData, adPosId);
            this.privacyAndPermission.setDialogListener(dialogListener);
            StringBuilder sb = new StringBuilder();
            sb.append(normalAppInfo.getName());
            sb.append(Decrypter.decrypt2(new byte[0], 127));
            sb.append(normalAppInfo.getVersionName());
            this.mTvFiveTitle.setText(sb.toString());
            this.tvDeveloper.setText(normalAppInfo.getDeveloper());
            TextView sizeView = this.tvAppSize;
            StringBuilder sizeBuilder = new StringBuilder();
            // Size is divided by 1024 with integer division before the suffix is appended: 20480
            // gives 20, 1500 gives 1, and anything below 1024 gives 0.
            sizeBuilder.append(normalAppInfo.getSize() / 1024L);
            sizeBuilder.append(StringDecoder.decode(new byte[0], 165));
            sizeView.setText(sizeBuilder.toString());
            this.mTvFiveDec.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[0], 113)));
            this.tvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 236)));
            this.tvDeveloper.setTextColor(Color.parseColor(Decrypter.decrypt2(new byte[0], 5)));
            // The plain title and description are hidden because the block's own title and
            // description lines replace them.
            TextView titleView = this.tvTitle;
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (this.tvDesc != null) {
                TextView fiveDecView = this.mTvFiveDec;
                StringBuilder descBuilder = new StringBuilder();
                descBuilder.append((Object) this.tvDesc.getText());
                descBuilder.append(Decrypter.decrypt2(new byte[0], 233));
                fiveDecView.setText(descBuilder.toString());
                this.tvDesc.setVisibility(View.GONE);
            }
        }
        // Runs whether or not the block was shown, marking whatever text the five-element title
        // currently holds.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, this.mTvFiveTitle, String.valueOf(this.mTvFiveTitle.getText()));
        if (this.adInstallView.getMode() == 3 || this.adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), adItemData, this.adInstallView);
        }
    }

    /**
     * Three click sources reach the same listener. The detail column and the icon pass along the
     * Analysis they receive, while a click on the banner itself builds one from the release point
     * recorded in onInterceptTouchEvent. A null listener makes all three silent.
     */
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        this.llDetail.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                OnADWidgetItemClickListener listener = onViewClickListener;
                if (listener != null) {
                    listener.onClick(view, analysis);
                }
            }
        });
        this.ivIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                OnADWidgetItemClickListener listener = onViewClickListener;
                if (listener != null) {
                    listener.onClick(view, analysis);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analysis analysis = new Analysis();
                // If building the detailed Analysis throws, the plain default instance is reported
                // instead, so the click is still delivered.
                try {
                    analysis = Analysis.defaultInit(VBannerView.this.rawX, VBannerView.this.rawY, VBannerView.this.x, VBannerView.this.y, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(view)).setArea(NativeManager.from().getArea(view));
                } catch (Throwable e) {
                }
                OnADWidgetItemClickListener listener = onViewClickListener;
                if (listener != null) {
                    listener.onClick(view, analysis);
                }
            }
        });
    }

    public void setBtnClick(OnADWidgetItemClickListener onViewClickListener) {
        // Also kept so that a hot view created later by renderDeployClickView gets the same
        // listener.
        this.mOnADWidgetClickListener = onViewClickListener;
        this.adInstallView.setOnAWClickListener(onViewClickListener);
    }

    public void setBtnText(String text) {
        // Ignored once renderDeployClickView has set isDeploy.
        if (!this.isDeploy) {
            this.adInstallView.setText(text);
        }
    }

    public void setDesc(String desc) {
        this.tvDesc.setText(desc);
    }

    /**
     * Values are in dp. The params object is the one already attached to llDetail, so the new
     * margins apply at its next layout.
     */
    public void setDescDivider(int leftPadding, int rightPadding) {
        this.detailLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), leftPadding);
        this.detailLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), rightPadding);
    }

    public void setFiveElementClickListener(OnADWidgetItemClickListener clickListener) {
        // The block itself was made non-clickable in addFiveElement; this only hands the listener
        // to the block's own click handling.
        this.mFiveLL.setOnADWidgetClickListener(clickListener);
    }

    public void setIcon(Bitmap icon) {
        this.ivIcon.setImageBitmap(icon);
    }

    /**
     * Receives the raw bytes and cached file from the loader's data callback in render.
     */
    public void setIconGifData(byte[] gifData, File gifFile) {
        this.ivIcon.decode(gifData, gifFile);
    }

    public void setIconGifRoundWithOverlayColor(int iconGifRoundWithOverlayColor) {
        this.ivIcon.setGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
    }

    /**
     * Switches the button to its larger style and sets mode 3, which renderDeployClickView later
     * passes on; without a button the mode stays unchanged.
     */
    public void setInstallStyle() {
        BannerBtnAdInstallView installView = this.adInstallView;
        if (installView != null) {
            installView.setBtnBigger();
            this.mBtnMode = 3;
        }
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }
}
