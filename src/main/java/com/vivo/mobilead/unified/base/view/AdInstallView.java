/*
 * A TextView-based ad call-to-action button. It takes its label, text color and background from ad
 * item data, registers with the download manager so download progress can reach it, and reports
 * clicks to a listener together with the touch coordinates. Three independent effects can run on
 * it: a text shimmer made by moving a shader gradient on each animator repeat, a breathing scale,
 * and a light bitmap swept across the button. onDraw combines the shimmer, an optional commercial
 * icon and the light sweep. onTouchEvent records coordinates on ACTION_UP, and onClick reads them
 * afterwards. Attach, detach and aggregated visibility start and stop the animations.
 */
package com.vivo.mobilead.unified.base.view;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

public class AdInstallView extends TextView implements View.OnClickListener {

    /**
     * Alpha (0–255) of the middle stop of the shimmer gradient, so the band passing over the text
     * is drawn at about 47% opacity (120/255).
     */
    private static final int MIN_ALPHA = 120;

    /**
     * Duration in ms of one shimmer animator cycle. The shimmer only moves on repeat, so it
     * advances mDelta pixels roughly every 50 ms.
     */
    private static final long TIME_INTERNAL = 50;

    public OnADWidgetItemClickListener mListener;
    private String mText;

    /**
     * Measured width captured in onSizeChanged. It sets both the gradient span and the wrap period
     * of mTranslateX; while it is zero the shimmer never advances.
     */
    private int mViewWidth = 0;

    /**
     * Current gradient offset in pixels, kept in the range [0, 2 * mViewWidth) by the modulo in
     * the repeat listener.
     */
    private int mTranslateX = 0;

    /**
     * Set when startViewAnim starts the ticker and cleared by stopAnim; onDraw applies the shader
     * only while it is set.
     */
    private boolean mAnimating = false;

    /**
     * Pixels the shimmer advances per animator repeat; changed through setDelta.
     */
    private int mDelta = 15;

    private LinearGradient mLinearGradient;

    /**
     * Text color the current gradient was built from; onDraw rebuilds the gradient when the text
     * color no longer matches.
     */
    private int mCurrentColor;

    /**
     * Shimmer request from startAnimation; attaching and visibility changes consult it before
     * resuming the shimmer.
     */
    private boolean mShouldStart = false;

    private Matrix mGradientMatrix;

    private Paint mPaint;

    /**
     * Set by addDownload even when registration is then skipped.
     */
    private String mDownloadUrl;

    /**
     * Key used to unregister from the download manager in clear and onDetachedFromWindow.
     */
    private String mPkgName;

    /**
     * Breathing animator, used when mBtnAnim is 1.
     */
    private ValueAnimator mScaleAnim;
    /**
     * Light-sweep animator, used when mBtnAnim is 2.
     */
    private ValueAnimator mFlashLightAnim;

    /**
     * Shimmer ticker; its animated values are ignored and only its repeats matter.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Fallback background that renderView uses when the deploy info has no background color.
     */
    private Drawable mDefDrawable;
    /**
     * True once a renderDeployClickView call found deploy info; from then on setInstallText
     * changes only the text and keeps the deploy styling.
     */
    private boolean isDeploy;

    /**
     * Selected button animation: 1 is breathing, 2 is light sweep, any other value is none. It
     * starts at -1, so the first setBtnAnim with 0, 1 or 2 counts as a change.
     */
    private int mBtnAnim = -1;
    /**
     * Corner radius used by setBtnBackground and renderView when building backgrounds.
     */
    private float mRadius;

    /**
     * Scaled light image, created lazily once the view has a size.
     */
    private Bitmap mLightBitmap;
    /**
     * Sweep offset in pixels, from 0 up to the view width plus the light bitmap width.
     */
    private int mLightTranslationX;
    private RectF mRoundRectF;
    private Path mRoundPath;
    /**
     * 小
     */
    public static final int SMALL = 0;
    /**
     * 中
     */
    public static final int MIDDLE = 1;

    /**
     * 大
     */
    public static final int BIG = 2;
    /**
     * 超大
     */
    public static final int BIGGER = 3;

    /**
     * Size preset last applied by setBtnSmall, setBtnMiddle, setBtnBig or setBtnBigger.
     */
    private int mMode = SMALL;

    /**
     * Coordinates of the last ACTION_UP: the raw values are screen coordinates, mX and mY are
     * local to the view. onClick copies them into the Analysis.
     */
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;

    /**
     * Ad data set by setText(ADItemData); it drives the button color, text, download registration
     * and animation type.
     */
    public ADItemData mAdItemData;

    /**
     * Y position at ACTION_DOWN, compared at ACTION_UP to tell a scroll from a tap.
     */
    private float mDownY;

    /**
     * 商业化标识
     */
    private int mECommercialType = 0;
    /**
     * 商业化 Bitmap 缓存
     */
    private Bitmap mCommercialIconTempBitmap;

    /**
     * Icon scaled to 59.66 x 41.34 dp from the temporary bitmap on the first draw, then drawn at
     * the right edge.
     */
    private Bitmap mCommercialIconBitmap;
    /**
     * When set, every draw rescales the icon to the current view height.
     */
    private boolean isRefreshECommercial;
    private Path mCommercialIconRoundPath;
    private RectF mCommercialIconRoundRectF;
    /**
     * When false, a release that moved vertically is swallowed instead of clicking; see
     * onTouchEvent.
     */
    private boolean mIsScrollClick = true;

    public AdInstallView(Context context) {
        this(context, null);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so taps reach onClick, which forwards them to
        // mListener.
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Applies a size preset: one line of text ellipsized at the end, a maximum width in ems, a
     * font size in dip, and a fixed size converted from dp to px. mRadius is stored first because
     * setBtnBackground reads it. A null context returns without any change.
     */
    private void setBtn(Context context, float fontSize, float fixedWidth, float fixedHeight, int maxNum, float radius) {
        if (context == null) {
            return;
        }
        mRadius = radius;
        setBtnBackground();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxEms(maxNum);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        setWidth(DensityUtils.dip2px(context, fixedWidth));
        setHeight(DensityUtils.dip2px(context, fixedHeight));
    }

    private void setBtnBackground() {
        Drawable drawable;
        // An explicit button color in the ad data takes priority; otherwise the current label
        // selects one of two state-list color pairs.
        if (!TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))) {
            drawable = DynamicUtil.createDrawableByColor(getContext(), mRadius, AdItemDataUtil.getBtnColor(mAdItemData));
        } else {
            // If mText equals either of two fixed labels, the first color pair is used; any other
            // label, including null, gets the second pair.
            if (StringDecoder.decode(new byte[]{}, 144).equals(mText) || Decrypter.decrypt(new byte[]{}, 48).equals(mText)) {
                drawable = DynamicUtil.createStateListDrawable(getContext(), mRadius, StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 159));
            } else {
                drawable = DynamicUtil.createStateListDrawable(getContext(), mRadius, StringDecoder.decode(new byte[]{}, 215), Decrypter.decrypt(new byte[]{}, 243));
            }
        }
        setBackground(drawable);
    }

    /**
     * Cancels both button animators and drops them, so the next start builds fresh ones.
     */
    private void clearBtnAnim() {
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }
        if (mFlashLightAnim != null) {
            mFlashLightAnim.cancel();
            mFlashLightAnim = null;
        }
    }

    /**
     * Builds a gradient from x = -mViewWidth to 0 with stops full color, MIN_ALPHA, full color.
     * CLAMP keeps the text its plain color outside that span, and translating the matrix moves the
     * dimmed band. For example, with a width of 200 the band centre sits at -100 + mTranslateX, so
     * a translate of 300 puts it at x = 200, the right edge.
     */
    private void initGradient() {
        mCurrentColor = getCurrentTextColor();
        int alpha = Color.argb(MIN_ALPHA, Color.red(mCurrentColor), Color.green(mCurrentColor), Color.blue(mCurrentColor));
        mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0, new int[]{mCurrentColor, alpha, mCurrentColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        mGradientMatrix = new Matrix();
    }

    /**
     * The scale is height / bitmapHeight + 0.4, so the scaled height is the view height plus 0.4
     * times the original height. For example, a 60 px view and a 100 px image give a ratio of 1.0
     * and a 100 px image, 20 px over on each side once onDraw centres it.
     */
    private void initLightBitmap() {
        Bitmap bitmap = AssetsTool.getBitmap(getContext(), Decrypter.decrypt(new byte[]{}, 159));
        int height = getHeight();
        float scaleRatio = height * 1f / bitmap.getHeight() + 0.4f;
        mLightBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaleRatio), (int) (bitmap.getHeight() * scaleRatio), true);
    }

    /**
     * Registers only when the ad config asks for a trans download or the SystemUtils device check
     * returns false, and only when both the URL and the package name are non-empty. A null item
     * returns without touching any fields.
     */
    public void addDownload(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        AdConfig adConfig = adItemData.getAdConfig();
        if ((adConfig != null && adConfig.isTransDld()) || !SystemUtils.isVivoPhone()) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                mDownloadUrl = normalAppInfo.getDownloadUrl();
                mPkgName = normalAppInfo.getAppPackage();
                if (!TextUtils.isEmpty(mDownloadUrl) && !TextUtils.isEmpty(mPkgName)) {
                    AdDownloadManager.from().addDownload(this, adItemData);
                }
            }
        }
    }

    /**
     * Unregisters by mPkgName, stops the shimmer, and discards the button animators;
     * onDetachedFromWindow only cancels them.
     */
    public void clear() {
        AdDownloadManager.from().removeDownload(mPkgName, this);
        stopAnim();
        clearBtnAnim();
    }

    /**
     * The text is the deploy text when it is non-empty, otherwise the default button text. Without
     * deploy info nothing else changes.
     */
    private void renderView(ADItemData adItemData, DeployClickBtnInfo.DeployBtnInfo deployClickBtnInfo) {
        String btnDeployText = AdItemDataUtil.getDeployText(getContext(), adItemData, deployClickBtnInfo);
        setText(TextUtils.isEmpty(btnDeployText) ? AdItemDataUtil.getBtnText(getContext(), adItemData) : btnDeployText);
        if (deployClickBtnInfo != null) {
            int width = deployClickBtnInfo.getWidth(getContext());
            int height = deployClickBtnInfo.getHeight(getContext());
            // Existing layout params are resized in place; only RelativeLayout params are also
            // centred and reassigned with setLayoutParams.
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(params);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(params);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, deployClickBtnInfo.getFontSize());
            setTextColor(ColorUtil.parseColor(deployClickBtnInfo.getFontColor()));
            // Uses the deploy background color when present, otherwise mDefDrawable.
            setBackground(TextUtils.isEmpty(deployClickBtnInfo.getBgColor()) ? mDefDrawable : DynamicUtil.createDrawableByColor(getContext(), mRadius, deployClickBtnInfo.getBgColor()));
        }
    }

    /**
     * Overload with caller-supplied defaults. When the deploy info is marked missing, it fills in
     * width, height, font size and a background color, and stores defDrawable as the fallback.
     * renderView runs even when there is no deploy info, and then only the text changes.
     */
    public void renderDeployClickView(ADItemData adItemData, int width, int height, float fontSize, String bgColor, Drawable defDrawable) {
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployClickBtn();
        if (deployBtnInfo != null) {
            isDeploy = true;
            if (deployBtnInfo.isMiss()) {
                // 兼容服务端缺失数据
                bgColor = TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (StringDecoder.decode(new byte[]{}, 19).equals(mText) || Decrypter.decrypt(new byte[]{}, 90).equals(mText)) ? StringDecoder.decode(new byte[]{}, 161) : Decrypter.decrypt(new byte[]{}, 250);
                deployBtnInfo.setDefault(width, height, fontSize, bgColor);
                mDefDrawable = defDrawable;
            }
        }
        renderView(adItemData, deployBtnInfo);
    }

    /**
     * Preset overload. When the deploy info is marked missing, the defaults are: SMALL 77x25 with
     * font 12, MIDDLE 103x33 with font 15, BIG 133x33 with font 17, and any other size 206x41 with
     * font 18. Unlike the other overload, it renders only when deploy info exists.
     */
    public void renderDeployClickView(ADItemData adItemData, int size) {
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployClickBtn();
        if (deployBtnInfo != null) {
            isDeploy = true;
            if (deployBtnInfo.isMiss()) {
                // 兼容服务端缺失数据
                String bgColor = TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (StringDecoder.decode(new byte[]{}, 200).equals(mText) || StringDecoder.decode(new byte[]{}, 20).equals(mText)) ? Decrypter.decrypt(new byte[]{}, 96) : Decrypter.decrypt(new byte[]{}, 1);
                if (size == SMALL) {
                    deployBtnInfo.setDefault(77, 25, 12, bgColor);
                    // The fallback background is built with a corner radius of 13, 16, 30 and 30
                    // for the four branches.
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 13);
                } else if (size == MIDDLE) {
                    deployBtnInfo.setDefault(103, 33, 15, bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 16);
                } else if (size == BIG) {
                    deployBtnInfo.setDefault(133, 33, 17, bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 30);
                } else {
                    deployBtnInfo.setDefault(206, 41, 18, bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 30);
                }
            }
            renderView(adItemData, deployBtnInfo);
        }
    }

    @Override
    public void onClick(View v) {
        Log.i(StringDecoder.decode(new byte[]{}, 150), Log.getStackTraceString(new Throwable()));
        // Without a listener the click does nothing at all, not even a download registration.
        if (mListener != null) {
            addDownload(mAdItemData);
            // Reports the coordinates recorded at the last ACTION_UP, marked as a button click in
            // area 1 with the CLICK trigger.
            Analysis analysis = new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY)
                    .setBtnClick(true).setBtnClickArea(1).setTriggerAction(Constants.TriggerAction.CLICK);
            mListener.onClick(v, analysis);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the shimmer only if it was requested. startBtnAnim is safe to call here because
        // its helpers require attachment, which now holds.
        if (mShouldStart) {
            startViewAnim();
        }
        startBtnAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = getPaint();
        if (mShouldStart && mGradientMatrix != null && mAnimating) {
            // The text color changed since the gradient was built, for example through
            // setTextColor, so the gradient is rebuilt from the new color.
            if (mCurrentColor != getCurrentTextColor()) {
                initGradient();
            }
            mGradientMatrix.setTranslate(mTranslateX, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            mPaint.setShader(mLinearGradient);
        } else {
            mPaint.setShader(null);
        }
        // On the first draw after setECommercialType, the temporary icon is scaled once to 59.66 x
        // 41.34 dp.
        if (mCommercialIconTempBitmap != null && mCommercialIconBitmap == null) {
            mCommercialIconBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconTempBitmap, DensityUtils.dp2px(getContext(), 59.66f), DensityUtils.dp2px(getContext(), 41.34f));
            ADECommerceMarkUtils.equalsRecycleBitmap(mCommercialIconBitmap, mCommercialIconTempBitmap);
        }
        if (isRefreshECommercial && mCommercialIconBitmap != null) {
            // The factor fits the icon height to the view height. For example, a 120 px view and a
            // 60 px icon give a factor of 2.
            float factor = (float) getHeight() / mCommercialIconBitmap.getHeight();
            Bitmap scaleBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconBitmap, mCommercialIconBitmap.getWidth() * factor, mCommercialIconBitmap.getHeight() * factor);
            ADECommerceMarkUtils.equalsRecycleBitmap(scaleBitmap, mCommercialIconBitmap);
            mCommercialIconBitmap = scaleBitmap;
        }
        if (mCommercialIconBitmap != null) {
            int c_width = mCommercialIconBitmap.getWidth();
            if (mCommercialIconRoundRectF == null) {
                mCommercialIconRoundRectF = new RectF();
            }
            mCommercialIconRoundRectF.set(0, 0, getWidth(), getHeight());

            if (mCommercialIconRoundPath == null) {
                mCommercialIconRoundPath = new Path();
            }
            mCommercialIconRoundPath.reset();
            // Corner radius is half the icon width. The clip covers the whole view and stays in
            // force for the rest of this draw, so the light sweep below is clipped too.
            mCommercialIconRoundPath.addRoundRect(mCommercialIconRoundRectF, c_width >> 1, c_width >> 1, Path.Direction.CW);

            canvas.clipPath(mCommercialIconRoundPath);

            canvas.drawBitmap(mCommercialIconBitmap, getWidth() - c_width, 0, null);
        }
        // Creates the light bitmap here if the sweep started before onAnimationStart could build
        // it, because the view had no width then.
        if (mLightBitmap == null && mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            initLightBitmap();
        }
        if (mLightBitmap != null) {
            if (mRoundRectF == null) {
                mRoundRectF = new RectF();
            }
            mRoundRectF.set(0, 0, getWidth(), getHeight());

            if (mRoundPath == null) {
                mRoundPath = new Path();
            }
            mRoundPath.reset();
            mRoundPath.addRoundRect(mRoundRectF, getHeight() >> 1, getHeight() >> 1, Path.Direction.CW);

            canvas.clipPath(mRoundPath);

            // X is the translation minus the bitmap width: at 0 the light sits fully left of the
            // view, at width + bitmap width it is fully past the right edge. Y centres it
            // vertically, for example a 100 px bitmap in a 60 px view gives -20.
            canvas.drawBitmap(mLightBitmap, -mLightBitmap.getWidth() + mLightTranslationX, -((mLightBitmap.getHeight() - getHeight()) >> 1), null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shimmer and cancels the button animation but keeps the animators, so a later
        // attach can restart them.
        stopAnim();
        stopBtnAnim();
        AdDownloadManager.from().removeDownload(mPkgName, this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped while the width is zero or the text is empty, leaving the previous width and
        // gradient in place.
        if (getMeasuredWidth() > 0 && getText().length() > 0) {
            mViewWidth = getMeasuredWidth();
            initGradient();
        }
    }

    /**
     * Rebuilds the gradient on every start. Each 50 ms repeat adds mDelta to mTranslateX modulo
     * twice the width. For example, width 200 and delta 15 take 390 to 405 % 400 = 5, so one pass
     * takes about 27 repeats, roughly 1.35 s.
     */
    private void startViewAnim() {
        initGradient();
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofInt(1, 100);
            mValueAnimator.setDuration(TIME_INTERNAL);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (mViewWidth != 0) {
                        mTranslateX += mDelta;
                        mTranslateX = mTranslateX % (mViewWidth * 2);
                        invalidate();
                    }
                }
            });
        }

        // isRunning guards against restarting an already running ticker, which would reset its
        // cycle.
        if (!mValueAnimator.isRunning()) {
            mAnimating = true;
            mValueAnimator.start();
        }
    }

    /**
     * Acts only while the ticker is running. It clears the shader so the text goes back to its
     * plain color.
     */
    private void stopAnim() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mAnimating = false;
            clearAnimation();
            mValueAnimator.cancel();
            if (mPaint != null) {
                mPaint.setShader(null);
            }
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    public void setDelta(int delta) {
        mDelta = delta;
    }

    /**
     * Records the request first, so that attach and visibility changes follow it later.
     */
    public void startAnimation(boolean shouldStart) {
        mShouldStart = shouldStart;
        if (mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
    }

    /**
     * Leaves deploy mode, then applies in this order: text color, background, text, download
     * registration, button animation. A null item changes nothing.
     */
    public void setText(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        isDeploy = false;
        mAdItemData = adItemData;
        mText = AdItemDataUtil.getBtnText(getContext(), adItemData);
        // Picks the first of two fixed colors only when the ad has no button color and the label
        // matches one of two fixed values; otherwise it uses the second.
        setTextColor(Color.parseColor(TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (Decrypter.decrypt(new byte[]{}, 27).equals(mText) || StringDecoder.decode(new byte[]{}, 147).equals(mText)) ? Decrypter.decrypt(new byte[]{}, 87) : StringDecoder.decode(new byte[]{}, 139)));
        setBtnBackground();
        setText(mText);
        addDownload(mAdItemData);
        setBtnAnim(AdItemDataUtil.getBtnAnim(mAdItemData));
    }

    /**
     * In deploy mode only the text changes. Otherwise the color is chosen from the label alone,
     * ignoring the ad's button color, and the background is refreshed.
     */
    public void setInstallText(String text) {
        mText = text;
        Context context = getContext();
        if (isDeploy) {
            setText(text);
        } else {
            setTextColor(Color.parseColor(Decrypter.decrypt(new byte[]{}, 185).equals(mText) || StringDecoder.decode(new byte[]{}, 108).equals(mText) ? StringDecoder.decode(new byte[]{}, 91) : StringDecoder.decode(new byte[]{}, 197)));
            setBtnBackground();
            setText(text);
        }
        // The shimmer runs only while the text equals one fixed label; any other text stops it.
        if (StringDecoder.decode(new byte[]{}, 151).equals(text)) {
            startAnimation(true);
        } else {
            startAnimation(false);
        }
    }

    /**
     * The old animation is stopped only when the type changes. Starting is a no-op when the
     * animation is already running or the view is detached.
     */
    public void setBtnAnim(int anim) {
        if (anim != mBtnAnim) {
            stopBtnAnim();
        }
        mBtnAnim = anim;
        startBtnAnim();
    }

    /**
     * Values other than 1 and 2 start nothing.
     */
    public void startBtnAnim() {
        if (mBtnAnim == 1) {
            startBreathAnim();
        } else if (mBtnAnim == 2) {
            startFlashLightAnim();
        }
    }

    /**
     * Scales between 1.0 and 0.9 and back, one second each way, around the view centre. Detached
     * views return early; onAttachedToWindow retries.
     */
    private void startBreathAnim() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (mScaleAnim == null) {
            mScaleAnim = ValueAnimator.ofFloat(1f, 0.9f);
            mScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float sCaleValue = (float) animator.getAnimatedValue();
                    setPivotX(getWidth() >> 1);
                    setPivotY(getHeight() >> 1);
                    setScaleX(sCaleValue);
                    setScaleY(sCaleValue);
                }
            });
            mScaleAnim.setDuration(1000);
        }
        if (!mScaleAnim.isRunning()) {
            mScaleAnim.start();
            setScaleX(0.9f);
            setScaleY(0.9f);
        }
    }

    private void startFlashLightAnim() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (mFlashLightAnim == null) {
            // The keyframes 0, 0, 1 hold at 0 for the first half of each 2000 ms cycle and ramp to
            // 1 in the second half, giving about one second of pause and one second of sweep.
            mFlashLightAnim = ValueAnimator.ofFloat(0, 0, 1f);
            mFlashLightAnim.setInterpolator(new LinearInterpolator());
            mFlashLightAnim.setRepeatMode(ValueAnimator.RESTART);
            mFlashLightAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFlashLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mLightBitmap != null) {
                        // The animated fraction is scaled over the width plus the light width. For
                        // example, width 200, light 80 and value 0.5 give 140. invalidate runs
                        // only when the whole-pixel value changes.
                        int translationX = (int) (((float) animation.getAnimatedValue()) * (getWidth() + mLightBitmap.getWidth()));
                        if (translationX != mLightTranslationX) {
                            mLightTranslationX = translationX;
                            invalidate();
                        }
                    }
                }
            });
            mFlashLightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Builds the bitmap at start only when the width is known; otherwise onDraw
                    // builds it later.
                    if (mLightBitmap == null && getWidth() > 0) {
                        initLightBitmap();
                    }
                }
            });
            mFlashLightAnim.setDuration(2000);
        }
        if (!mFlashLightAnim.isRunning()) {
            mFlashLightAnim.start();
        }
    }

    /**
     * Cancels only the animation of the current type and keeps the animator for a restart.
     */
    public void stopBtnAnim() {
        if (mBtnAnim == 1) {
            stopBreathAnim();
        } else if (mBtnAnim == 2) {
            stopFlashLightAnim();
        }
    }

    private void stopBreathAnim() {
        if (mScaleAnim != null && mScaleAnim.isStarted()) {
            mScaleAnim.cancel();
        }
    }

    private void stopFlashLightAnim() {
        if (mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            mFlashLightAnim.cancel();
        }
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Presets: font size in dip, width and height in dp, maximum ems, and corner radius.
     */
    public void setBtnSmall() {
        mMode = SMALL;
        setBtn(getContext(), 12, 77.33f, 25.67f, 4, 13);
    }

    public void setBtnMiddle() {
        mMode = MIDDLE;
        setBtn(getContext(), 15, 103.33f, 33.33f, 4, 16.67f);
    }

    public void setBtnBigger() {
        mMode = BIGGER;
        setBtn(getContext(), 18, 206.67f, 41.33f, 8, 30);
    }

    public void setBtnBig() {
        mMode = BIG;
        setBtn(getContext(), 17, 133.33f, 33.33f, 4, 30);
    }

    /**
     * A type of 0 returns before storing the icon, so any previously stored icon is kept.
     */
    public void setECommercialType(int eCommercialType, Bitmap eIcon) {
        mECommercialType = eCommercialType;
        if (mECommercialType == 0) {
            return;
        }
        mCommercialIconTempBitmap = eIcon;
    }

    public void setScrollClcikEnable(boolean isEnable) {
        mIsScrollClick = isEnable;
    }

    public void setRefreshECommercial(boolean refreshECommercial) {
        isRefreshECommercial = refreshECommercial;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(StringDecoder.decode(new byte[]{}, 43), Log.getStackTraceString(new Throwable()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录触摸点坐标
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 获取触摸点松开的坐标
                mRawX = (int) event.getRawX();
                Log.d(Decrypter.decrypt(new byte[]{}, 117), String.valueOf(mRawX));
                mRawY = (int) event.getRawY();
                Log.d(Decrypter.decrypt(new byte[]{}, 89), String.valueOf(mRawY));
                mX = (int) event.getX();
                Log.d(StringDecoder.decode(new byte[]{}, 58), String.valueOf(mX));
                mY = (int) event.getY();
                Log.d(StringDecoder.decode(new byte[]{}, 157), String.valueOf(mY));
                // When scroll clicks are disabled, a release more than 1 px away vertically from
                // the press is consumed here, so super never fires the click.
                if (Math.abs(mY - mDownY) > 1 && !mIsScrollClick) {
                    Log.d(Decrypter.decrypt(new byte[]{}, 68), Decrypter.decrypt(new byte[]{}, 95));
                    // 如果是在滑动，直接拦截掉
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible && mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
        if (isVisible) {
            startBtnAnim();
        } else {
            stopBtnAnim();
        }
    }
}
