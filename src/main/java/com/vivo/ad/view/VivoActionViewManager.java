/*
 * Builds the interactive call-to-action view for an ad and routes touch and shake gestures on it
 * to the caller's listeners. The constructor picks one of two views: a CustomLottieAnimationView
 * driven by the ad's ActiveButton, or a BtnAdTextView whose text and style come from the strategy
 * config. If building the custom view throws, the text button is built instead. A slide manager
 * and render type can be set later. The touch listener reads them and the intercept flag at event
 * time, so their values apply to later touches. The getters expose shake and slide measurements,
 * and the pause, resume and release calls only act on the custom view.
 */
package com.vivo.ad.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.airbnb.lottie.TextDelegate;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.base.view.splash.ISlideManager;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import java.util.HashMap;

public class VivoActionViewManager {
    private static final String TAG = "VivoActionViewManager";
    /**
     * When true, the touch listener returns false for every event, and the shake listener receives
     * the same flag through interceptAction.
     */
    private boolean isIntercept;
    private Context mContext;
    private ADItemData mADItemData;
    private InteractionListener mInteractionListener;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private View mActionView;
    /**
     * Created only for shake-type active buttons, so getAngel and getSpeed return 0 for every
     * other button.
     */
    private ShakeManager mShakeManager;
    /**
     * Kept so interceptAction can forward later intercept changes, because the shake listener is
     * given the flag's value at creation.
     */
    private ShakeListenerImpl listener;
    /**
     * Supplied after construction through setSlideManager. Until then, slides are never reported,
     * but a long drag still skips the click check.
     */
    private ISlideManager mSlideManager;
    /**
     * Stays -1 until setRenderType is called. Only the value 2 changes behaviour, in the touch
     * listener's early return for ad type 5.
     */
    private int mRenderType = -1;

    public VivoActionViewManager(Context context, ADItemData adItemData,
                                 OnADWidgetItemClickListener addWidgetItemClickListener,
                                 InteractionListener interactionListener) {
        mContext = context;
        mADItemData = adItemData;
        mOnADWidgetClickListener = addWidgetItemClickListener;
        mInteractionListener = interactionListener;
        // If the active button is missing or unusable and the ad type is not 2, neither branch
        // runs, so mActionView stays null and isDefaultActionView returns true.
        ActiveButton activeButton = adItemData.getActiveButton();
        if (activeButton != null && activeButton.isUsable()
                && MaterialHelper.from().isActionButtonDownload(activeButton.getUrl())) {
            setCustomLottieAnimationView(activeButton, adItemData);
        } else if (mADItemData.getAdType() == 2) {
            createDefaultClickBtn(adItemData);
        }
    }

    /**
     * 自定义互动按钮
     */
    private void setCustomLottieAnimationView(final ActiveButton activeButton, final ADItemData adItemData) {
        // Any exception during setup, including a null button area reaching the layout params
        // below, is caught and replaced by the default text button.
        try {
            mActionView = new CustomLottieAnimationView(mContext);
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) mActionView;
            animationView.setAnimationFromLocal(MaterialHelper.from().getActiveButtonPath(mContext, activeButton.getUrl()), activeButton.getUrl());
            // Type 7 plays its animation once, and every other type loops.
            if (activeButton.getType() == 7) {
                animationView.loop(false);
            } else {
                animationView.loop(true);
            }
            TextDelegate delegate = new TextDelegate(animationView);
            animationView.setTextDelegate(delegate);
            delegate.setCacheText(true);
            final AreaSize buttonArea = activeButton.getButtonArea();
            final AreaSize clickArea = activeButton.getClickArea();
            final AreaSize slideArea = activeButton.getSlideArea();

            TriggerThreshold triggerThreshold = activeButton.getTriggerThreshold();
            // The same modules factor is applied to all three areas and the trigger threshold, so
            // their converted positions, sizes and speeds share one scale.
            float modules = DensityUtils.getModules(mContext);
            if (buttonArea != null) {
                buttonArea.setModules(modules);
            }
            if (clickArea != null) {
                clickArea.setModules(modules);
            }
            if (slideArea != null) {
                slideArea.setModules(modules);
            }
            if (triggerThreshold != null) {
                triggerThreshold.setModulus(modules);
            }
            animationView.setType(activeButton.getType());
            mActionView.setOnTouchListener(new View.OnTouchListener() {
                // Start coordinates live in the listener instance and are overwritten on each
                // ACTION_DOWN. An ACTION_UP without a preceding down measures from the previous
                // gesture's start.
                float startRawX, startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed: for types 5 and 6, for type 3
                    // unless the ad type is 2, while intercepting, and for types 7 or 4 on ad type
                    // 5 rendered with type 2.
                    if (activeButton.getType() == 5
                            || activeButton.getType() == 6
                            || (activeButton.getType() == 3 && adItemData.getAdType() != 2)) {
                        return false;
                    } else if (isIntercept) {
                        return false;
                    } else if (mADItemData.getAdType() == 5
                            && mRenderType == 2
                            && (activeButton.getType() == 7 || activeButton.getType() == 4)) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        if (null != mSlideManager) {
                            // The slide manager's coordinate list is cleared on each down, so it
                            // only holds the points of the current gesture: down, every move, then
                            // up.
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<>(startRawX, startRawY));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        if (null != mSlideManager) {
                            mSlideManager.addCoordinateArray(new Pair<>(endRawX, endRawY));
                        }
                        // Straight-line distance between down and up in raw screen pixels. For
                        // example, down at (100, 200) and up at (110, 230) gives sqrt(100 + 900) ≈
                        // 31.6.
                        double sqrt = Math.sqrt(Math.pow(endRawX - startRawX, 2) + Math.pow(endRawY - startRawY, 2));
                        // Any gesture longer than 24 px is consumed as a slide attempt and never
                        // reaches the click check, even when it is not a slide type or the slide
                        // distance is not reached.
                        if (sqrt > 24) {
                            if (activeButton.isSlideType()) {
                                if (mSlideManager != null) {
                                    double maxSlideDistance = mSlideManager.getCurrentMaxSlideDistance(activeButton);
                                    if (mSlideManager.isSlideDistanceReached(maxSlideDistance)) {
                                        // Types 1 and 2 report direction 1, and every other slide
                                        // type reports -1.
                                        int direction = -1;
                                        if (activeButton.getType() == 1
                                                || activeButton.getType() == 2) {
                                            direction = 1;
                                        }
                                        if (mInteractionListener != null) {
                                            mInteractionListener.onSlide(v, new Analysis()
                                                    .setDirection(direction)
                                                    .setDistance(maxSlideDistance)
                                                    .setRawX((int) (event.getRawX()))
                                                    .setRawY((int) (event.getRawY()))
                                                    .setX((int) (event.getX()))
                                                    .setY((int) (event.getY()))
                                                    .setNative(v));
                                        }
                                        return true;
                                    }
                                }
                            }
                            return true;
                        }
                        // Clicks are consumed without notifying anyone when the button disallows
                        // clicks or either area is missing.
                        if (!activeButton.allowClick()
                                || clickArea == null || buttonArea == null) {
                            return true;
                        }
                        float x = event.getX();
                        float y = event.getY();
                        // The point must lie inside the click area and also within the button's
                        // width and height, using view-local coordinates. For example, a click
                        // area at x 10, width 100 inside a button 80 wide accepts x from 10 to 80.
                        if (y < clickArea.getConvertedPosY()
                                || y > buttonArea.getConvertedHeight()
                                || y > clickArea.getConvertedPosY() + clickArea.getConvertedHeight()
                                || x < clickArea.getConvertedPosX()
                                || x > buttonArea.getConvertedWidth()
                                || x > clickArea.getConvertedPosX() + clickArea.getConvertedWidth()) {
                            return true;
                        }
                        if (mOnADWidgetClickListener != null) {
                            Analysis analysis = new Analysis()
                                    .setRawX((int) (event.getRawX()))
                                    .setRawY((int) (event.getRawY()))
                                    .setX((int) (event.getX()))
                                    .setY((int) (event.getY()))
                                    .setBtnClick(true)
                                    .setTriggerAction(Constants.TriggerAction.CLICK)
                                    .setNative(v);

                            mOnADWidgetClickListener.onClick(mActionView, analysis);
                        }
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float x, y;
                        x = event.getRawX();
                        y = event.getRawY();
                        if (null != mSlideManager) {
                            mSlideManager.addCoordinateArray(new Pair<>(x, y));
                        }
                    }
                    return true;
                }
            });
            if (activeButton.isShakeType()) {
                mShakeManager = new ShakeManager(mContext);
                mShakeManager.setType(activeButton.getType());
                if (triggerThreshold != null) {
                    // Without a trigger threshold the shake manager keeps whatever defaults it
                    // has, and only its type is set.
                    mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
                    mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
                    mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
                    mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
                    mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
                    mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
                }
                // The listener receives the intercept flag's value at this moment, so later
                // changes must go through interceptAction.
                listener = new ShakeListenerImpl(mContext, mShakeManager, animationView, mInteractionListener, null, null, isIntercept);
                mShakeManager.setOnShakeListener(listener);
                animationView.setShakeManager(mShakeManager);
            }

            // Width and height come from the converted button area. A null button area throws here
            // and the catch falls back to the text button.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) buttonArea.getConvertedWidth(), (int) buttonArea.getConvertedHeight());
            // Layout 1 centers the button horizontally. Any other layout pins it to the parent's
            // bottom-left, and the margins below offset it from those edges.
            if (activeButton.getLayout() == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.leftMargin = (int) buttonArea.getConvertedPosX();
            layoutParams.bottomMargin = (int) buttonArea.getConvertedPosY();
            mActionView.setLayoutParams(layoutParams);
            // Marks the ad only after setup finished without throwing. On the fallback path the
            // flag is left untouched.
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            createDefaultClickBtn(adItemData);
        }
    }


    /**
     * Builds the text button's style and label from key 2 of the strategy's splash button map,
     * starting from defaults: font size 18, up/down spacing 16 and left/right spacing 24. Web and
     * rpk ads, appointment ads, deeplink ads and all others each look up their own entry. If an
     * entry exists, empty texts are filled in on that map object itself before its values are
     * copied. If it is absent, only the label text is set and the default style stays. A missing
     * map or missing key 2 defers to setDefaultSplashBtnConfig.
     */
    private SplashBtnConfig getSplashBtnConfig(ADItemData adItemData, boolean isAppInstalled){
        HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = StrategyManager.getInstance().getVivoAdConfig().splashBtnMap;
        SplashBtnConfig config = new SplashBtnConfig();
        config.setFontColor(StringDecoder.decrypt(new byte[]{}, 255));
        config.setFontSize(DEFAULT_CLICK_FONT_SIZE);
        config.setCopyWritingSpacingUd(DEFAULT_CLICK_BG_Ud);
        config.setCopyWritingSpacingLr(DEFAULT_CLICK_BG_LR);
        if(splashBtnMap != null){
            HashMap<String, SplashBtnConfig> downloadBtnConfigHashMap = splashBtnMap.get(2);
            if(downloadBtnConfigHashMap != null){
                if(adItemData.isWebAd() || adItemData.isRpkAd()){
                    // For web and rpk ads only the uninstalled text is used, because installed
                    // state is not computed for them. The config's installed and uninstalled
                    // fields are not set on this path.
                    SplashBtnConfig splashBtnConfig = downloadBtnConfigHashMap.get(StringDecoder.decrypt(new byte[]{}, 116));
                    if(splashBtnConfig != null){
                        config.setCopyWritingSpacingLr(splashBtnConfig.getCopyWritingSpacingLr());
                        config.setCopyWritingSpacingUd(splashBtnConfig.getCopyWritingSpacingUd());
                        config.setFontSize(splashBtnConfig.getFontSize());
                        config.setFontColor(splashBtnConfig.getFontColor());
                        if(TextUtils.isEmpty(splashBtnConfig.getUninstalledText())){
                            config.setSureText(StringDecoder.decrypt(new byte[]{}, 102));
                        }else{
                            config.setSureText(splashBtnConfig.getUninstalledText());
                        }
                    }else{
                        config.setSureText(Decrypter.decrypt(new byte[]{}, 58));
                    }
                }else {
                    if(adItemData.isAppointmentAd()) {
                        SplashBtnConfig splashBtnConfig = downloadBtnConfigHashMap.get(StringDecoder.decrypt(new byte[]{}, 94));
                        if (splashBtnConfig != null) {
                            // Fills blanks on the shared map entry, so later calls find these
                            // texts already set.
                            if(TextUtils.isEmpty(splashBtnConfig.getInstalledText())){
                                splashBtnConfig.setInstalledText(StringDecoder.decrypt(new byte[]{}, 27));
                            }
                            if(TextUtils.isEmpty(splashBtnConfig.getUninstalledText())){
                                splashBtnConfig.setUninstalledText(Decrypter.decrypt(new byte[]{}, 190));
                            }
                            setDownloadSplashBtnConfig(config, splashBtnConfig, isAppInstalled);
                        } else {
                            if(isAppInstalled){
                                config.setSureText(Decrypter.decrypt(new byte[]{}, 105));
                            }else {
                                config.setSureText(StringDecoder.decrypt(new byte[]{}, 54));
                            }
                        }
                    }else if(adItemData.isDeeplink()){
                        SplashBtnConfig splashBtnConfig = downloadBtnConfigHashMap.get(Decrypter.decrypt(new byte[]{}, 233));
                        if(splashBtnConfig != null){
                            if(TextUtils.isEmpty(splashBtnConfig.getInstalledText())){
                                splashBtnConfig.setInstalledText(StringDecoder.decrypt(new byte[]{}, 131));
                            }
                            if(TextUtils.isEmpty(splashBtnConfig.getUninstalledText())){
                                splashBtnConfig.setUninstalledText(Decrypter.decrypt(new byte[]{}, 255));
                            }
                            setDownloadSplashBtnConfig(config, splashBtnConfig, isAppInstalled);
                        }else{
                            if(isAppInstalled){
                                config.setSureText(Decrypter.decrypt(new byte[]{}, 10));
                            }else {
                                config.setSureText(StringDecoder.decrypt(new byte[]{}, 91));
                            }
                        }
                    }else {
                        SplashBtnConfig splashBtnConfig = downloadBtnConfigHashMap.get(StringDecoder.decrypt(new byte[]{}, 106));
                        if (splashBtnConfig != null) {
                            if(TextUtils.isEmpty(splashBtnConfig.getInstalledText())){
                                splashBtnConfig.setInstalledText(StringDecoder.decrypt(new byte[]{}, 123));
                            }
                            if(TextUtils.isEmpty(splashBtnConfig.getUninstalledText())){
                                splashBtnConfig.setUninstalledText(Decrypter.decrypt(new byte[]{}, 121));
                            }
                            setDownloadSplashBtnConfig(config, splashBtnConfig, isAppInstalled);
                        } else {
                            if(isAppInstalled){
                                config.setSureText(Decrypter.decrypt(new byte[]{}, 17));
                            }else {
                                config.setSureText(StringDecoder.decrypt(new byte[]{}, 246));
                            }
                        }
                    }
                }
            }else{
                setDefaultSplashBtnConfig(adItemData, config);
            }
        }else{
            setDefaultSplashBtnConfig(adItemData, config);
        }
        return config;
    }

    /**
     * Used when the strategy has no button map or no key 2 entry. It only chooses the label text,
     * so style stays at the defaults from getSplashBtnConfig. It checks the installed state again
     * itself, using the normal app info's package, or an empty string when that info is null.
     */
    private void setDefaultSplashBtnConfig(ADItemData adItemData, SplashBtnConfig config){
        if(adItemData.isWebAd() || adItemData.isRpkAd()){
            config.setSureText(Decrypter.decrypt(new byte[]{}, 217));
        }else {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            boolean isAppInstalled = CommonHelper.isAppInstalled(mContext, appAdInfo != null ? appAdInfo.getAppPackage() : "");
            if(adItemData.isAppointmentAd()) {
                if (isAppInstalled) {
                    config.setSureText(StringDecoder.decrypt(new byte[]{}, 27));
                } else{
                    config.setSureText(Decrypter.decrypt(new byte[]{}, 102));
                }
            }else if(adItemData.isDeeplink()){
                if (isAppInstalled) {
                    config.setSureText(Decrypter.decrypt(new byte[]{}, 69));
                } else{
                    config.setSureText(StringDecoder.decrypt(new byte[]{}, 10));
                }
            }else {
                if (isAppInstalled) {
                    config.setSureText(Decrypter.decrypt(new byte[]{}, 18));
                } else{
                    config.setSureText(StringDecoder.decrypt(new byte[]{}, 244));
                }
            }
        }
    }

    /**
     * Copies the style and both texts from the strategy entry into the working config, then picks
     * the label by installed state. The entry's texts have already been filled with defaults by
     * the caller when empty.
     */
    private void setDownloadSplashBtnConfig(SplashBtnConfig config, SplashBtnConfig downloadBtnConfig, boolean isAppInstalled){
        config.setCopyWritingSpacingLr(downloadBtnConfig.getCopyWritingSpacingLr());
        config.setCopyWritingSpacingUd(downloadBtnConfig.getCopyWritingSpacingUd());
        config.setFontSize(downloadBtnConfig.getFontSize());
        config.setFontColor(downloadBtnConfig.getFontColor());
        config.setUninstalledText(downloadBtnConfig.getUninstalledText());
        config.setInstalledText(downloadBtnConfig.getInstalledText());
        if(isAppInstalled){
            config.setSureText(downloadBtnConfig.getInstalledText());
        }else{
            config.setSureText(downloadBtnConfig.getUninstalledText());
        }
    }

    private static final String CLICK_BTN_COLOR = StringDecoder.decrypt(new byte[]{}, 131);
    /**
     * Corner radius passed to DynamicUtil for the button background.
     */
    private static final float CLICK_BTN_RADIUS = 23.3f;
    /**
     * Default font size in dip. It is used both as the config default and as the fallback when a
     * config reports a size of 0 or less.
     */
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final int DEFAULT_CLICK_BG_LR = 24;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final String DEFAULT_CLICK_FONT_COLOR = Decrypter.decrypt(new byte[]{}, 170);
    /**
     * Public so the constructor and the custom-view failure path can both build the fallback,
     * replacing mActionView each time. Installed state is only checked for ads that are neither
     * web nor rpk, and stays false for those.
     */
    public void createDefaultClickBtn(final ADItemData adItemData) {
        boolean isAppInstalled = false;
        if(!adItemData.isWebAd() && !adItemData.isRpkAd()){
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            isAppInstalled = CommonHelper.isAppInstalled(mContext, appAdInfo != null ? appAdInfo.getAppPackage() : "");
        }
        SplashBtnConfig splashBtnConfig = getSplashBtnConfig(adItemData, isAppInstalled);
        mActionView = new BtnAdTextView(mContext);
        BtnAdTextView textView = (BtnAdTextView) mActionView;
        textView.setTextColor(ColorUtil.parseColor(splashBtnConfig.getFontColor()));
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        // Caps the text at 14 characters, in addition to the 12-character cut applied to the label
        // further down.
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        if (splashBtnConfig.getFontSize() <= 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CLICK_FONT_SIZE);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, splashBtnConfig.getFontSize());
        }
        textView.setBackground(DynamicUtil.getDynamicDrawable(mContext, CLICK_BTN_RADIUS, StringDecoder.decrypt(new byte[]{}, 62)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The strategy spacings are in dp and become symmetric horizontal and vertical padding. A
        // spacing of 0 from the strategy gives no padding.
        int lr = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingLr());
        int ud = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingUd());
        textView.setPadding(lr, ud, lr, ud);
        layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 33.3f);
        textView.setLayoutParams(layoutParams);
        String post_text = "";
        // The ad config's install text replaces the configured label only for uninstalled,
        // non-web, non-rpk, non-appointment ads whose config passes the isVivo check. An empty
        // install text falls through to the config label.
        if(!isAppInstalled && !adItemData.isWebAd() && !adItemData.isRpkAd() && !adItemData.isAppointmentAd()) {
            AdConfig adConfig = adItemData.getAdConfig();
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    post_text = adConfig.getInstallText();
                }
            }
        }
        if(TextUtils.isEmpty(post_text)){
            post_text = splashBtnConfig.getSureText();
        }
        // Labels longer than 12 characters are cut to their first 12 before the suffix is
        // appended. For example, a 15-character label keeps its first 12.
        if(!TextUtils.isEmpty(post_text) && post_text.length() > 12){
            post_text = post_text.substring(0, 12);
        }
        textView.setText(post_text + StringDecoder.decrypt(new byte[]{}, 116));
        Drawable arrow = AssetsTool.getDrawable(mContext, Decrypter.decrypt(new byte[]{}, 138));
        // If the arrow asset cannot be loaded, the button shows text only. When it loads, it is
        // sized 6 by 10 dip and placed after the text.
        if (null != arrow) {
            arrow.setBounds(0, 0, DensityUtils.dip2px(mContext, 6.0f), DensityUtils.dip2px(mContext, 10.0f));
            textView.setCompoundDrawables(null, null, arrow, null);
        }
        // Click handling for the text button is delegated to BtnAdTextView through the same widget
        // click listener used by the custom view.
        textView.setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

    public View getActionView() {
        // May be null when the constructor built neither view.
        return mActionView;
    }

    /**
     * Reports the shake manager's maximum angle, or 0 when no shake manager was created.
     */
    public double getAngel() {
        if (mShakeManager != null) {
            return mShakeManager.getMaxAngle();
        } else {
            return 0;
        }
    }

    public double getDistance() {
        // Returns 0 until a slide manager is set. Otherwise it asks the slide manager for the
        // current maximum distance for this ad's active button.
        if (mSlideManager != null && mADItemData != null && mContext != null) {
            ActiveButton activeButton = mADItemData.getActiveButton();
            return mSlideManager.getCurrentMaxSlideDistance(activeButton);
        } else {
            return 0;
        }
    }

    /**
     * Reports the shake manager's maximum speed, or 0 when no shake manager was created.
     */
    public double getSpeed() {
        if (mShakeManager != null) {
            return mShakeManager.getMaxSpeed();
        } else {
            return 0;
        }
    }

    /**
     * Updates both the touch listener's flag and the shake listener's copy. The shake listener
     * only exists for shake-type custom buttons.
     */
    public void interceptAction(boolean isIntercept) {
        this.isIntercept = isIntercept;
        if(listener != null){
            listener.setIntercept(isIntercept);
        }
    }

    public boolean isDefaultActionView() {
        // Also true when mActionView is null, because instanceof is false for null.
        return !(mActionView instanceof CustomLottieAnimationView);
    }

    /**
     * Pause, release and resume only affect the custom animation view. On the text button or a
     * null view they do nothing.
     */
    public void pauseAnimation() {
        View view = getActionView();
        if (view instanceof CustomLottieAnimationView) {
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) view;
            animationView.pauseAnimation();
        }
    }

    /**
     * Releases only the animation view. The shake manager and listeners kept in fields are not
     * cleared here.
     */
    public void release() {
        View view = getActionView();
        if (view instanceof CustomLottieAnimationView) {
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) view;
            animationView.release();
        }

    }

    public void resumeAnimation() {
        View view = getActionView();
        if (view instanceof CustomLottieAnimationView) {
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) view;
            animationView.resumeAnimation();
        }
    }

    /**
     * Read on every touch event, so the value applies to touches after this call.
     */
    public void setRenderType(int RenderType) {
        mRenderType = RenderType;
    }

    /**
     * Read by the touch listener and by getDistance at call time, so it may be set after the view
     * is shown.
     */
    public void setSlideManager(ISlideManager slideManager) {
        mSlideManager = slideManager;
    }
}
