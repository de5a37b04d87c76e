/*
 * Builds and shows a native ad card inside a banner view. init must run first: it inflates the
 * card layout, registers the view ids with an AdViewHolder builder and fills the text from adData.
 * The card's media area is then filled in one of three ways: attachView adds a view the caller
 * supplies, showBitmap shows a bitmap it is given, and populateMedia loads an image by URL when it
 * has no bitmap. show() frees the media bitmap this class holds once the base class has shown the
 * view.
 */
package ad.splash.view;

import app.image.cache.ImageLoader;
import app.assets.LogUtil;
import ad.manager.AdInfo;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import ads.banner.view.callback.AbstractAdBannerView;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.MediaFrameLayout;
import com.yh.xszc.vivo.R;

public class NativeAdCardView extends AbstractAdBannerView {

    private static final String logTag = NativeAdCardView.class.getSimpleName();
    private RelativeLayout contentLayout;
    private MediaFrameLayout mediaContainer;
    private ImageView coverImage;
    private ImageView iconView;
    private View.OnClickListener clickListener;
    /**
     * The bitmap this class owns and later frees in show(). It is either the RGB_565 copy made in
     * showBitmap or the bitmap loaded by the callback in populateMedia.
     */
    private Bitmap cachedBitmap2;
    private View inflatedView;

    public NativeAdCardView(@NonNull Context context, NativeAdView adView) {
        super(context, adView);
    }

    /**
     * Each branch that shows an image adds two full-size children in the same order: the image
     * first, then the z_p overlay. The overlay is added second so that it draws on top. If there
     * is no bitmap and no URL, only a background colour is set and no child views are added.
     */
    private void populateMedia(MediaFrameLayout container2, Bitmap bitmap2) {
        MediaFrameLayout container = container2;
        Bitmap bitmap = bitmap2;
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // overlay drawn on top of the media image
            ImageView img_protect = new ImageView(getContext());
            img_protect.setScaleType(ImageView.ScaleType.FIT_XY);
            img_protect.setImageResource(R.drawable.z_p);
            container.addView(img_protect, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // With no bitmap, the image comes from the URL returned by findImageUrl. The empty
            // image view and its overlay are added at once, and the bitmap is filled in later when
            // loadImage calls back.
            final String imageUrl = findImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 153)));
            } else {
                ImageView imageView2 = createImageView(getContext(), null);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params2.gravity = Gravity.CENTER;
                container.addView(imageView2, params2);
                ImageView img_protect2 = new ImageView(getContext());
                img_protect2.setScaleType(ImageView.ScaleType.FIT_XY);
                img_protect2.setImageResource(R.drawable.z_p);
                container.addView(img_protect2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                final ImageView imageView = imageView2;
                final MediaFrameLayout mediaFrameLayout = container;
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                        // Returns without touching any view when the card's adInfo is null.
                        if (NativeAdCardView.getCallbackListener(NativeAdCardView.this) == null) {
                            LogUtil.logDebug(Decrypter.decrypt(new byte[]{}, 90), Decrypter.decrypt(new byte[]{}, 174));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtil.logDebugEvent(NativeAdCardView.getLogTag(), Decrypter.decrypt(new byte[]{}, 65));
                            mediaFrameLayout.setBackgroundColor(Color.parseColor(Decrypter.decrypt(new byte[]{}, 121)));
                        } else {
                            LogUtil.logDebugEvent(NativeAdCardView.getLogTag(), Decrypter.decrypt(new byte[]{}, 235));
                            // The loaded bitmap is stored in cachedBitmap2, so show() will later
                            // recycle it just like the copy made in showBitmap.
                            NativeAdCardView.this.cachedBitmap2 = bitmap;
                            imageView.setImageBitmap(NativeAdCardView.this.cachedBitmap2);
                        }
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String errorMsg) {
                        // On failure the same adInfo null check applies. If adInfo is set, the
                        // error is logged and a background colour takes the place of the image.
                        if (NativeAdCardView.getActionListener(NativeAdCardView.this) == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 188));
                            return;
                        }
                        LogUtil.logDebugEvent(NativeAdCardView.getLogTag(), StringDecoder.decode(new byte[]{}, 87) + errorMsg);
                        mediaFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 115)));
                    }
                });
            }
        }
        // Runs on every path, before any async image load has finished.
        LogUtil.logDebugEvent(logTag, Decrypter.decrypt(new byte[]{}, 197));
    }

    @Override
    public void show() {
        LogUtil.logDebug(logTag, Decrypter.decrypt(new byte[]{}, 115) + this.adInfo.getName());
        super.show();
        if (!(this.cachedBitmap2 == null || this.cachedBitmap2.isRecycled())) {
            this.mediaContainer.removeAllViews();
            this.cachedBitmap2.recycle();
            this.cachedBitmap2 = null;
        }
    }

    @Override
    public String getAdUnitId() {
        return Decrypter.decrypt(new byte[]{}, 78);
    }

    @Override
    public void attachView(View view) {
        // Requires init to have run, because mediaContainer and coverImage are set there. The
        // subtitle is used as an image source and is loaded into coverImage only when it is
        // non-empty.
        this.mediaContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(this.adData.getSubtitle())) {
            Glide.with(view.getContext()).load(this.adData.getSubtitle()).into(this.coverImage);
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.x64);
        this.coverImage.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // small images are shown at their own size instead of being stretched
        if (width < 150.0F || height < 150.0F) {
            params.width = width;
            params.height = height;
        }
        // Makes a mutable RGB_565 copy. That copy, and not the bitmap passed in, is what
        // cachedBitmap2 owns and show() later recycles.
        this.cachedBitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        populateMedia(this.mediaContainer, this.cachedBitmap2);
        this.mediaContainer.addView(imageView, params);
    }

    /**
     * contentLayout is inflated in init but never added to this view. Whoever calls this getter
     * has to place it.
     */
    public RelativeLayout getContentLayout() {
        return this.contentLayout;
    }

    @Override
    public void init() {
        this.inflatedView = View.inflate(getContext(), R.layout.uht, null);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(this.inflatedView);
        builder.setAdvertiserViewId(R.id.nwu);
        this.adSettings = builder;
        this.mediaContainer = (MediaFrameLayout) this.inflatedView.findViewById(R.id.nwu);
        this.iconView = (ImageView) this.inflatedView.findViewById(R.id.x7_);
        this.contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.yie, null);
        TextView textView = (TextView) this.contentLayout.findViewById(R.id.tv_tittle);
        this.coverImage = (ImageView) this.contentLayout.findViewById(R.id.wjh);
        // The builder is given these ids for these roles: tv_tittle as the desc view, tv_desc as
        // the title view, tv_btn as the media view, and nwu as the advertiser view.
        this.adSettings.setDescViewId(R.id.tv_tittle);
        TextView tv_desc = (TextView) this.contentLayout.findViewById(R.id.tv_desc);
        this.adSettings.setTitleViewId(R.id.tv_desc);
        TextView tv_btn = (TextView) this.contentLayout.findViewById(R.id.tv_btn);
        this.adSettings.setMediaViewId(R.id.tv_btn);
        this.adSettings.setAdvertiserViewId(R.id.nwu);
        // Text assignments: tv_tittle shows the description, tv_desc shows the click URL and
        // tv_btn shows the title. All three are added to childViews.
        textView.setText(this.adData.getDescription());
        tv_desc.setText(this.adData.getClickUrl());
        tv_btn.setText(this.adData.getTitle());
        this.childViews.add(textView);
        this.childViews.add(tv_desc);
        this.childViews.add(tv_btn);
        // The icon is left unset when adData has no cover bitmap.
        if (this.adData.getCoverBitmap() != null) {
            this.iconView.setImageBitmap(this.adData.getCoverBitmap());
        }
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER;
        addView(this.inflatedView, params2);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static Bitmap getCachedBitmap(NativeAdCardView cardView) {
        return cardView.cachedBitmap2;
    }

    /**
     * Returns adInfo, the same value as getCallbackListener. The image callbacks use these to
     * check that adInfo is not null.
     */
    public static AdInfo getActionListener(NativeAdCardView cardView) {
        return cardView.adInfo;
    }

    public static AdInfo getCallbackListener(NativeAdCardView cardView) {
        return cardView.adInfo;
    }

    /**
     * Replaces the bitmap that show() will recycle and returns the bitmap it was given.
     */
    public static Bitmap setCachedBitmap(NativeAdCardView cardView, Bitmap bitmap) {
        cardView.cachedBitmap2 = bitmap;
        return bitmap;
    }
}
