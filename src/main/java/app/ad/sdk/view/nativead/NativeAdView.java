/*
 * Builds and sizes a native ad banner view. init picks one of seven layouts from the action's
 * device type, inflates it and reads the screen size. It then fills the title, body and action
 * texts from the ad data and registers view ids with an AdViewHolder builder. isReady later reads
 * the width and margins from the current action, clamps them to the screen, resizes the views for
 * the layout type and writes the final numbers back into the action. attachView or showBitmap then
 * stack a background layer, a cover layer and the content inside contentLayout, and the close
 * button stays invisible until trackEvent reveals it.
 */
package app.ad.sdk.view.nativead;

import app.ui.toast.DensityUtils2;
import app.image.cache.ImageLoader;
import app.assets.LogUtil;
import ad.manager.ViewBinder;
import ad.manager.AdInfo;
import app.ads.view.AdViewHolder;
import ads.banner.view.callback.AbstractAdBannerView;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget2.AspectRatioFrameLayout;
import com.yh.xszc.vivo.R;

/**
 * 原生广告视图
 * 继承 AbstractAdBannerView
 */
public class NativeAdView extends AbstractAdBannerView {

    /**
     * Shared by showBitmap (a copy) and the async loader in fillBackground; show recycles it and
     * sets it to null, so it must not be used after show.
     */
    public Bitmap backgroundBitmap;
    public ImageView iconView;
    public TextView bodyText;
    public TextView actionText;
    public TextView titleText;
    public ImageView closeButton;
    public AspectRatioFrameLayout contentLayout;
    public LinearLayout footerLayout;
    public ViewGroup rootView;

    // 屏幕尺寸
    public int screenWidth;
    /**
     * Screen pixel size captured in init; isReady clamps and centers the ad against it, and layout
     * type 1 copies it into adWidth and adHeight.
     */
    public int screenHeight;

    // 广告尺寸
    public int adWidth;
    /**
     * Final ad box in pixels, computed by isReady; adHeight starts equal to adWidth, and only
     * layout types 3 and 1 change it afterwards.
     */
    public int adHeight;
    public int leftMargin;
    public int topMargin;

    // 类型适配
    public int layoutType;
    /**
     * layoutType is a value from 0 to 6 set by selectLayout, and layoutId is the matching layout
     * resource inflated in init.
     */
    public int layoutId;

    public NativeAdView(@NonNull Context context, @NonNull app.ads.view.NativeAdView adData) {
        super(context, adData);
    }

    @Override
    public String getAdUnitId() {
        return StringDecoder.decode(new byte[]{}, 162);
    }

    @Override
    public void show() {
        // super.show runs while the bitmap is still valid, and only then is it recycled; the null
        // and isRecycled checks let repeated calls, such as a second close press, pass without
        // error.
        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 76),
                        Decrypter.decrypt2(new byte[]{}, 224) + currentAction.getSuffix());
        super.show();

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void attachView(View view) {
        // The content view spans the full width, wraps its height and is centered in
        // contentLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // Background and cover layers are added before the content view, so in the FrameLayout the
        // content draws on top of them.
        fillBackground(contentLayout, adData.getBitmap());

        // 添加内容视图
        contentLayout.addView(view, params);

        addHeaderViews(footerLayout);
    }

    @Override
    public boolean isReady() {
        try {
            // Each size comes from the current action as text parsed with Integer.parseInt; a
            // non-numeric value throws and is caught at the end, which reports an error and
            // returns false.
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 157),
                    StringDecoder.decode(new byte[]{}, 100) + currentAction.getSuffix());

            // 读取广告尺寸
            adWidth = Integer.parseInt(currentAction.normalize(Decrypter.decrypt2(new byte[]{}, 99)));
            leftMargin = Integer.parseInt(currentAction.normalize(Decrypter.decrypt2(new byte[]{}, 178)));
            topMargin = Integer.parseInt(currentAction.normalize(
                    StringDecoder.decode(new byte[]{}, 17)));

            // 边界检查 + 居中补偿
            if (adWidth + topMargin > screenHeight) {
                // 超出屏幕高度，按高度缩放
                adWidth = screenHeight - topMargin;
                // Example with a 1080x1920 screen, width 1000 and top margin 1000: 2000 exceeds
                // 1920, so adWidth becomes 920 and leftMargin becomes (1080-920)/2 = 80, centering
                // the shrunk box.
                leftMargin = (screenWidth - adWidth) / 2;
            } else if (topMargin > screenHeight) {
                // When the top margin alone lies below the screen, an error is reported,
                // mIsDismissed is set to false and no layout is applied.
                currentAction.reportError(StringDecoder.decode(new byte[]{}, 143),
                        Decrypter.decrypt2(new byte[]{}, 242), "", "");
                mIsDismissed = false;
                return false;
            }
            // The box starts square; only layout types 3 and 1 replace adHeight below.
            adHeight = adWidth;

            // These params are applied to this view near the end, and the branches below may still
            // change their size or margins before that.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;

            // 按布局类型调整
            if (layoutType > 3 && layoutType < 7) {
                // 类型4/5/6的布局调整
                ViewGroup.LayoutParams adActionValueParams = actionText.getLayoutParams();
                // Types 4 to 6 resize only the action button and the text sizes; the button's
                // current size is the fallback, which type 5 keeps for its width.
                int actionWidth = adActionValueParams.width;
                int actionHeight = adActionValueParams.height;

                // Type 4 example: adWidth 700 gives a button 300 wide and 300*4/9 = 133 high.
                if (layoutType == 4) {
                    actionWidth = adWidth * 3 / 7;
                    actionHeight = actionWidth * 4 / 9;
                } else if (layoutType == 5) {
                    // Type 5 keeps the button's current width and targets a sixth of the ad
                    // height.
                    actionHeight = adHeight / 6;
                } else if (layoutType == 6) {
                    try {
                        // The cast fails if contentLayout's parent does not give it RelativeLayout
                        // params; the exception is printed and the button sizing still goes on.
                        RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                        rparams.topMargin = adHeight / 20;
                        contentLayout.setLayoutParams(rparams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionWidth = adWidth * 3 / 7;
                    actionHeight = actionWidth * 4 / 9;
                }

                // The height is only ever lowered to the computed value, never raised, while the
                // width is always replaced.
                if (adActionValueParams.height > actionHeight) {
                    adActionValueParams.height = actionHeight;
                }
                adActionValueParams.width = actionWidth;

                // Integer math: a button 133 high gives 133*2/5 = 53, which is converted through
                // dipToPx and then used as the text size.
                float dip = DensityUtils2.dipToPx(getContext(), adActionValueParams.height * 2 / 5);
                // 按钮字号最大 18，其余文字不受此限制
                actionText.setTextSize(dip > 18 ? 18 : dip);
                actionText.setLayoutParams(adActionValueParams);
                // Body text gets the same uncapped size, and the title, if the layout has one,
                // gets five more.
                bodyText.setTextSize(dip);

                TextView tvTitle = (TextView) rootView.findViewById(R.id.title_text);
                if (tvTitle != null) {
                    tvTitle.setTextSize(dip + 5);
                }
            } else if (layoutType != 1) {
                // 类型 0/2/3 及其他的布局
                if (layoutType != 2) {
                    // Type 2 skips this block; type 3 and every other type reaching here (0, since
                    // selectLayout maps unknown values to 0) scale sizes against a 720 wide
                    // reference.
                    if (layoutType == 3) {
                        // Type 3 becomes 4:3; at adWidth 720 the title is 40px, the body 33px and
                        // the button 360 by 132 px (720*110/598, truncated).
                        adHeight = params.width * 3 / 4;
                        params.height = adHeight;
                        if (titleText != null) {
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 40) / 720);
                        }
                        if (bodyText != null) {
                            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 33) / 720);
                        }
                        if (actionText != null) {
                            ViewGroup.LayoutParams layoutParamsForAdActionValue = actionText.getLayoutParams();
                            layoutParamsForAdActionValue.width = adWidth / 2;
                            layoutParamsForAdActionValue.height = (adWidth * 110) / 598;
                            // The button text is 4/10 of the button height passed through dipToPx,
                            // computed in float so the 110/598 fraction is kept.
                            actionText.setTextSize((DensityUtils2.dipToPx(getContext(), (adWidth * 110.0f) / 598.0f) * 4) / 10);
                            actionText.setLayoutParams(layoutParamsForAdActionValue);
                        }
                        // 加载边框 GIF
                        ImageView h8 = (ImageView) rootView.findViewById(R.id.h_8);
                        Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into(h8);
                    } else {
                        if (titleText != null) {
                            // Type 0 uses a smaller 30/720 title than type 3, but the same body
                            // and button sizing.
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 30) / 720);
                        }
                        if (bodyText != null) {
                            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (adWidth * 33) / 720);
                        }
                        if (iconView != null) {
                            ViewGroup.LayoutParams adIconParams = iconView.getLayoutParams();
                            // The icon side is adWidth*54/720, so a 720 wide ad gets a square icon
                            // of 54px.
                            adIconParams.width = (adWidth * 18) * 3 / 720;
                            adIconParams.height = adIconParams.width;
                            iconView.setLayoutParams(adIconParams);
                        }
                        if (actionText != null) {
                            ViewGroup.LayoutParams adActionParams = actionText.getLayoutParams();
                            adActionParams.width = adWidth / 2;
                            adActionParams.height = (adWidth * 110) / 598;
                            actionText.setTextSize((DensityUtils2.dipToPx(getContext(), (adWidth * 110.0f) / 598.0f) * 4) / 10);
                            actionText.setLayoutParams(adActionParams);
                        }
                        // 加载边框 GIF
                        ImageView h8 = (ImageView) rootView.findViewById(R.id.h_8);
                        Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_border)).into(h8);
                    }
                }
                // 类型 2 不做调整
            } else {
                // 类型 1：全屏
                params.width = -1;
                // -1 is MATCH_PARENT; the margins and stored numbers are reset so the values
                // written to the action describe the whole screen.
                params.height = -1;
                params.topMargin = 0;
                params.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                // Only type 1 sets contentLayout's ratio to 16:9.
                contentLayout.setRatio(16.0f / 9.0f);
            }

            // 应用布局参数
            setLayoutParams(params);

            // The final width, height and margins are written back into the current action as
            // strings, after any change made for the layout type.
            currentAction.putValue(Decrypter.decrypt2(new byte[]{}, 12), adWidth + "");
            currentAction.putValue(Decrypter.decrypt2(new byte[]{}, 241), adHeight + "");
            currentAction.putValue(StringDecoder.decode(new byte[]{}, 215), leftMargin + "");
            currentAction.putValue(Decrypter.decrypt2(new byte[]{}, 106), topMargin + "");

            return true;
        } catch (Exception e) {
            // Any exception during sizing, such as a parse error or a missing view, lands here;
            // the params stay unapplied if the failure came before setLayoutParams.
            currentAction.reportError(StringDecoder.decode(new byte[]{}, 208),
                    Decrypter.decrypt2(new byte[]{}, 97), "", "");
            LogUtil.logDebugException(StringDecoder.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 116) + currentAction.getSuffix() +
                            StringDecoder.decode(new byte[]{}, 193), e);
            return false;
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView contentView = new ImageView(getContext());
        contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        contentView.setImageBitmap(bitmap);
        contentView.setId(R.id.x64);

        // Bitmaps under 150px on either side keep their own size instead of stretching to fill; a
        // 100x400 image is placed at 100x400, centered.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        if (width < 150.0f || height < 150.0f) {
            params.width = width;
            params.height = height;
        }

        // Logs the layout type and ratio; the copy made next is what backgroundBitmap holds, so
        // recycling it in show leaves the caller's bitmap untouched.
        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 207),
                Decrypter.decrypt2(new byte[]{}, 34) + layoutType +
                        Decrypter.decrypt2(new byte[]{}, 110) + contentLayout.getRatio());

        // 保存背景位图
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        // 填充背景
        fillBackground(contentLayout, backgroundBitmap);

        // 添加内容
        contentLayout.addView(contentView, params);

        addHeaderViews(footerLayout);
    }

    /**
     * 填充背景
     */
    public final void fillBackground(final AspectRatioFrameLayout mContentLayout, Bitmap mBgBitmap) {
        // There are three outcomes: a given bitmap is shown at once, otherwise an image URL is
        // loaded asynchronously, otherwise only a background color is set; in the first two the
        // z_p cover is stacked over the image.
        if (mBgBitmap != null) {
            int imgWidth = mBgBitmap.getWidth();
            int imgHeight = mBgBitmap.getHeight();

            // 使用 mBgBitmap 填充背景
            ImageView bgView = createImageView(getContext(), mBgBitmap);
            // CENTER_CROP fills the whole layout, cropping the bitmap's edges rather than leaving
            // bars.
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mContentLayout.addView(bgView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 添加 z_p 装饰层
            bgView = new ImageView(getContext());
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgView.setImageResource(R.drawable.z_p);
            mContentLayout.addView(bgView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imgUrl = findImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // The image view is added empty now so the layer order is fixed before the load
                // finishes; the callback only sets its bitmap.
                final ImageView bgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mContentLayout.addView(bgView, params);

                // 添加 z_p 装饰层
                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.z_p);
                mContentLayout.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imgUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // When currentAction is null by the time the load ends, nothing is drawn
                        // and the result is only logged.
                        if (currentAction != null) {
                            if (bitmap != null) {
                                LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 131),
                                        StringDecoder.decode(new byte[]{}, 191));
                                // The loaded bitmap is kept in backgroundBitmap, so show recycles
                                // it too.
                                backgroundBitmap = bitmap;
                                bgView.setImageBitmap(backgroundBitmap);
                            } else {
                                LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 148),
                                        StringDecoder.decode(new byte[]{}, 146));
                                // A null bitmap falls back to a solid background color, as does a
                                // failed load below.
                                mContentLayout.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 136)));
                            }
                        } else {
                            LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 170),
                                    StringDecoder.decode(new byte[]{}, 166));
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String errorMsg) {
                        if (currentAction != null) {
                            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 27),
                                    Decrypter.decrypt2(new byte[]{}, 235) + errorMsg);
                            mContentLayout.setBackgroundColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 113)));
                            return;
                        }
                        LogUtil.logDebug(Decrypter.decrypt2(new byte[]{}, 146),
                                Decrypter.decrypt2(new byte[]{}, 148));
                    }
                });
            } else {
                // With no bitmap and no URL, only a background color is set and no cover layer is
                // added.
                mContentLayout.setBackgroundColor(Color.parseColor(
                        StringDecoder.decode(new byte[]{}, 7)));
            }
        }

        LogUtil.logDebugEvent(Decrypter.decrypt2(new byte[]{}, 76),
                Decrypter.decrypt2(new byte[]{}, 65));
    }

    /**
     * 绑定监听器
     */
    public final void bindListeners() {
        // The root gets a listener whose body is empty, so taps that reach this view run no code
        // here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Pressing close calls this view's show, which runs super.show and then recycles the
        // background bitmap.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeAdView.this.show();
            }
        });

        // actionText is null in layouts that lack that view, so bindTextView is only called when
        // it exists.
        if (actionText != null) {
            bindTextView(actionText);
        }
    }

    /**
     * 跟踪事件（延迟显示关闭按钮）
     */
    @Override
    public void trackEvent(ViewBinder event, String name) {
        super.trackEvent(event, name);

        // The close button starts invisible from init; a positive timeout from getTimeout reveals
        // it after that many milliseconds, and zero or less reveals it at once.
        int timeout = getTimeout(currentAction);
        if (timeout > 0) {
            // new Handler() binds to the calling thread's Looper, so trackEvent must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, timeout);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择布局
     */
    public final void selectLayout() {
        // Device types 0 to 6 each map to one layout resource, and isReady relies on layoutType
        // matching the inflated layout.
        layoutType = currentAction.getDeviceType();

        switch (layoutType) {
            case 0:
                layoutId = R.layout.egl;
                break;
            case 1:
                layoutId = R.layout.yhj;
                break;
            case 2:
                layoutId = R.layout.h3v;
                break;
            case 3:
                layoutId = R.layout.t28;
                break;
            case 4:
                layoutId = R.layout.su_;
                break;
            case 5:
                layoutId = R.layout.y7m;
                break;
            case 6:
                layoutId = R.layout.fpf;
                break;
            default:
                // Unknown types fall back to type 0 for both the layout and layoutType, so isReady
                // uses type 0 sizing for them.
                layoutType = 0;
                layoutId = R.layout.egl;
                break;
        }
    }

    @Override
    public void init() {
        // Layout selection must come first because layoutId is inflated below; the screen size
        // read next is what isReady clamps against.
        selectLayout();

        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Decrypter.decrypt2(new byte[]{}, 63));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflating with a null parent ignores the root's own layout params; the params passed to
        // addView at the end apply instead.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);

        // closeButton and contentLayout are dereferenced later without null checks, so a layout
        // lacking either throws.
        closeButton = (ImageView) rootView.findViewById(R.id.r_n);
        contentLayout = (AspectRatioFrameLayout) rootView.findViewById(R.id.chd);
        bodyText = (TextView) rootView.findViewById(R.id.n0t);
        actionText = (TextView) rootView.findViewById(R.id.b09);
        iconView = (ImageView) rootView.findViewById(R.id.wjh);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.zey);

        View adLogo = rootView.findViewById(R.id.b3s);

        // 构建 AdViewHolder
        AdViewHolder.Builder holderBuilder = new AdViewHolder.Builder(rootView);
        // The builder records which view ids hold the advertiser content, privacy area, icon,
        // description, title and media; it is kept in adSettings so later steps add to it.
        holderBuilder.setAdvertiserViewId(R.id.chd);
        holderBuilder.setPrivacyViewId(R.id.zey);
        adSettings = holderBuilder;

        if (iconView != null) {
            holderBuilder.setIconViewId(iconView.getId());
        }

        contentLayout.setMode(1);

        // 添加可见对象
        childViews.add(adLogo);
        // Together with the logo added above, contentLayout and later actionText are collected in
        // childViews.
        childViews.add(contentLayout);

        // 加载图标
        if (iconView != null && !TextUtils.isEmpty(adData.getSubtitle())) {
            // The subtitle value is used as the icon image URL; the icon is set only if
            // currentAction is still non-null, and a failed load leaves it empty.
            loadImage(adData.getSubtitle(), new ImageLoader.ImageCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (currentAction != null) {
                        iconBitmap = bitmap;
                        iconView.setImageBitmap(iconBitmap);
                    } else {
                        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 94),
                                StringDecoder.decode(new byte[]{}, 159));
                    }
                }

                @Override
                public void onLoadFailed(String url, String errorMsg) {
                }
            });
        }

        // The texts cross over: titleText shows the description, bodyText shows the click URL
        // value or falls back to the description, and actionText shows the title.
        String description = !TextUtils.isEmpty(adData.getDescription()) ?
                adData.getDescription() : StringDecoder.decode(new byte[]{}, 44);
        String bodyTextValue = !TextUtils.isEmpty(adData.getClickUrl()) ?
                adData.getClickUrl() : "";
        String titleValue = !TextUtils.isEmpty(adData.getTitle()) ?
                adData.getTitle() : StringDecoder.decode(new byte[]{}, 145);

        if (titleText != null) {
            titleText.setText(description);
            adSettings.setDescViewId(titleText.getId());
        }
        // bodyText is made visible and registered as the title view only if one of the two values
        // is non-empty.
        if (!TextUtils.isEmpty(bodyTextValue) || !TextUtils.isEmpty(description)) {
            if (TextUtils.isEmpty(bodyTextValue)) {
                bodyTextValue = description;
            }
            if (bodyText != null) {
                bodyText.setVisibility(View.VISIBLE);
                bodyText.setText(bodyTextValue);
                adSettings.setTitleViewId(bodyText.getId());
            }
        }

        if (actionText != null) {
            childViews.add(actionText);
            actionText.setText(titleValue);
            // The action view's id is registered as the media view.
            adSettings.setMediaViewId(R.id.b09);
        }

        // INVISIBLE keeps the button's layout space while it waits for trackEvent.
        closeButton.setVisibility(View.INVISIBLE);
        bindListeners();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The inflated root fills this view and is centered.
        addView(rootView, params);
    }
}
