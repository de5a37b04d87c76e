/*
 * Builds an ad banner container and sizes it for a native ad view or a bitmap. init builds the
 * view tree and records the layout type. The tree is either a white FrameLayout holding only an
 * aspect-ratio content frame, or an inflated layout with a panel, buttons, a touch area, a badge
 * and an icon. isReady then reads stored sizes and positions, the platform, the network name and
 * the orientation, chooses this view's layout params, and reveals extra views. It returns false
 * when placement fails. attachView and showBitmap put content into the content frame, and isReady,
 * attachView and showBitmap all rely on fields that init sets.
 */
package ad.splash.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.boot.AdSdkManager;
import app.assets.AdUtils;
import app.assets.IntPair;
import app.assets.LogUtil;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import app.ui.toast.DensityUtils2;
import app.ui.toast.ViewUtils2;
import app.web.helper.LayoutWidthHelper;
import app.config.xml.SplashConfig;
import ads.banner.view.callback.AbstractAdBannerView;
import ad.manager.AdManager2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.widget2.AspectRatioFrameLayout;
import com.yh.xszc.vivo.R;

public class BannerView extends AbstractAdBannerView {

    /**
     * Decoded once per instance and used as the tag by most debug log calls here; getTag gives the
     * anonymous listeners access to it.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 168);

    public static String getTag(BannerView view) {
        return view.tag;
    }

    /**
     * Read in init and compared against decoded constants in init, isReady and onClick. isReady's
     * fallback branch overwrites it with another constant, which changes the outcome of the check
     * in onClick.
     */
    public String layoutType;

    /**
     * These views are set only when init inflates the layout. In the programmatic branch they stay
     * null, so bindListeners skips them.
     */
    public RelativeLayout panelLayout;
    public AspectRatioFrameLayout contentLayout;
    public ViewGroup container;

    public ImageView closeButton;
    public ImageView skipButton;
    public ImageView touchArea;
    public ImageView badgeView;
    public ImageView iconView;


    public BannerView(@NonNull Context context, NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public String getAdUnitId() {
        // Reads the layout type fresh from StringUtils rather than returning the field, so it
        // never reflects the value isReady's fallback branch may assign.
        return StringUtils.getLayoutType();
    }

    @Override
    public void init() {
        layoutType = StringUtils.getLayoutType();
        FrameLayout.LayoutParams params = null;
        // One decoded layout type gets a container built in code with only the content frame.
        // Every other type inflates the layout and looks up the panel, buttons, touch area, badge
        // and icon by id.
        if (TextUtils.equals(layoutType, Decrypter.decrypt2(new byte[]{}, 190))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            contentLayout = new AspectRatioFrameLayout(getContext());
            container.addView(contentLayout);
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.t7s, null);
            panelLayout = container.findViewById(R.id.b3s);
            contentLayout = container.findViewById(R.id.chd);
            closeButton = container.findViewById(R.id.r_n);
            skipButton = container.findViewById(R.id.jz7);
            touchArea = container.findViewById(R.id.hxi);
            badgeView = container.findViewById(R.id.tj9);
            iconView = container.findViewById(R.id.ydh);
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // The id given as the advertiser view is the one the inflated layout uses for the content
        // frame. The builder is kept in the inherited adSettings field.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        builder.setAdvertiserViewId(R.id.chd);
        adSettings = builder;
        // Runs after the lookups above, because bindListeners attaches only to views that are
        // non-null at call time.
        bindListeners();
        childViews.add(panelLayout);
        childViews.add(contentLayout);

        // Centers the container at wrapped size; isReady later replaces this view's own layout
        // params.
        params.gravity = Gravity.CENTER;
        this.addView(container, params);
    }

    /**
     * Sizes the icon as a square of size dp. At 10 or below it first swaps in a RelativeLayout
     * params copy with 22-pixel top and left margins. The width and height writes then land on
     * whichever params the icon holds. With isReady's clamp, a weight of 10 takes the margin path,
     * while onClick's 20 does not.
     */
    public final void setSize(float size) {
        if (size <= 10) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconView.getLayoutParams());
            lp.setMargins(22, 22, 0, 0);
            iconView.setLayoutParams(lp);
        }
        this.iconView.getLayoutParams().width = DensityUtils2.dpToPx(AdSdkManager.getSdkInstance().getApplication(), size);
        this.iconView.getLayoutParams().height = DensityUtils2.dpToPx(AdSdkManager.getSdkInstance().getApplication(), size);
        iconView.requestLayout();
    }


    @Override
    public void attachView(View adView) {
        // Each call adds another child centered in the content frame at wrapped size, then
        // attaches the width listener to that child.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(adView, params);
        LayoutWidthHelper.attachWidthListener(adView);
    }

    /**
     * Close, skip and icon clicks all call show(), and the icon logs first. Touches on the touch
     * area are logged and consumed by returning true, so they are not dispatched to views beneath
     * it.
     */
    public final void bindListeners() {
        if (null != closeButton) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
        }
        if (null != skipButton) {
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
        }
        if (null != touchArea) {
            touchArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    LogUtil.logDebugMessage(getTag(BannerView.this), Decrypter.decrypt2(new byte[]{}, 215));
                    return true;
                }
            });
        }
        if (null != iconView) {
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logDebugMessage(getTag(BannerView.this), Decrypter.decrypt2(new byte[]{}, 150));
                    show();
                }
            });
        }
        // swallow clicks on the banner itself
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public boolean isReady() {
        // Below, getFirst is used as the horizontal screen extent and getSecond as the vertical
        // one.
        IntPair screenSize = AdUtils.getScreenSize(AdManager2.getInstance().getApplication());
        // These parses run before the try block, so a non-numeric stored value throws
        // NumberFormatException out of this method instead of returning false.
        int targetWidth = Integer.parseInt(StringUtils.readValue(StringDecoder.decode(new byte[]{}, 212)));
        int targetHeight = Integer.parseInt(StringUtils.readValue(Decrypter.decrypt2(new byte[]{}, 21)));
        int xPosition = Integer.parseInt(StringUtils.readValue(Decrypter.decrypt2(new byte[]{}, 17)));
        int yPosition = Integer.parseInt(StringUtils.readValue(Decrypter.decrypt2(new byte[]{}, 27)));
        FrameLayout.LayoutParams layoutParams;
        // Two decoded platforms get a wrapped width and all others fill the parent's width. The
        // second layout type discards these params.
        if (StringUtils.getPlatform().equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 140))
                || StringUtils.getPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 25))) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        LogUtil.logDebugEvent(tag, StringDecoder.decode(new byte[]{}, 108) + StringUtils.getSdkVersion());

        try {
            String networkName = "";
            if (!TextUtils.isEmpty(StringUtils.getNetworkName())) {
                networkName = StringUtils.getNetworkName().toLowerCase();
            }

            // First layout type: full height with a decoded background color, unless the platform
            // matches one of two values, which wraps and centers instead. The network steps below
            // touch inflated-only views, so a null one throws and is caught below.
            if (layoutType.equals(Decrypter.decrypt2(new byte[]{}, 125))) {
                int padding_ = DensityUtils2.dpToPx(getContext(), 10);
                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 31) + StringUtils.getPlatform());
                if (!StringUtils.getPlatform().equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 70))
                        && !StringUtils.getPlatform().equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 228))
                ) {
                    this.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 225)));
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                }

                // For this network the panel becomes a square as wide as the screen, e.g. 1080 by
                // 1080.
                if (networkName.equals(StringDecoder.decode(new byte[]{}, 87))) {
                    ViewGroup.LayoutParams panelParams = panelLayout.getLayoutParams();
                    panelParams.width = screenSize.getFirst();
                    panelParams.height = screenSize.getFirst();
                    panelLayout.setLayoutParams(panelParams);
                }

                String deviceBrand = StringUtils.getDeviceInfo();
                int orientation = AdSdkManager.getSdkInstance().getActivity().getResources().getConfiguration().orientation;

                if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, 133))
                        && deviceBrand.contains(StringDecoder.decode(new byte[]{}, 159))
                        && orientation == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    // Width is three quarters of the screen and height three quarters of that,
                    // using integer division: 1080 gives 810, then 607.
                    ViewGroup.LayoutParams panelParams = panelLayout.getLayoutParams();
                    panelParams.width = screenSize.getFirst() * 3 / 4;
                    panelParams.height = panelParams.width * 3 / 4;
                    panelLayout.setLayoutParams(panelParams);
                }

                if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, 79)) ||
                        TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, 244)) ||
                        TextUtils.equals(networkName, Decrypter.decrypt2(new byte[]{}, 27))
                ) {
                    panelLayout.setPadding(padding_, padding_, padding_, padding_);
                    panelLayout.setBackgroundResource(R.drawable.h7l);

                    // Mode 0 shows only the skip button; any other mode shows the view with id vae
                    // and the close button.
                    int mode = SplashConfig.getInstance().getDisplayMode();
                    if (mode == 0) {
                        skipButton.setVisibility(View.VISIBLE);
                    } else {
                        container.findViewById(R.id.vae).setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, 167))) {
                    int touchWeight = StringUtils.readInt(Decrypter.decrypt2(new byte[]{}, 210));
                    LogUtil.logDebugMessage(getTag(BannerView.this), StringDecoder.decode(new byte[]{}, 144) + touchWeight);
                    if (touchWeight > 0) {
                        touchArea.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.VISIBLE);
                        // Clamps the weight to 10..20 before sizing the icon: 25 becomes 20, 5
                        // becomes 10, 15 stays 15. A zero or negative weight leaves these views as
                        // the layout defines them.
                        touchWeight = touchWeight >= 20 ? 20 : (touchWeight < 10 ? 10 : touchWeight);
                        setSize(touchWeight);
                    }
                }
            } else if (layoutType.equals(StringDecoder.decode(new byte[]{}, 176))) {
                // Replaces the platform-based params with full width, centered.
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else {
                // Fallback branch: the layout type is overwritten, and the stored rectangle is
                // placed by margins.
                layoutType = Decrypter.decrypt2(new byte[]{}, 241);
                // If the rectangle starts on screen but runs past the bottom, the width (not the
                // height) is cut to the space left and x recenters it. Screen 1080 by 2000, y
                // 1800, height 400 gives width 200 and x (1080 - 200) / 2 = 440, with height still
                // 400. A y below the screen logs an event and fails before anything is applied.
                if (yPosition <= screenSize.getSecond() && yPosition + targetHeight > screenSize.getSecond()) {
                    targetWidth = screenSize.getSecond() - yPosition;
                    xPosition = (screenSize.getFirst() - targetWidth) / 2;
                } else if (yPosition > screenSize.getSecond()) {
                    StringUtils.logEvent(StringDecoder.decode(new byte[]{}, 194), Decrypter.decrypt2(new byte[]{}, 126), "", "");
                    return false;
                }
                // For this network the width has a 240 dp minimum, and the height is then set
                // equal to the width.
                if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, 188))
                        && targetWidth < DensityUtils2.dpToPx(AdSdkManager.getSdkInstance().getContext(), 240)) {
                    targetWidth = DensityUtils2.dpToPx(AdSdkManager.getSdkInstance().getContext(), 240);
                    targetHeight = targetWidth;
                }

                layoutParams.width = targetWidth;
                layoutParams.height = targetHeight;
                layoutParams.topMargin = yPosition;
                layoutParams.leftMargin = xPosition;

                // Height becomes 90% of the width, truncated (600 gives 540), and the container's
                // params take the same height in place of the wrapped value from init.
                if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, 70))) {
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) container.getLayoutParams();
                    layoutParams.height = (int) (targetWidth * 0.9);
                    params2.height = layoutParams.height;
                    container.setLayoutParams(params2);
                }

                // Saves the width and height after clamping and the minimum, so targetHeight is
                // stored rather than the 90% height applied above.
                StringUtils.saveValue(Decrypter.decrypt2(new byte[]{}, 36), targetWidth + "");
                StringUtils.saveValue(Decrypter.decrypt2(new byte[]{}, 203), targetHeight + "");
                StringUtils.saveValue(StringDecoder.decode(new byte[]{}, 78), xPosition + "");
                StringUtils.saveValue(StringDecoder.decode(new byte[]{}, 190), yPosition + "");

                if (TextUtils.equals(networkName, StringDecoder.decode(new byte[]{}, 99)) ||
                        TextUtils.equals(networkName, Decrypter.decrypt2(new byte[]{}, 179))
                ) {
                    int padding = DensityUtils2.dpToPx(getContext(), 5);
                    panelLayout.setPadding(padding, padding, padding, padding);
                    panelLayout.setBackgroundResource(R.drawable.h7l);
                    skipButton.setVisibility(View.VISIBLE);
                }

                // Portrait gives the content frame full width, a 1:1 ratio and mode 0. Landscape
                // only sets full width and keeps the frame's previous ratio and mode.
                ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                if (!ViewUtils2.isLandscape(AdSdkManager.getSdkInstance().getActivity())) {
                    contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentLayout.setRatio(1);
                    contentLayout.setMode(0);
                } else {
                    contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                contentLayout.setLayoutParams(contentParams);
            }

            // All three branches reach this when nothing threw; the chosen params go on this view
            // itself.
            this.setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {

            // Any exception in the try, such as a null view in the programmatic layout, is logged
            // as an event and a debug exception, and the method reports not ready.
            StringUtils.logEvent(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 124), "", "");
            LogUtil.logDebugException(tag, StringDecoder.decode(new byte[]{}, 67) + StringUtils.getSdkVersion() + Decrypter.decrypt2(new byte[]{}, 205), e);
        }
        return false;
    }

    /**
     * 显示图片
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        // Each call adds a new FIT_CENTER image, centered at full width, over any children already
        // in the content frame; earlier ones stay.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.addView(image, params);

    }

    @Override
    public void onClick() {
        // After the inherited handling, a matching network plus a matching layout type sets the
        // icon to the 20 dp maximum. The layout type tested may be the value isReady's fallback
        // branch assigned.
        super.onClick();
        String networkName_ = "";
        if (!TextUtils.isEmpty(StringUtils.getNetworkName())) {
            networkName_ = StringUtils.getNetworkName().toLowerCase();
        }

        if (TextUtils.equals(networkName_, Decrypter.decrypt2(new byte[]{}, 113)) && Decrypter.decrypt2(new byte[]{}, 64).equals(layoutType)) {
            LogUtil.logDebugMessage(getTag(BannerView.this), Decrypter.decrypt2(new byte[]{}, 176));
            setSize(20);
        }
    }
}
