/*
 * Builds an ad banner that sits at the bottom of its frame. init inflates the layout, looks up the
 * title, description, link text, image container and close button, and adds a right-bottom action
 * bar. It registers view ids with an AdViewHolder builder and sizes the image container to 16:9 of
 * the preview height. The ad image then arrives through attachView, which adds an external ad
 * view, or through showBitmap, which adds a local ImageView. Each first fills imageContainer
 * through setupBackground and then calls addHeaderViews on the action bar, so init must already
 * have run. coverBitmap is shared by showBitmap, the async load callback and show(), which
 * recycles it.
 */
package ad.splash.view;

import ad.manager.AdInfo;
import ad.manager.ViewBinder;
import ads.banner.view.callback.AbstractAdBannerView;
import app.ads.view.AdViewData;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import app.assets.LogUtil;
import app.image.cache.ImageLoader;
import app.ui.toast.DensityUtils2;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.widget2.AspectRatioFrameLayout;
import com.yh.xszc.vivo.R;

/**
 * 带封面图片的广告视图，贴底显示
 */

public class CoverBannerView extends AbstractAdBannerView {

    public RelativeLayout contentLayout;
    public TextView titleText;
    public AspectRatioFrameLayout imageContainer;
    /**
     * Created in code in init rather than inflated, then anchored at the bottom right of
     * contentLayout under the id registered as the privacy view.
     */
    public LinearLayout actionBar;
    public ViewGroup rootView;

    /**
     * Banner height in dp, shared by all instances; isReady uses it for this view's height and
     * init derives the image width from it.
     */
    public static int previewHeightDp = 100;

    static {
        StringDecoder.decode(new byte[]{}, 181);
    }

    public CoverBannerView(@NonNull Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    /**
     * Holds either showBitmap's RGB_565 copy or the bitmap delivered by the URL load; show()
     * recycles it.
     */
    public Bitmap coverBitmap;
    @Override
    public void show() {
        // After the base show, the bitmap is recycled and nulled, so a repeated call, such as from
        // the close button, finds nothing to recycle.
        super.show();
        if(coverBitmap != null && !coverBitmap.isRecycled()){
            coverBitmap.recycle();
            coverBitmap = null;

        }
    }

    @Override
    public String getAdUnitId() {
        return StringDecoder.decode(new byte[]{}, 226);
    }

    @Override
    public void attachView(View gdtAdView) {
        // The background layers are added before the ad view, so the ad view, added last, draws on
        // top inside the FrameLayout.
        FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setupBackground(imageContainer,adData.getBitmap());
        imageContainer.addView(gdtAdView, matchParent);
        addHeaderViews(actionBar);
    }

    @Override
    public boolean isReady() {
        // Sets full width and a height of previewHeightDp converted by DensityUtils2.dpToPx; the
        // result is always true.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils2.dpToPx(getContext(), previewHeightDp)));
        return true;
    }


    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.x64);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        matchParent.gravity = Gravity.CENTER;
        // Only small square images keep their own size, centered: 100x100 qualifies, but 100x120
        // or 200x200 fill the container and are fit-centered.
        if (imageWidth == imageHeight && (imageWidth< 150 || imageHeight<150 )) {
            matchParent.width = imageWidth;
            matchParent.height = imageHeight;
        }
        // The mutable RGB_565 copy, not the caller's bitmap, is what gets layered underneath and
        // what show() later recycles.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(imageContainer, coverBitmap);
        imageContainer.addView(imageView, matchParent);
        addHeaderViews(actionBar);
    }

    public final void setupBackground(FrameLayout bannerView, Bitmap adBitmap) {
        // Both image branches stack the same two children: the image from createImageView, then a
        // FIT_XY overlay drawable, which draws over it because it is added later.
        if (adBitmap != null) {
            // 以广告图片作为背景，上面再叠加一层图片
            ImageView mOriginalView = createImageView(getContext(), adBitmap);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            bannerView.addView(mOriginalView, layoutParams);
            ImageView mTempImageView = new ImageView(getContext());
            mTempImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mTempImageView.setImageResource(R.drawable.z_p);
            bannerView.addView(mTempImageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // 没有图片时按地址加载图片作为背景，加载不到则使用背景色
            final String adTypeUrl = findImageUrl();
            // With a URL, the layers are added at once with an empty image, and loadImage fills
            // the lower one when it calls back.
            if (!TextUtils.isEmpty(adTypeUrl)) {
                ImageView mOriginalView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bannerView.addView(mOriginalView, layoutParams);
                ImageView mTempImageView = new ImageView(getContext());
                mTempImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mTempImageView.setImageResource(R.drawable.z_p);
                bannerView.addView(mTempImageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(adTypeUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // If currentAction is null by the time the callback runs, the views are
                        // left unchanged.
                        if (getHostInfo(CoverBannerView.this) == null) {
                            LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 58), Decrypter.decrypt2(new byte[]{}, 17));
                            return;
                        }
                        // A null bitmap is handled like a failed load: the container only gets a
                        // fallback background color.
                        if (bitmap == null) {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 243));
                            bannerView.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 74)));
                            return;
                        }
                        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 239), Decrypter.decrypt2(new byte[]{}, 246));
                        // Storing the loaded bitmap in coverBitmap means a later show() recycles
                        // it.
                        setCoverBitmap(CoverBannerView.this, bitmap);
                        mOriginalView.setImageBitmap(getCoverBitmap(CoverBannerView.this));
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        // Same guard as the success path; getHostState reads the same
                        // currentAction field.
                        if (getHostState(CoverBannerView.this) == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 90), Decrypter.decrypt2(new byte[]{}, 11));
                            return;
                        }
                        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 182) + error);
                        bannerView.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 153)));
                    }
                });
            } else {
                // Without a bitmap or URL, no image layers are added, only a background color.
                bannerView.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 3)));
            }
        }
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 152), Decrypter.decrypt2(new byte[]{}, 5));
    }

    @Override
    public void trackEvent(ViewBinder clickableViews, String eventType) {
        // After the base handling, a shake animation starts on titleText, stepping through 0, 15,
        // 0, -15 and back, repeated over each 1000 ms cycle.
        super.trackEvent(clickableViews, eventType);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator shaker = ObjectAnimator.ofFloat(titleText, StringDecoder.decode(new byte[]{}, 69),
                new float[]{0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0});
        // A repeat count of -1 equals ValueAnimator.INFINITE, so the shake runs until something
        // cancels the set kept in the inherited animator field.
        shaker.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(shaker);
        animator = animatorSet;

        animatorSet.start();
    }

    @Override
    public void bindTextView(TextView clickableView) {
        // Registers an AdContainer listener on adData; init calls this last, passing titleText.
        adData.setListener(new AdViewData.AdContainer() {

        });

    }

    @Override
    public void init() {
        // Inflated without a parent, then added bottom-aligned with wrap height, so the content
        // hugs the bottom of the height isReady sets.
        rootView= (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.c_l, null);
        FrameLayout.LayoutParams matchWrapLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        matchWrapLayoutParams.gravity = Gravity.BOTTOM;
        addView(rootView, matchWrapLayoutParams);
        contentLayout = (RelativeLayout) findViewById(R.id.b3s);
        titleText = (TextView) findViewById(R.id.b09);
        TextView descText = (TextView) findViewById(R.id.title_text);
        TextView urlText = (TextView) findViewById(R.id.n0t);
        imageContainer = (AspectRatioFrameLayout) findViewById(R.id.chd);
        ImageView closeButton = (ImageView) findViewById(R.id.r_n);
        actionBar = new LinearLayout(getContext());
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setId(R.id.zey);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(actionBar, barParams);

        // The holder builder is stored in the inherited adSettings field, mapping each role to one
        // of the ids found above.
        AdViewHolder.Builder adViewBuilder = new AdViewHolder.Builder(rootView);
        adViewBuilder.setMediaViewId(R.id.b09);
        adViewBuilder.setAdvertiserViewId(R.id.chd);
        adViewBuilder.setPrivacyViewId(R.id.zey);
        adViewBuilder.setDescViewId(R.id.title_text);
        adViewBuilder.setTitleViewId(R.id.n0t);
        adSettings = adViewBuilder;

        ViewGroup.LayoutParams imageLayoutParams = imageContainer.getLayoutParams();
        // 目标为16:9的预览比例
        imageLayoutParams.width = DensityUtils2.dpToPx(getContext(), previewHeightDp) * 16 / 9;
        imageContainer.setLayoutParams(imageLayoutParams);

        // Only these four views go into the inherited childViews list; urlText and the close
        // button are left out.
        childViews.add(contentLayout);
        childViews.add(imageContainer);
        childViews.add(titleText);
        childViews.add(descText);

        // A null or empty click URL makes urlText INVISIBLE, which, unlike GONE, keeps its space
        // in the layout.
        String adClickUrl = !TextUtils.isEmpty(adData.getClickUrl()) ? adData.getClickUrl() : "";
        if (!TextUtils.isEmpty(adClickUrl)) {
            urlText.setText(adClickUrl);
        } else {
            urlText.setVisibility(View.INVISIBLE);
        }
        String adTitle = adData.getTitle();
        if (!TextUtils.isEmpty(adTitle)) {
            titleText.setText(adTitle);
        } else {
            // A missing title or description falls back to fixed default text.
            titleText.setText(StringDecoder.decode(new byte[]{}, 77));
        }
        descText.setText(!TextUtils.isEmpty(adData.getDescription()) ? adData.getDescription() : Decrypter.decrypt2(new byte[]{}, 169));
        // Setting any listener makes this view clickable, so touches on the banner are consumed
        // here instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CoverBannerView.this.show();
            }
        });
        bindTextView(titleText);
    }

    /**
     * Static accessors let the anonymous ImageCallback in setupBackground read and write this
     * instance's fields.
     */
    public static Bitmap getCoverBitmap(CoverBannerView h) {
        return h.coverBitmap;
    }

    public static Bitmap setCoverBitmap(CoverBannerView h, Bitmap coverBitmap) {
        return h.coverBitmap = coverBitmap;
    }

    /**
     * Returns currentAction; the load callbacks treat null as a signal to skip their work.
     */
    public static AdInfo getHostInfo(CoverBannerView h) {
        return h.currentAction;
    }

    public static AdInfo getHostState(CoverBannerView h) {
        return h.currentAction;
    }

}
