/*
 * Shows a native ad in a framed area over an animated background image, sized for the current
 * screen type. init inflates the layout and must run before isReady, which reads the close button
 * and background image that init assigns. isReady makes this view six times as wide as it is high
 * and widens a shared ad container that is narrower, keeping the old width in savedWidth. show
 * writes that width back before handing off to the parent.
 */
package ad.splash.view;

import app.util.codec.StringDecoder;
import ad.manager.AdManager2;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import ads.banner.view.callback.AbstractAdBannerView;
import app.ui.toast.DensityUtils2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget2.AspectRatioFrameLayout;
import com.yh.xszc.vivo.R;

/**
 * 支持gif图标的原生广告
 */
public class GifNativeAdView extends AbstractAdBannerView {
    public View rootView;
    public AspectRatioFrameLayout nativeView;
    public ImageView closeButton;
    public ImageView gifImage;
    /**
     * Container width from before isReady widened it; the int default 0 means no width was
     * recorded, so show leaves the container alone.
     */
    public int savedWidth;

    public GifNativeAdView(@NonNull Context context, NativeAdView superAdView) {
        super(context, superAdView);
    }

    @Override
    public void show() {
        ViewGroup customAdContainer = AdManager2.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 77));
        // The container may be absent, in which case only the parent show runs.
        if (customAdContainer != null && savedWidth != 0) {
            ViewGroup.LayoutParams params = customAdContainer.getLayoutParams();
            params.width = savedWidth;
            customAdContainer.setLayoutParams(params);
        }
        super.show();
    }

    @Override
    public String getAdUnitId() {
        return StringDecoder.decode(new byte[]{}, 0);
    }

    @Override
    public void attachView(View view) {
        // Ad content is stretched to fill nativeView in both directions.
        nativeView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isReady() {
        // Height starts at 50dp and width is always six times height, so 300dp by default; type 7
        // gives 80dp by 480dp with a close button a quarter as high (20dp), type 8 gives 100dp by
        // 600dp with one a fifth as high (also 20dp), and other types keep the inflated close
        // size.
        int screenType = StringUtils.getScreenType();
        int height = DensityUtils2.dp2px(getContext(), 50f);
        ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
        if (screenType == 7) {
            height = DensityUtils2.dp2px(getContext(), 80f);
            closeParams.height = height / 4;
            closeButton.setLayoutParams(closeParams);
        } else if (screenType == 8) {
            height = DensityUtils2.dp2px(getContext(), 100f);
            closeParams.height = height / 5;
            closeButton.setLayoutParams(closeParams);
        }
        int width = height * 6;
        // The same size goes to this view, centred horizontally, and to the background image so
        // both cover one area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
        ViewGroup.LayoutParams layoutParams = gifImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        gifImage.setLayoutParams(layoutParams);

        // 适配宽度不够问题
        ViewGroup customAdContainer = AdManager2.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 109));
        if (customAdContainer != null) {
            ViewGroup.LayoutParams customAdContainerParams = customAdContainer.getLayoutParams();
            // Only widens, never narrows; when the container is already wide enough savedWidth
            // keeps its previous value.
            if (width > customAdContainerParams.width) {
                savedWidth = customAdContainerParams.width;
                customAdContainerParams.width = width;
                customAdContainer.setLayoutParams(customAdContainerParams);
            }
        }
        return true;
    }

    @Override
    public void showBitmap(Bitmap iconBitmap) {
        // Each call adds another ImageView above earlier children, matching the frame's height and
        // wrapping its own width.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(iconBitmap);
        nativeView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void init() {
        // Inflating with no parent drops the root's layout attributes; addView then attaches it
        // with this view's default parameters.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gif_native_ad, null);
        addView(rootView);
        nativeView = rootView.findViewById(R.id.native_container);
        closeButton = rootView.findViewById(R.id.close_button);
        LinearLayout logoContainer = rootView.findViewById(R.id.logo_container);
        gifImage = rootView.findViewById(R.id.gif_image);
        // The builder marks the native frame as the advertiser area and the logo row as the
        // privacy area, and is kept in the inherited adSettings.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setAdvertiserViewId(R.id.native_container);
        builder.setPrivacyViewId(R.id.logo_container);
        adSettings = builder;
        // init view
        nativeView.setRatio(1.6f);
        nativeView.setMode(0);
        // Glide loads the background drawable so an animated image can play in gifImage.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifImage);
        addHeaderViews(logoContainer);
        childViews.add(rootView);
        childViews.add(nativeView);
        // init listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }
}
