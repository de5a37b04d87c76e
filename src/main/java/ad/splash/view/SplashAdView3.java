/*
 * Builds a splash ad card in one of two inflated layouts, fills it with ad text and imagery, and
 * controls when its close button appears. `init` must run first: through `setupLayout` it inflates
 * the layout and sets `rootView`, then it finds the close button, media container and text views
 * and creates the footer that later methods use. Media then goes into `mediaContainer` through
 * either `attachView` (a native view) or `showBitmap` (an image). Both place a background from
 * `setupBackground` beneath the media and add the footer on top. `trackEvent` reveals the close
 * button, at once or after a timeout, and starts a looping pulse on the button area. Clicking
 * close calls `show`, which frees the cover bitmap that the other paths stored.
 */
package ad.splash.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import ad.manager.ViewBinder;
import app.ads.view.AdViewData;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import ads.banner.view.callback.AbstractAdBannerView;
import app.image.cache.ImageLoader;
import app.assets.LogUtil;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.widget2.AspectRatioFrameLayout;
import com.yh.xszc.vivo.R;

public class SplashAdView3 extends AbstractAdBannerView {

    /**
     * Set by `setupLayout` from the ad info and left at 16 or 17. `insertMarker` changes text only
     * when it is 16.
     */
    public int styleType;
    /**
     * Holds either the RGB_565 copy made in `showBitmap` or the bitmap delivered by the async load
     * in `setupBackground`. `show` recycles and clears it.
     */
    public Bitmap coverBitmap;
    public ImageView closeButton;
    public View rootView;
    public TextView subtitleText;
    public AspectRatioFrameLayout mediaContainer;
    public TextView labelText;
    public LinearLayout footerLayout;
    public int layoutRes;
    public TextView titleText;

    public SplashAdView3(@NonNull Context context, @NonNull NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public void show() {
        // The parent's `show` runs first. The `isRecycled` check stops a second call from
        // recycling twice, and nulling the field makes later calls skip the block.
        super.show();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    public String getAdUnitId() {
        return Decrypter.decrypt2(new byte[]{}, 172);
    }

    @Override
    public void attachView(View view) {
        // Both stored views must already be set, so `init` has to come first. The order of the
        // `addView` calls sets the stacking: background at the bottom, then the ad view, then the
        // footer anchored bottom-right on top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.setRatio(1.6F);
        LogUtil.logDebugEvent(
                Decrypter.decrypt2(new byte[]{}, 227),
                StringDecoder.decode(new byte[]{}, 64) + 1.6F);

        setupBackground(mediaContainer, adData.getBitmap());
        // A `ConstraintLayout` is added with its own layout params. Any other view fills the
        // container and is centered.
        if (view instanceof ConstraintLayout) {
            mediaContainer.addView(view);
        } else {
            mediaContainer.addView(view, layoutParams);
        }

        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(footerLayout, infoParams);
        addHeaderViews(footerLayout);
    }

    @Override
    public boolean isReady() {
        // Always reports ready. As a side effect it makes this view fill its parent, centered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // `FIT_CENTER` keeps the aspect ratio, so any letterboxed area shows the background image
        // added beneath.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.x64);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // The background uses a separate mutable RGB_565 copy. Recycling it in `show` therefore
        // leaves the passed bitmap, still shown by `imageView`, untouched.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaContainer, coverBitmap);
        mediaContainer.addView(imageView, layoutParams);

        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(footerLayout, infoParams);
        addHeaderViews(footerLayout);
    }

    @Override
    public void trackEvent(ViewBinder binder, String event) {
        super.trackEvent(binder, event);
        // A positive value delays the close button: for example, 3000 shows it after three
        // seconds. Zero or a negative value shows it immediately. The no-argument `Handler` binds
        // to the calling thread's `Looper`, so this must run on a thread that has one, such as the
        // main thread.
        int timeoutMillis = getTimeout(adInfo);
        if (timeoutMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, timeoutMillis);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        View buttonLayout = rootView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator goes 1 → 0.8 → 1.0. The set's 1000 ms duration applies to both, and a
        // repeat count of -1 means infinite, so the pulse loops until it is cancelled through the
        // inherited `animator` field.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonLayout, StringDecoder.decode(new byte[]{}, 194), 1f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonLayout, Decrypter.decrypt2(new byte[]{}, 23), 1f, 0.8f, 1.0f);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animator = animatorSet;
        animatorSet.start();
    }

    /**
     * Must run before any code reads `rootView`. For example, style 17 selects `fap`. Style 5
     * reports an error, sets `styleType` to 16 and uses `jak`.
     */
    public final void setupLayout() {
        styleType = adInfo.getStyleType();
        switch (styleType) {
            case 16:
                layoutRes = R.layout.jak;
                break;
            case 17:
                layoutRes = R.layout.fap;
                break;
            default:
                // Any other style falls back to style 16
                styleType = 16;
                adInfo.reportError(StringDecoder.decode(new byte[]{}, 172), Decrypter.decrypt2(new byte[]{}, 73));
                layoutRes = R.layout.jak;
                break;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The layout is inflated without a parent and then attached with full width, wrapped
        // height and centered gravity.
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, null), layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 43)));
        // The lookup happens after the inflated tree is attached, because `findViewById` searches
        // this view's children.
        rootView = findViewById(R.id.b3s);
    }

    /**
     * There are three cases. With a bitmap, the image and a full-size overlay drawable are added
     * at once. Without one but with an image URL, an empty image and the overlay are added and the
     * async load fills the image later. Otherwise the layout only gets a background color. The
     * final log line runs in every case, before any async load finishes.
     */
    public final void setupBackground(AspectRatioFrameLayout layout, Bitmap bitmap) {
        if (bitmap != null) {
            layout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView brandView = new ImageView(getContext());
            brandView.setScaleType(ImageView.ScaleType.FIT_XY);
            brandView.setImageResource(R.drawable.z_p);
            layout.addView(brandView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = findImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                layout.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView brandView = new ImageView(getContext());
                brandView.setScaleType(ImageView.ScaleType.FIT_XY);
                brandView.setImageResource(R.drawable.z_p);
                layout.addView(brandView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap resource) {
                        // When `adInfo` is null at callback time, only a log is written and the
                        // views are left alone.
                        if (adInfo == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 105),
                                    Decrypter.decrypt2(new byte[]{}, 84));
                            return;
                        }

                        if (resource == null) {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 162),
                                    Decrypter.decrypt2(new byte[]{}, 228));
                            layout.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 215)));
                        } else {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 77));
                            // The loaded bitmap becomes `coverBitmap`, so `show` will recycle it.
                            coverBitmap = resource;
                            imageView.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String reason) {
                        if (adInfo == null) {
                            LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 76),
                                    Decrypter.decrypt2(new byte[]{}, 150));
                            return;
                        }

                        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 254),
                                Decrypter.decrypt2(new byte[]{}, 126) + reason);
                        layout.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 192)));
                    }
                });
            } else {
                layout.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 91)));
            }
        }

        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 244));
    }

    @Override
    public void init() {
        setupLayout();
        // The holder is built on `rootView`, which `setupLayout` has just set. It is given the ids
        // of the same views that are looked up below.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setMediaViewId(R.id.b09);
        builder.setAdvertiserViewId(R.id.chd);
        builder.setPrivacyViewId(R.id.zey);
        builder.setDescViewId(R.id.title_text);
        builder.setTitleViewId(R.id.n0t);
        adSettings = builder;

        // These lookups go through this view, so they search the whole inflated tree.
        closeButton = findViewById(R.id.r_n);
        footerLayout = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        mediaContainer = findViewById(R.id.chd);
        labelText = findViewById(R.id.n0t);
        subtitleText = findViewById(R.id.b09);

        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setId(R.id.zey);
        // `childViews` ends up with three or four entries; `titleText` is added only when the
        // layout contains it.
        childViews.add(rootView);
        childViews.add(mediaContainer);
        childViews.add(subtitleText);

        // The advertiser label uses `getClickUrl`. An empty or null value makes it `INVISIBLE`,
        // which keeps its space in the layout.
        String advertiser = !TextUtils.isEmpty(adData.getClickUrl()) ? adData.getClickUrl() : "";
        if (!TextUtils.isEmpty(advertiser)) {
            labelText.setText(advertiser);
        } else {
            labelText.setVisibility(View.INVISIBLE);
        }

        String title = adData.getTitle();
        // Both the real title and the fallback pass through `insertMarker`.
        title = !TextUtils.isEmpty(title) ? insertMarker(title) : insertMarker(StringDecoder.decode(new byte[]{}, 206));
        subtitleText.setText(title);

        if (titleText != null) {
            String description = !TextUtils.isEmpty(adData.getDescription()) ? adData.getDescription() : StringDecoder.decode(new byte[]{}, 180);
            titleText.setText(description);
            childViews.add(titleText);
        }

        setupListeners(subtitleText);
        // The close button stays hidden until `trackEvent` makes it visible.
        closeButton.setVisibility(View.INVISIBLE);
    }

    public final String insertMarker(String input) {
        // Applies only to exactly four characters in style 16. For example, "ABCD" becomes "AB",
        // then the marker, then "CD". Other lengths, empty input or style 17 come back unchanged.
        if (!TextUtils.isEmpty(input) && input.length() == 4 && styleType == 16) {
            return input.substring(0, 2) + Decrypter.decrypt2(new byte[]{}, 176) + input.substring(2);
        }
        return input;
    }

    public final void setupListeners(TextView targetView) {
        // Attaching a click listener makes this view clickable, so it consumes taps instead of
        // passing them to views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No-op listener; makes this view consume its own clicks
            }
        });

        adData.setListener(new AdViewData.AdContainer() {});

        // Stretches the `uct` view to `rootView`'s size while it is smaller in either dimension.
        // For example, with a root of 1080×1920 and content of 1080×1500, the content is set to
        // 1080×1920. Setting params triggers another layout pass, where the sizes now match and
        // the listener removes itself.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int parentWidth = rootView.getWidth();
                int parentHeight = rootView.getHeight();

                View contentView = rootView.findViewById(R.id.uct);
                ViewGroup.LayoutParams contentLayout = contentView.getLayoutParams();
                int contentWidth = contentView.getWidth();
                int contentHeight = contentView.getHeight();

                if (contentWidth < parentWidth || contentHeight < parentHeight) {
                    contentLayout.width = parentWidth;
                    contentLayout.height = parentHeight;
                    contentView.setLayoutParams(contentLayout);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Closing calls this class's `show`, which also recycles `coverBitmap`.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashAdView3.this.show();
            }
        });
    }
}
