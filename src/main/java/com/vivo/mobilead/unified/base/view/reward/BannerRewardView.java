/*
 * Builds a reward banner card that stacks a rounded app icon, a single row with the app's name,
 * version and size, a bold hint line whose reward suffix is coloured in three ranges, a wide
 * button, and a bottom element strip. The constructor builds the fixed part of the tree once.
 * Later, setAdData fills it from an ad item and appends the strip. Clicks on the icon, the card
 * background or the button go to the listener from setBtnClick, with the touch coordinates that
 * onInterceptTouchEvent stored on the last ACTION_UP. setLayoutOrientation chooses between a
 * full-width card and a fixed-width card, and onLayout applies that choice.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView3;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerLinearLayout;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Outer layout with 15dp padding on every side. Its only child is the card root, mRootLayout,
 * which holds every other view.
 */
public class BannerRewardView extends LinearLayout {
    private BannerBtnAdInstallView mAdInstallView;
    private ADItemData mItemData = null;
    private BannerLinearLayout mRootLayout = null;
    private LinearLayout mLlAppInfo;
    private TextView mMiddleText;
    private BannerGifView mIvIcon;
    /**
     * Hint text for the middle line. It starts from a built-in default, and setAdData can replace
     * it with a config prefix. refreshMiddleText can replace it with the installed-app text, and
     * always ensures rewardText is appended to it.
     */
    private String mAwardHintPrefix = Decrypter.decrypt(new byte[]{}, 82);
    private EndingElementView3 endingElementView3;
    private OnBannerExpandClickListener mBannerClickListener;
    private TextView mTvAppName;
    private TextView mTvAppVersion;
    private TextView mTvAppSize;
    /**
     * The two modes accepted by setLayoutOrientation. mOrientation starts as VERTICAL, so a new
     * view lays out full width until HORIZONTAL is set.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /**
     * Kept only in source and has no members. It just marks setLayoutOrientation's parameter as
     * one of the two constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutOrientationMode {
    }

    private int mOrientation = VERTICAL;
    /**
     * Stored here and also passed on to endingElementView3, which is the copy the strip uses.
     */
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;


    /**
     * Screen coordinates (rawX, rawY) and view-relative coordinates (x, y) of the last ACTION_UP
     * seen by onInterceptTouchEvent. Both click handlers pass them into Analysis.defaultInit. They
     * stay at 0 until a first touch ends.
     */
    public int rawX, rawY;
    public int x, y;

    /**
     * Reward suffix for the hint line. Where it sits in mAwardHintPrefix decides where the
     * coloured spans begin and end.
     */
    private String rewardText = StringDecoder.decrypt(new byte[]{}, 50);


    public BannerRewardView(@NonNull Context context) {
        this(context, null);
    }

    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The two shorter constructors delegate here with null attrs and style 0, so initView runs
     * exactly once for every instance.
     */
    public BannerRewardView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();


    }

    /**
     * Adds three 13dp single-line labels in a centred horizontal row below the icon, with a 10dp
     * top margin. The name is capped at 5 ems and the version at 9 ems, and both are ellipsized at
     * the end. The size label has no cap.
     */
    private void initAppInfo(Context context) {
        mTvAppName = new TextView(context);
        mTvAppVersion = new TextView(context);
        mTvAppSize = new TextView(context);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppName.setMaxLines(1);
        mTvAppName.setMaxEms(5);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersion.setMaxLines(1);
        mTvAppVersion.setMaxEms(9);
        mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
        String textColor = Decrypter.decrypt(new byte[]{}, 11);
        mTvAppName.setTextColor(Color.parseColor(textColor));
        mTvAppVersion.setTextColor(Color.parseColor(textColor));
        mTvAppSize.setTextColor(Color.parseColor(textColor));
        LayoutParams appNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appNameParams.rightMargin = DensityUtils.dip2px(context, 5f);
        LayoutParams appSizeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appSizeParams.rightMargin = DensityUtils.dip2px(context, 5f);
        mLlAppInfo = new LinearLayout(context);
        mLlAppInfo.addView(mTvAppName, appNameParams);
        // Passing appNameParams a second time gives the version label the same 5dp right margin as
        // the name. The size label gets default params and no margin.
        mLlAppInfo.addView(mTvAppVersion, appNameParams);
        mLlAppInfo.addView(mTvAppSize);
        mLlAppInfo.setOrientation(LinearLayout.HORIZONTAL);
        mLlAppInfo.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dip2px(getContext(), 10f);
        // mRootLayout is already set by initView before this runs, so the row is attached in
        // practice.
        if (mRootLayout != null) {
            mRootLayout.addView(mLlAppInfo, params);
        }

    }

    /**
     * Full-width button 41.33dp high, with 15dp side margins and 10dp top and bottom margins. It
     * is added after the hint line, so it sits below it.
     */
    private void initBottomButton() {
        mAdInstallView = new BannerBtnAdInstallView(getContext());
        int adInstallViewH = DensityUtils.dp2px(getContext(), 41.33f);
        LayoutParams adInstallViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adInstallViewH);
        int pading = DensityUtils.dip2px(getContext(), 10.0f);
        int padingLR = DensityUtils.dip2px(getContext(), 15.0f);
        adInstallViewParams.topMargin = pading;
        adInstallViewParams.leftMargin = padingLR;
        adInstallViewParams.rightMargin = padingLR;
        adInstallViewParams.bottomMargin = pading;
        mRootLayout.addView(mAdInstallView, adInstallViewParams);
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                // The click is reported with code 3 only when the listener, the ad data and the
                // analysis are all present. Otherwise it is dropped without a report.
                if (mBannerClickListener != null && mItemData != null && analysis != null) {
                    mBannerClickListener.onBtnClick(mItemData, analysis, 3);
                }
            }
        });
    }

    /**
     * Bold 18dp single-line hint, ellipsized at the end, with 10dp side padding. refreshMiddleText
     * runs before the view is added. Since mItemData is still null at that point, it only appends
     * rewardText to the default text and colours it.
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LayoutParams tvParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tvParams.topMargin = DensityUtils.dip2px(getContext(), 10.0f);
        mMiddleText.setLayoutParams(tvParams);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10.0f), 0, DensityUtils.dip2px(getContext(), 10.0f), 0);
        refreshMiddleText();
        mRootLayout.addView(mMiddleText, tvParams);
    }

    /**
     * First child of the card: a 50x50dp icon with 12dp rounded corners and a 15dp top margin,
     * scaled with FIT_XY. setAdData loads its image later.
     */
    private void initTopAppIcon() {
        int corner = DensityUtils.dip2px(getContext(), 12.0f);
        mIvIcon = new BannerGifView(getContext(), corner);

        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconW = DensityUtils.dip2px(getContext(), 50.0f);
        LayoutParams iconParams = new LayoutParams(iconW, iconW);
        iconParams.gravity = Gravity.CENTER;
        iconParams.topMargin = DensityUtils.dip2px(getContext(), 15.0f);
        if (mRootLayout != null) {
            mRootLayout.addView(mIvIcon, iconParams);
        }

        mIvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored when no listener is set or the compliance check rejects the
                // current ad data.
                if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    // This empty Analysis is what gets sent if building the detailed one throws.
                    // Either way the click is still reported with code 4.
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Exception e) {
                    }
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);


                }

            }
        });
    }

    /**
     * Gives the view a generated id, then builds the card. The order of the init calls fixes the
     * vertical stack: icon, info row, hint, button.
     */
    private void initView() {
        setId(ViewUtils.generateViewId());
        mRootLayout = new BannerLinearLayout(getContext());
        int rootW = ViewGroup.LayoutParams.MATCH_PARENT;
        int rootH = DensityUtils.dip2px(getContext(), 199.33333f);
        LayoutParams rootParams = new LayoutParams(rootW, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;
        int padding = DensityUtils.dip2px(getContext(), 15.0f);
        setPadding(padding, padding, padding, padding);
        mRootLayout.setLayoutParams(rootParams);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        // The card background is a 16-radius drawable built from a colour string.
        mRootLayout.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16f, StringDecoder.decrypt(new byte[]{}, 4)));
        addView(mRootLayout);
        initTopAppIcon();
        initAppInfo(getContext());
        initMiddleText();
        initBottomButton();

        // Taps on the card background are handled like taps on the icon: the same compliance gate,
        // fallback Analysis and code 4.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Exception e) {
                    }
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);

                }
            }
        });
        // The strip is created here but only attached to the card in setAdData, where it lands
        // below the button.
        endingElementView3 = new EndingElementView3(getContext());


    }

    /**
     * If the ad's app is already installed, the prefix is switched to the installed text. The
     * first click-reward style config is then rewritten (triggering behaviour 10 and a new
     * prefix), but only when that config's prefix is non-empty. Next, rewardText is appended if it
     * is absent, and three colour spans are applied. For example, with prefix "ABC" and suffix
     * "WXYZ", the text becomes "ABCWXYZ" and the index is 3. Range 0–3 gets the first colour,
     * range 3–5 the second, and range 5–7 the third.
     */
    private void refreshMiddleText() {
        // 应用已安装时，改用已安装的互动文案
        if (mItemData != null
                && mItemData.getNormalAppInfo() != null
                && mItemData.getAdConfig() != null
                && CommonHelper.isAppInstalled(getContext(), mItemData.getNormalAppInfo().getAppPackage())) {
            mAwardHintPrefix = StringDecoder.decrypt(new byte[]{}, 179);
            List<RetentionPopWinStyleConfig> retentionAppInfo = mItemData.getAdConfig().getClickRewardStyleList();
            if (retentionAppInfo != null && retentionAppInfo.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = retentionAppInfo.get(0);
                if (retentionPopWinStyleConfig != null) {
                    String hintPrefix = retentionPopWinStyleConfig.getAwardHintPrefix();
                    if (hintPrefix != null && !hintPrefix.isEmpty()) {
                        retentionPopWinStyleConfig.setTriggeringBehavior(10);
                        retentionPopWinStyleConfig.setAwardHintPrefix(Decrypter.decrypt(new byte[]{}, 62));
                    }
                }
            }
        }
        //拼接互动文案后缀
        if (!mAwardHintPrefix.contains(rewardText)) {
            mAwardHintPrefix = mAwardHintPrefix + rewardText;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mAwardHintPrefix);
        int rewardTextIndex = mAwardHintPrefix.indexOf(rewardText);
        if (rewardTextIndex != -1) {
            /*设置颜色*/
            //奖励文案之前的文字颜色
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(
                    Decrypter.decrypt(new byte[]{}, 144))),
                    0,
                    rewardTextIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //奖励文案前两个字的颜色
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(
                            Decrypter.decrypt(new byte[]{}, 135))),
                    rewardTextIndex,
                    rewardTextIndex + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //其余文字颜色
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(
                            Decrypter.decrypt(new byte[]{}, 248))),
                    rewardTextIndex + 2,
                    mAwardHintPrefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Text is set only inside this branch, so the line keeps its previous text if
            // rewardText is not found.
            mMiddleText.setText(builder);
        }
    }

    /**
     * A pre-draw hook is registered on every attach and removed on detach, so it never outlives
     * the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
    }

    /**
     * One-shot hook: it unregisters itself on the first pre-draw, then applies the commerce mark
     * using the name label's current text. Returning true lets that frame draw. Because
     * onAttachedToWindow registers it again, it runs once per attach.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            ADECommerceMarkUtils.setECommerceMark(getContext(), mItemData, mTvAppName, mTvAppName.getText() + "", mAdInstallView, mRootLayout);
            return true;
        }
    };

    /**
     * Records coordinates only on ACTION_UP, before the child views handle the event. Whether to
     * intercept is still left to the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();

            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);

    }

    /**
     * Applies the chosen orientation by rewriting the card's width and the hint size. The values
     * written here are picked up by the following measure and layout pass.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 横向竖向不同位置调整
        if (mRootLayout != null && mRootLayout.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) mRootLayout.getLayoutParams();
            if (mOrientation == VERTICAL) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (mOrientation == HORIZONTAL) {
                // Horizontal mode: a 233dp-wide card with a 16dp hint.
                layoutParams.width = DensityUtils.dip2px(getContext(), 233.0f);
                mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }

    }

    /**
     * Stores the ad and starts loading the icon in the background. It then fills the info row if
     * the element check allows, styles the button, optionally takes the hint prefix from the first
     * click-reward config, and appends the orientation-aware element strip.
     */
    public void setAdData(ADItemData adData) {
        this.mItemData = adData;
        if (mIvIcon != null) {
            String iconUrl = AdItemDataUtil.getIconUrl(this.mItemData);
            // The loader's callbacks may arrive off the UI thread. post queues each image update
            // on this view's thread.
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                mIvIcon.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String url, final byte[] gifData, final File gifFile) {
                    super.onSuccess(url, gifData, gifFile);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (gifData != null || gifFile != null) {
                                // The GIF gets its rounding overlay colour before decoding starts,
                                // and decoding runs when either the byte data or the file is
                                // present.
                                mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(Decrypter.decrypt(new byte[]{}, 57)));
                                mIvIcon.decode(gifData, gifFile);
                            }

                        }
                    });

                }
            });

        }

        // The info row is filled only when the element check passes. Any exception is swallowed,
        // which leaves the labels as they were.
        if (FiveElementCheckUtil.shouldShowElement(mItemData)) {
            try {
                NormalAppInfo normalAppInfo = mItemData.getNormalAppInfo();
                if (normalAppInfo != null) {
                    mTvAppName.setText(normalAppInfo.getName());
                    mTvAppVersion.setText(StringDecoder.decrypt(new byte[]{}, 237) + normalAppInfo.getVersionName());
                    // The size label shows the size divided by 1024, followed by a unit suffix.
                    mTvAppSize.setText((normalAppInfo.getSize() / 1024) + Decrypter.decrypt(new byte[]{}, 243));
                }
            } catch (Exception e) {
            }

        }
        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextColor(Color.parseColor(StringDecoder.decrypt(new byte[]{}, 162)));
        // With no button colour on the ad, the button gets a default two-colour state-list
        // background with radius 30. Otherwise it gets a single-colour drawable with the same
        // radius.
        if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mItemData))) {
            mAdInstallView.setBackground(DynamicUtil.createStateListDrawable(getContext(), 30f, Decrypter.decrypt(new byte[]{}, 50), Decrypter.decrypt(new byte[]{}, 30)));
        } else {
            mAdInstallView.setBackground(DynamicUtil.createDrawableByColor(getContext(), 30f, AdItemDataUtil.getBtnColor(mItemData)));
        }
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAdInstallView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Only the first style config is used, and only when its prefix is non-empty. In that case
        // the hint is rebuilt, and the installed-app check inside refreshMiddleText may still
        // override the new prefix. If there is no such prefix, the hint keeps its default.
        if (mItemData != null && mItemData.getAdConfig() != null && mItemData.getAdConfig().getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> retentionAppInfo = mItemData.getAdConfig().getClickRewardStyleList();
            if (retentionAppInfo != null && retentionAppInfo.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = retentionAppInfo.get(0);
                if (retentionPopWinStyleConfig != null) {
                    String hintPrefix = retentionPopWinStyleConfig.getAwardHintPrefix();
                    if (hintPrefix != null && !hintPrefix.isEmpty()) {
                        mAwardHintPrefix = hintPrefix;
                        refreshMiddleText();
                    }
                }
            }
        }
        // Tells the strip whether the device is currently in portrait orientation.
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            endingElementView3.setDataBg(mItemData, true, "");
        } else {
            endingElementView3.setDataBg(mItemData, false, "");
        }
        LayoutParams endingElementParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        endingElementParams.gravity = Gravity.CENTER;
        endingElementParams.bottomMargin = DensityUtils.dip2px(getContext(), 13.0f);
        // The strip goes in last with a 13dp bottom margin, so it sits below the button.
        mRootLayout.addView(endingElementView3, endingElementParams);

    }

    /**
     * Shared by all three click handlers. Passing null stops all click reporting.
     */
    public void setBtnClick(OnBannerExpandClickListener onBannerClickListener) {
        mBannerClickListener = onBannerClickListener;
    }

    /**
     * 设置横竖屏，注意：
     * 如果已经是横屏竖屏状态，不会再重新设置。
     */
    public void setLayoutOrientation(@LayoutOrientationMode int layoutOrientation) {
        // Does nothing when the mode is unchanged. Otherwise it requests a layout so onLayout can
        // apply the new width and text size.
        if (mOrientation != layoutOrientation) {
            mOrientation = layoutOrientation;
            requestLayout();
        }

    }

    /**
     * endingElementView3 is created in initView, so after construction the listener always reaches
     * the strip.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener permissionDialogListener) {
        mPermissionDialogListener = permissionDialogListener;
        if (endingElementView3 != null) {
            endingElementView3.setPermissionDialogListener(permissionDialogListener);
        }
    }
}
