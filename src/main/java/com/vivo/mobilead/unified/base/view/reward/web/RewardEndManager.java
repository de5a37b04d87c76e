/*
 * Drives the end screen of a rewarded video ad built from virtual views. attach looks up named
 * nodes in the layout tree and caches them. setData stores the ad and starts preparing a blurred
 * copy of the video preview image. The render, show and hide methods then fill and toggle those
 * cached nodes. showWeb and showEndCard switch between the NWeb page and the native end card, and
 * the end card's background is taken from the blurred bitmap or a fallback. attach and setData
 * must run before the render and show methods, because those read the cached nodes and
 * mAdItemData. showEndCard dereferences mAdItemData without a null check. Within this class, a
 * visibility of 1 counts as shown (see isEndShown) and 2 is used to hide.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.advv.vaf.virtualview.view.text.TextBase;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

/**
 * 话术逻辑管理类
 */
public class RewardEndManager {

    public static final String TAG = null;
    /**
     * Filled in attach and used by showClose, hideClose and isCloseShown; each of these does
     * nothing while it is null.
     */
    public NativeText mClose2NText;
    /**
     * interfaceVersion, backUrlInfo, sourceAppend and renderType are stored in setData only so
     * that renderWeb can forward them to NWeb.setData.
     */
    private int interfaceVersion;
    private ADItemData mAdItemData;
    private BackUrlInfo backUrlInfo;
    private boolean mIsInteract;
    private boolean mSmartH5;
    private NWeb mNWeb;
    private String sourceAppend;
    private String adReportType;
    private Context mContext;
    /**
     * These layout nodes are found by name in attach and stay null when the layout lacks a node or
     * its type differs, which is why every method checks them first.
     */
    private ViewBase mEndLay;
    private ViewBase mEndCardLay;
    private NInstall mAdBtn2;
    private NativeImage mTag2Image;
    private NativeText mTagText2NText;
    private int renderType;
    private NativeText mRatingNum2NText;
    private NativeText mDownloadNum2NText;
    private NativeImage mdownloadIcon2NImage;
    private NRating mRating2;
    private ViewBase mRatingDivider2ViewBase;

    /**
     * Set from the blur callback, possibly after setData has returned; showEndCard uses it only
     * when it is already present and not recycled.
     */
    private Bitmap blurBitmapGlobal;

    /**
     * The context is used for orientation checks, the finishing check and asset loading.
     */
    public RewardEndManager(Context context) {
        this.mContext = context;
    }

    /**
     * 展示web，隐藏话术
     */
    public void showWeb() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(2);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(1);
            // Clears the preload flag before the page is told it is now on screen.
            mNWeb.setPreloadFlag(0);
            mNWeb.notifyPageDisplay();
        }
    }

    /**
     * Blurs only when the app info has a nonzero direction and the bitmap's orientation does not
     * match the screen. On a landscape screen a 720x1280 bitmap (width not greater than height) is
     * blurred. On a portrait screen a 1280x720 bitmap (width not less than height) is blurred. A
     * square bitmap is blurred on either screen.
     */
    private void fastBlurInner(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        // Relies on mAdItemData already being set; this is reached only through setData.
        if (mAdItemData.getNormalAppInfo() == null) {
            return;
        }
        if (mAdItemData.getNormalAppInfo().getDirection() == 0) {
            return;
        }
        // Only blur when the bitmap's orientation does not match the screen's
        boolean bitmapLongSide = DeviceInfo.isLandscape(mContext) ? bitmap.getWidth() > bitmap.getHeight() : bitmap.getWidth() < bitmap.getHeight();
        if (bitmapLongSide){
            return;
        }
        Fastblur.fastBlur(bitmap, 1.0f, 20, new Fastblur.FastBlurListener() {
            @Override
            public void onReady(Bitmap blurBitmap) {
                // A result that arrives after the host Activity has begun finishing is dropped
                // rather than kept.
                if (isFinish(mContext)) {
                    return;
                }
                if (blurBitmap == null) {
                    return;
                }
                if (blurBitmap.isRecycled()){
                    return;
                }
                blurBitmapGlobal = blurBitmap;
            }

            @Override
            public void onError() {
                // On failure nothing is stored, and showEndCard falls back to the cached preview
                // or the asset bitmap.
                VADLog.e(Decrypter.decrypt(new byte[]{}, 10), Decrypter.decrypt(new byte[]{}, 99));
            }
        });
    }

    /**
     * A context that is not an Activity never counts as finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return true;
        }
        return false;
    }

    private void preLoadFastBlur() {
        // The blur is prepared only for ads without HTML to render.
        if (TextUtils.isEmpty(mAdItemData.getRenderHtml())) {
            preLoadFastBlurImg(mAdItemData);
        }
    }

    private void preLoadFastBlurImg(final ADItemData item) {
        int adStyle = item.getAdStyle();
        Video video = item.getVideo();
        if (video == null) {
            return;
        }
        final String previewImgUrl = video.getPreviewImgUrl();
        // Only ad styles 2, 8 and 12 go on to load the preview; every other style returns here.
        if (adStyle != 2
                && adStyle != 8
                && adStyle != 12) {
            return;
        }
        // The switch picks an asynchronous loader, whose callback blurs later, or a synchronous
        // cache lookup that may return null, a case fastBlurInner handles.
        if (item.getImageLoaderSwitch()) {
            VivoImageloader.get().loadImage(previewImgUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String imageUrl, Bitmap loadedImage) {
                    fastBlurInner(loadedImage);
                }
            });
        } else {
            Bitmap previewImg = MaterialHelper.from().getBitmap(previewImgUrl);
            fastBlurInner(previewImg);
        }
    }

    /**
     * Resolves every node by its decoded name. A null root returns before any field changes.
     * Fields assigned only under an instanceof check (NWeb, tag, close, button, rating, download)
     * keep their earlier value when a later attach does not find a node of the expected type.
     */
    public void attach(final DynamicRewardAdView rewardAdView, ViewBase rootView) {
        if (rootView == null) {
            return;
        }
        mEndLay = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 100));
        mEndCardLay = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 138));
        if (mEndLay != null) {
            mEndLay.setVisibility(View.VISIBLE);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(View.VISIBLE);
        }
        ViewBase webBase = rootView.findViewBaseByName(Decrypter.decrypt(new byte[]{}, 11));
        if (webBase instanceof NWeb) {
            mNWeb = (NWeb) webBase;
        }

        ViewBase tagLayBase = rootView.findViewBaseByName(Decrypter.decrypt(new byte[]{}, 33));
        if (tagLayBase != null) {
            ViewBase tagTextBase = tagLayBase.findViewBaseByName(Decrypter.decrypt(new byte[]{}, 166));
            if (tagTextBase instanceof NativeText) {
                mTagText2NText = (NativeText) tagTextBase;
            }
            ViewBase tagImageBase = tagLayBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 115));
            if (tagImageBase instanceof NativeImage) {
                mTag2Image = (NativeImage) tagImageBase;
            }
            ViewBase line_base = tagLayBase.findViewBaseByName(Decrypter.decrypt(new byte[]{}, 155));
            // For a non-null node this test is always true, so it acts as a null check.
            if (line_base instanceof ViewBase) {
                line_base.setVisibility(2);
            }
        }

        // 关闭按钮
        ViewBase closeBase = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 90));
        if (closeBase instanceof NativeText) {
            final NativeText close2NText = (NativeText) closeBase;
            this.mClose2NText = close2NText;
            View nativeView = close2NText.getNativeView();
            if (nativeView != null) {
                // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP
                // reaches this listener; the close action then runs on release.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Re-read on every event, so clickability enabled after the press began
                        // still counts at release.
                        boolean canDispatch = close2NText.isClickable() || close2NText.isClick2();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (canDispatch) {
                                return true;
                            }
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (canDispatch) {
                                DynamicRewardAdView dynamicRewardAdView = rewardAdView;
                                if (dynamicRewardAdView != null) {
                                    dynamicRewardAdView.endClose();
                                }
                                return true;
                            }
                        }
                        // Other actions, such as move or cancel, and any event while the node is
                        // not clickable are left to the view's default handling.
                        return false;
                    }
                });
            }
            // A default label is set only when the layout supplies none.
            if (com.vivo.advv.TextUtils.isEmpty(close2NText.getText())) {
                close2NText.setText(Decrypter.decrypt(new byte[]{}, 17));
            }
        }
        ViewBase adBtnBase = rootView.findViewBaseByName(Decrypter.decrypt(new byte[]{}, 109));
        if (adBtnBase instanceof NInstall) {
            mAdBtn2 = (NInstall) adBtnBase;
        }

        ViewBase ratingBase = rootView.findViewBaseByName(Decrypter.decrypt(new byte[]{}, 251));
        if (ratingBase instanceof NRating) {
            mRating2 = (NRating) ratingBase;
        }

        ViewBase ratingNumBase = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 147));
        if (ratingNumBase instanceof NativeText) {
            mRatingNum2NText = (NativeText) ratingNumBase;
        }

        ViewBase downloadNumBase = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 124));
        if (downloadNumBase instanceof NativeText) {
            mDownloadNum2NText = (NativeText) downloadNumBase;
        }

        ViewBase downloadIconBase = rootView.findViewBaseByName(Decrypter.decrypt(new byte[]{}, 92));
        if (downloadIconBase instanceof NativeImage) {
            mdownloadIcon2NImage = (NativeImage) downloadIconBase;
        }

        // Looked up without a type check; its only use is being hidden when the ad has no app
        // info.
        mRatingDivider2ViewBase = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 84));
    }

    public void destroy() {
        if (mNWeb != null) {
            mNWeb.destroy();
        }
    }

    public void hide() {
        if (mEndLay != null) {
            mEndLay.setVisibility(2);
        }
    }

    public void hideClose() {
        if (this.mClose2NText != null) {
            this.mClose2NText.setVisibility(2);
        }
    }

    public boolean isCloseShown() {
        return mClose2NText != null && this.mClose2NText.getVisibility() == 1;
    }

    public boolean isEndShown() {
        return mEndLay != null && mEndLay.getVisibility() == 1;
    }

    public void pause() {
        if (mNWeb != null) {
            mNWeb.pause();
        }
    }

    /**
     * Passes the whole item so the button can render from it; before setData this passes null.
     */
    public void renderAdBtn() {
        if (mAdBtn2 != null) {
            mAdBtn2.setText(mAdItemData);
        }
    }

    public void renderRatingAndDownloadNum(Context context) {
        if (mAdItemData == null) {
            return;
        }

        NormalAppInfo normalApp = mAdItemData.getNormalAppInfo();
        if (normalApp != null) {
            float rating = 5.0f;
            // String.valueOf never returns null, so for a non-null normalApp the score is always
            // clamped to the range 4 to 5.
            String srcRating = normalApp == null ? null : String.valueOf(normalApp.getScore());
            if (srcRating != null) {
                rating = normalApp.getScore();
                // Examples: a score of 3.2 becomes 4.0, 4.6 stays 4.6, and 7 becomes 5.0.
                if (rating < 4) {
                    rating = 4.0f;
                }
                if (rating > 5) {
                    rating = 5.0f;
                }
            }
            if (mRating2 != null) {
                mRating2.setRating(rating);
            }
            // Text already present in the layout wins over the computed rating; 4.0 is shown as
            // "4.0".
            if (mRatingNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mRatingNum2NText.getText())) {
                mRatingNum2NText.setText(rating + "");
            }

            if (mDownloadNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mDownloadNum2NText.getText())) {
                String downloadCount = normalApp.getDownloadCount();
                // An empty download count leaves the text node unchanged.
                if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                    String text = downloadCount + Decrypter.decrypt(new byte[]{}, 86);
                    mDownloadNum2NText.setText(text);
                }
            }
            // The bundled icon is used only when the layout gives no image source.
            if (mdownloadIcon2NImage != null && com.vivo.advv.TextUtils.isEmpty(mdownloadIcon2NImage.getSrc())) {
                Drawable drawable = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 145));
                mdownloadIcon2NImage.setImageDrawable(drawable, true);
            }
        } else {
            if (mRating2 != null) {
                mRating2.setVisibility(2);
            }
            if (mRatingNum2NText != null) {
                mRatingNum2NText.setVisibility(2);
            }
            if (mRatingDivider2ViewBase != null) {
                mRatingDivider2ViewBase.setVisibility(2);
            }
            if (mDownloadNum2NText != null) {
                mDownloadNum2NText.setVisibility(2);
            }
            if (mdownloadIcon2NImage != null) {
                mdownloadIcon2NImage.setVisibility(2);
            }
        }
    }

    /**
     * A null bitmap hides the tag image; an empty tag leaves the existing text unchanged.
     */
    public void renderTag(String tag, Bitmap bitmap) {
        if (bitmap != null) {
            if (mTag2Image != null) {
                mTag2Image.setBitmap(bitmap);
            }
        } else {
            if (mTag2Image != null) {
                mTag2Image.setVisibility(2);
            }
        }
        if (mTagText2NText != null && !TextUtils.isEmpty(tag)) {
            mTagText2NText.setText(tag);
        }
    }

    public void renderWeb() {
        if (mNWeb != null) {
            // Forwards the values stored by setData, so setData and attach must both have run for
            // the page to get real data.
            mNWeb.setData(this.mAdItemData, this.sourceAppend, this.backUrlInfo, this.interfaceVersion, this.renderType);
        }
    }

    public void resume() {
        if (mNWeb != null) {
            mNWeb.resume();
        }
    }

    /**
     * The item must be non-null, since getAdReportType is called on it. setData ends by starting
     * the blur preparation, which may finish within this call or later.
     */
    public void setData(ADItemData item, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        this.mAdItemData = item;
        this.mAdItemData = item;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adReportType = item.getAdReportType();
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;

        preLoadFastBlur();
    }

    public void setFrom(int from) {
        if (mNWeb != null) {
            mNWeb.setFrom(from);
        }
    }

    /**
     * The flag is stored even when no NWeb was found.
     */
    public void setInteract(boolean isInteract) {
        this.mIsInteract = isInteract;
        if (mNWeb != null) {
            mNWeb.setInteract(isInteract);
        }
    }

    public void setMute(boolean mute) {
        if (mNWeb != null) {
            mNWeb.setMute(mute);
        }
    }

    /**
     * Has effect only if attach found an NWeb; a callback set before attach is not kept.
     */
    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        if (mNWeb != null) {
            mNWeb.setWebCallback(rewardWebViewCallback);
        }
    }

    public void setSmartH5(boolean isSmartH5) {
        this.mSmartH5 = isSmartH5;
        if (mNWeb != null) {
            mNWeb.setSmartH5(isSmartH5);
        }
    }

    public void showClose() {
        if (this.mClose2NText != null) {
            this.mClose2NText.setVisibility(1);
        }
    }

    public void showEndCard() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(1);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(2);
        }
        // The background is chosen in order: the finished blur, then the cached preview image,
        // then a bundled asset.
        Paint shaderPaint = null;
        Video video = mAdItemData.getVideo();
        // Without a video the URL is empty, so the cache lookup is skipped.
        String previewImgUrl = video == null ? "" : video.getPreviewImgUrl();
        Bitmap bitmap = null;
        if (blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled()) {
            bitmap = blurBitmapGlobal;
        } else {
            if (!TextUtils.isEmpty(previewImgUrl)) {
                bitmap = MaterialHelper.from().getBitmap(previewImgUrl);
            }
            if (bitmap == null) {
                bitmap = AssetsTool.getBitmap(mContext, StringDecoder.decode(new byte[]{}, 241));
            }
        }

        if (bitmap != null) {
            // A bitmap whose orientation does not match the screen is drawn as a repeating shader;
            // otherwise it is set as a plain background image. On a landscape screen, 720x1280
            // becomes a shader and 1280x720 becomes a background. On a portrait screen, 1280x720
            // becomes a shader. A square bitmap always becomes a shader.
            if (DeviceInfo.isLandscape(mContext)) {
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                boolean showBlurSpace = bitmapHeight < bitmapWidth ? false : true;
                if (showBlurSpace) {
                    shaderPaint = new Paint();
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    shaderPaint.setShader(bitmapShader);
                }
            } else {
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                boolean showBlurSpace = bitmapHeight > bitmapWidth ? false : true;
                if (showBlurSpace) {
                    shaderPaint = new Paint();
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    shaderPaint.setShader(bitmapShader);
                }
            }
            if (mEndCardLay != null) {
                if (shaderPaint == null) {
                    mEndCardLay.setBackgroundImg(bitmap);
                } else {
                    mEndCardLay.setShaderPaint(shaderPaint);
                }
            }
        }
    }
}
