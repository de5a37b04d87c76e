/*
 * A frame for a single ad that sets itself to full width, wrapped height and centred when asked if
 * it is ready. It then holds either a view passed to attachView or an ImageView built from a
 * bitmap, and it lists itself as its only child view when built.
 */
package ad.splash.view;

import app.ads.view.NativeAdView;
import ads.banner.view.callback.AbstractAdBannerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The view of an embedded ad: the ad network's own view, or the ad's image, filling a plain frame. */
public class JsonTemplateView extends AbstractAdBannerView {

    public JsonTemplateView(Context context, NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public void init() {
        // init is called from the superclass constructor, after that class's childViews list
        // already exists.
        childViews.add(this);
    }

    @Override
    public boolean isReady() {
        // Always returns true; setting these layout params is the whole of the readiness step.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return true;
    }

    @Override
    public void attachView(View view) {
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = createImageView(getContext(), bitmap);
        // FIT_CENTER keeps the image's aspect ratio inside the full-width frame.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public String getAdUnitId() {
        // Gives an empty name once the superclass's show has cleared adInfo, or when no ad was
        // given.
        return adInfo != null ? adInfo.getAdKey() : "";
    }
}
