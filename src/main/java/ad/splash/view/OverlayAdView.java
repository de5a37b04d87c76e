package ad.splash.view;

import app.ads.common.util.assets.AssetHelper;
import app.assets.LogUtil;
import app.assets.SettingsStore;
import app.image.cache.ImageLoader;
import app.ui.toast.DensityUtils2;
import ad.manager.AdInfo;
import ad.manager.ViewBinder;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import ads.banner.view.callback.AbstractAdBannerView;
import app.ads.render.view.config.RateConfig;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.widget2.AspectRatioFrameLayout;
import com.yh.xszc.vivo.R;
import com.action.AdActionView;

import java.util.List;
import java.util.Random;

public class OverlayAdView extends AbstractAdBannerView {
    public int preDrawCount = 0;
    public int orientationMode; // 0横向 1纵向
    public TextView titleView;
    public TextView subtitleView;
    public AspectRatioFrameLayout mediaContainer;
    public TextView ctaView;
    public View closeButton;
    public FrameLayout overlayFrame;
    public LinearLayout headerLayout;

    public int topMarginPx;
    public int screenWidth;//px
    public int screenHeight;
    public View animatedView; // 执行动画的view
    public View rootView;
    public int layoutType;//布局方式
    public int layoutResId;

    public OverlayAdView(@NonNull Context context, @NonNull NativeAdView adInfo) {
        super(context, adInfo);
    }

    @Override
    public boolean isReady() {
        String param = StringUtils.getSystemProperty(StringDecoder.decode(new byte[]{}, 155));
        if (!TextUtils.isEmpty(param)) {
            topMarginPx = Integer.parseInt(StringUtils.getSystemProperty(Decrypter.decrypt2(new byte[]{}, 14)));
        }
        FrameLayout.LayoutParams lp;
        if (!StringUtils.getManufacturer().equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 104))
                && !StringUtils.getManufacturer().equalsIgnoreCase(Decrypter.decrypt2(new byte[]{}, 4))) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.CENTER;
        if (getChildCount() == 1 && topMarginPx > 0) {
            LayoutParams layoutParams = (LayoutParams) getChildAt(0).getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = topMarginPx;
        }
        this.setLayoutParams(lp);
        return true;
    }

    @Override
    public String getAdUnitId() {
        return Decrypter.decrypt2(new byte[]{}, 207);
    }

    public List<View> getChildViews() {
        return childViews;
    }

    @Override
    public void attachView(View targetView) {
        LayoutParams layoutParamsMedia;
        layoutParamsMedia = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParamsMedia.gravity = Gravity.CENTER;

        float ratio = 1.6f;
        mediaContainer.setRatio(ratio);
        LogUtil.logDebugEvent(
                StringDecoder.decode(new byte[]{}, 229),
                Decrypter.decrypt2(new byte[]{}, 234) + ratio);
        setupMediaContent(mediaContainer, adData.getBitmap());
        mediaContainer.addView(targetView, layoutParamsMedia);

        //广告的标识
        LayoutParams lp1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(headerLayout, lp1);
        addHeaderViews(headerLayout);

        if (layoutType == 15) {
            adjustLayoutMargins(mediaContainer);
        }
    }

    /**
     * 调整蒙版层的布局位置
     */
    public final void adjustLayoutMargins(AspectRatioFrameLayout mediaContainer) {
        //1.蒙板层的margin增加偏移量
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
        int topOffsetDp = 44;
        rlp.topMargin += DensityUtils2.dpToPx(getContext(), topOffsetDp);
        mediaContainer.setLayoutParams(rlp);

        //2.气泡的高度和标题的高度恢复
        RelativeLayout bubbleContainer = (RelativeLayout) rootView.findViewById(R.id.xih);
        LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) bubbleContainer.getLayoutParams();
        llp1.height = LayoutParams.WRAP_CONTENT;
        llp1.weight = 0f;
        bubbleContainer.setLayoutParams(llp1);

        RelativeLayout centerView = (RelativeLayout) rootView.findViewById(R.id.iha);
        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) centerView.getLayoutParams();
        llp2.height = LayoutParams.MATCH_PARENT;
        centerView.setLayoutParams(llp2);
    }

    /**
     * 设置显示的媒体内容
     */
    public final void setupMediaContent(final AspectRatioFrameLayout mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float ratio = width / (float) height;

            if (orientationMode == 1) {
                if (layoutType >= 9 && layoutType <= 17) {
                    mediaContainer.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    ImageView pView = new ImageView(getContext());
                    pView.setScaleType(ImageView.ScaleType.FIT_XY);
                    pView.setImageResource(R.drawable.z_p);
                    mediaContainer.addView(pView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                } else if (ratio < 1.6666666f || width < 150 || height < 150) {
                    LogUtil.logDebugEvent(
                            StringDecoder.decode(new byte[]{}, 132),
                            StringDecoder.decode(new byte[]{}, 80) + 1.6666666f);
                    mediaContainer.setRatio(1.6666666f);
                    ImageView imageView = createImageView(getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mediaContainer.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));

                    //add p
                    ImageView pView = new ImageView(getContext());
                    pView.setScaleType(ImageView.ScaleType.FIT_XY);
                    pView.setImageResource(R.drawable.z_p);
                    mediaContainer.addView(pView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
            } else {
                mediaContainer.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                ImageView pView = new ImageView(getContext());
                pView.setScaleType(ImageView.ScaleType.FIT_XY);
                pView.setImageResource(R.drawable.z_p);
                mediaContainer.addView(pView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        } else {
            String imageUrl = findImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaContainer.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

                ImageView pView = new ImageView(getContext());
                pView.setScaleType(ImageView.ScaleType.FIT_XY);
                pView.setImageResource(R.drawable.z_p);
                mediaContainer.addView(pView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (currentAction == null) {
                            LogUtil.logDebug(
                                    Decrypter.decrypt2(new byte[]{}, 96),
                                    Decrypter.decrypt2(new byte[]{}, 248));
                            return;
                        }
                        if (bitmap == null) {
                            // 加载失败
                            LogUtil.logDebugEvent(
                                    Decrypter.decrypt2(new byte[]{}, 190),
                                    StringDecoder.decode(new byte[]{}, 170));
                            mediaContainer.setBackgroundColor(Color.parseColor(
                                    StringDecoder.decode(new byte[]{}, 206)));
                        } else {
                            LogUtil.logDebugEvent(
                                    StringDecoder.decode(new byte[]{}, 234),
                                    Decrypter.decrypt2(new byte[]{}, 2));
                            adData.setBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (currentAction == null) {
                            LogUtil.logDebug(
                                    Decrypter.decrypt2(new byte[]{}, 177),
                                    Decrypter.decrypt2(new byte[]{}, 126));
                            return;
                        }
                        LogUtil.logDebugEvent(
                                Decrypter.decrypt2(new byte[]{}, 108),
                                Decrypter.decrypt2(new byte[]{}, 178) + error);
                        mediaContainer.setBackgroundColor(Color.parseColor(
                                StringDecoder.decode(new byte[]{}, 225)));
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(
                        Decrypter.decrypt2(new byte[]{}, 84)));
            }
        }
        LogUtil.logDebugEvent(
                Decrypter.decrypt2(new byte[]{}, 210),
                Decrypter.decrypt2(new byte[]{}, 237));
    }

    public final void adjustForScreen(final AspectRatioFrameLayout mediaContainer, LayoutParams lp) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Decrypter.decrypt2(new byte[]{}, 60));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (screenWidth > screenHeight) {//横屏
            LogUtil.logDebugEvent(
                    Decrypter.decrypt2(new byte[]{}, 128),
                    StringDecoder.decode(new byte[]{}, 27));
            orientationMode = 0;
            ViewGroup.LayoutParams pLp = mediaContainer.getLayoutParams();
            pLp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mediaContainer.setLayoutParams(pLp);
        } else {//竖屏
            LogUtil.logDebugEvent(
                    Decrypter.decrypt2(new byte[]{}, 168),
                    Decrypter.decrypt2(new byte[]{}, 80));
            orientationMode = 1;
        }
        mediaContainer.setMode(orientationMode);

        if (orientationMode == 0) {//横屏
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.MATCH_PARENT;

            LogUtil.logDebugEvent(
                    StringDecoder.decode(new byte[]{}, 40),
                    Decrypter.decrypt2(new byte[]{}, 207));
            preDrawCount = 0;
            if (layoutType == 2 || layoutType == 5) {
                View mediaParentView = rootView.findViewById(R.id.fjq);
                if (mediaParentView != null) {
                    ViewGroup.LayoutParams layoutParams = mediaParentView.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    mediaParentView.setLayoutParams(layoutParams);
                }
            }
            // 前两次绘制前根据媒体区域的实际尺寸调整动画view的宽度
            mediaContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        mediaContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams animLayoutParams = animatedView.getLayoutParams();

                    if (animLayoutParams != null) {
                        int leftPadding = animatedView.getPaddingLeft();
                        int rightPadding = animatedView.getPaddingRight();
                        int newWidth;

                        if (layoutType >= 9 && layoutType <= 17) {
                            newWidth = mediaContainer.getWidth() + leftPadding + rightPadding
                                    + DensityUtils2.dpToPx(getContext(), 10) * 2;
                        } else {
                            newWidth = mediaContainer.getWidth() + leftPadding + rightPadding;
                        }
                        int maxWidth = rootView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams pLayoutParams = mediaContainer.getLayoutParams();
                        LogUtil.logDebugEvent(
                                StringDecoder.decode(new byte[]{}, 228),
                                StringDecoder.decode(new byte[]{}, 242) + newWidth
                                        + StringDecoder.decode(new byte[]{}, 168)
                                        + mediaContainer.getHeight()
                                        + StringDecoder.decode(new byte[]{}, 117) + mediaContainer.getRatio());
                        LogUtil.logDebugEvent(
                                Decrypter.decrypt2(new byte[]{}, 53),
                                Decrypter.decrypt2(new byte[]{}, 48) + newWidth + Decrypter.decrypt2(new byte[]{}, 135)
                                        + maxWidth);
                        if (newWidth < maxWidth) {
                            if (layoutType >= 9 && layoutType <= 17) {
                                int targetWidth = maxWidth - leftPadding - rightPadding
                                        - DensityUtils2.dpToPx(getContext(), 10) * 2;
                                pLayoutParams.width = targetWidth;
                            } else {
                                pLayoutParams.width = maxWidth - leftPadding - rightPadding;
                            }

                            LogUtil.logDebugEvent(
                                    Decrypter.decrypt2(new byte[]{}, 118),
                                    Decrypter.decrypt2(new byte[]{}, 119)
                                            + pLayoutParams.width);
                            mediaContainer.setRatio(pLayoutParams.width / (float) mediaContainer.getHeight());
                            mediaContainer.setLayoutParams(pLayoutParams);
                            newWidth = maxWidth;
                        } else {
                            float pRatio = mediaContainer.getWidth() / (float) mediaContainer.getHeight();
                            if (mediaContainer.getRatio() != 0 && (pRatio > mediaContainer.getRatio() + 1
                                    || pRatio < mediaContainer.getRatio() - 1)) {
                                Log.d(
                                        Decrypter.decrypt2(new byte[]{}, 237),
                                        StringDecoder.decode(new byte[]{}, 97) + mediaContainer.getRatio());
                                pLayoutParams.width = (int) (mediaContainer.getHeight() * mediaContainer.getRatio());
                                mediaContainer.setRatio(0);
                                mediaContainer.setLayoutParams(pLayoutParams);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding + DensityUtils2.dpToPx(getContext(), 10) * 2;
                                } else {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding;
                                }
                            } else if (mediaContainer.getRatio() == 0) {
                                Log.d(
                                        StringDecoder.decode(new byte[]{}, 141),
                                        StringDecoder.decode(new byte[]{}, 104) + mediaContainer.getRatio());
                                pLayoutParams.width = (int) (mediaContainer.getHeight() * 1.6);
                                mediaContainer.setRatio(1.6f);
                                mediaContainer.setLayoutParams(pLayoutParams);
                                Log.d(
                                        StringDecoder.decode(new byte[]{}, 183),
                                        StringDecoder.decode(new byte[]{}, 227)
                                                + pLayoutParams.width + Decrypter.decrypt2(new byte[]{}, 2) + pLayoutParams.height);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding + DensityUtils2.dpToPx(getContext(), 10) * 2;
                                } else {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding;
                                }
                            } else if (mediaContainer.getRatio() == 0) {
                                LogUtil.logDebugMessage(
                                        StringDecoder.decode(new byte[]{}, 41),
                                        StringDecoder.decode(new byte[]{}, 208) + mediaContainer.getRatio());
                                pLayoutParams.width = (int) (mediaContainer.getHeight() * 1.6);
                                mediaContainer.setRatio(1.6f);
                                mediaContainer.setLayoutParams(pLayoutParams);
                                LogUtil.logDebugMessage(
                                        StringDecoder.decode(new byte[]{}, 108),
                                        StringDecoder.decode(new byte[]{}, 174)
                                                + pLayoutParams.width + Decrypter.decrypt2(new byte[]{}, 89) + pLayoutParams.height);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding + DensityUtils2.dpToPx(getContext(), 10) * 2;
                                } else {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding;
                                }
                            } else if (mediaContainer.getRatio() == 0) {
                                LogUtil.logDebugMessage(
                                        StringDecoder.decode(new byte[]{}, 196),
                                        Decrypter.decrypt2(new byte[]{}, 39) + mediaContainer.getRatio());
                                pLayoutParams.width = (int) (mediaContainer.getHeight() * 1.6);
                                mediaContainer.setRatio(1.6f);
                                mediaContainer.setLayoutParams(pLayoutParams);
                                LogUtil.logDebugMessage(
                                        StringDecoder.decode(new byte[]{}, 160),
                                        StringDecoder.decode(new byte[]{}, 255)
                                                + pLayoutParams.width + Decrypter.decrypt2(new byte[]{}, 9) + pLayoutParams.height);
                                if (layoutType >= 9 && layoutType <= 17) {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding + DensityUtils2.dpToPx(getContext(), 10) * 2;
                                } else {
                                    newWidth = pLayoutParams.width + leftPadding + rightPadding;
                                }
                            }
                        }
                        animLayoutParams.width = newWidth;
                        animLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        animatedView.setLayoutParams(animLayoutParams);
                    }
                    preDrawCount++;
                    return false;
                }
            });
        }

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.x64);
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        LayoutParams iLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iLP.gravity = Gravity.CENTER;
        if (bWidth == bHeight && (bWidth < 150 || bHeight < 150)) {
            iLP.width = bWidth;
            iLP.height = bHeight;
        }

        if (layoutType >= 9 && layoutType <= 17) {
            if (layoutType == 15) {
                int marginTopAndBottom = DensityUtils2.dpToPx(getContext(), 4);
                int margainStartAndEnd = DensityUtils2.dpToPx(getContext(), 2);
                imageView.setPadding(margainStartAndEnd, marginTopAndBottom, margainStartAndEnd, marginTopAndBottom);
                imageView.setBackgroundResource(R.drawable.nsg);
            }
        } else {
            float ratio = bWidth / (float) bHeight;
            if (ratio == 0) {
                mediaContainer.setRatio(1.6f);
            } else {
                mediaContainer.setRatio(ratio);
            }
        }

        LogUtil.logDebugEvent(
                StringDecoder.decode(new byte[]{}, 102),
                StringDecoder.decode(new byte[]{}, 189) + layoutType
                        + Decrypter.decrypt2(new byte[]{}, 27) + mediaContainer.getRatio());

        if (layoutType != 15) {
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adData.setBitmap(bitmap);

            setupMediaContent(mediaContainer, bitmap);
        }
        mediaContainer.addView(imageView, iLP);
        //广告的标识
        LayoutParams lp1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(headerLayout, lp1);
        addHeaderViews(headerLayout);
    }

    @Override
    public void reset(int resetType) {
        super.reset(resetType);
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            int times = SettingsStore.getInt(Decrypter.decrypt2(new byte[]{}, 86), 0) + 1;
            SettingsStore.putInt(StringDecoder.decode(new byte[]{}, 245), times);
            LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 8),
                    Decrypter.decrypt2(new byte[]{}, 251) + times);

            if (layoutType == 19 || layoutType == 20 || layoutType == 21) {
                int size = DensityUtils2.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams cLayoutParams = closeButton.getLayoutParams();
                cLayoutParams.width = size;
                cLayoutParams.height = size;
                closeButton.setLayoutParams(cLayoutParams);

                LogUtil.logDebugEvent(
                        Decrypter.decrypt2(new byte[]{}, 83),
                        StringDecoder.decode(new byte[]{}, 91));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void trackEvent(ViewBinder viewBinder, String ctaText) {
        super.trackEvent(viewBinder, ctaText);
        int timeout = getTimeout(currentAction);
        if (timeout > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayFrame != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, timeout);
        } else {
            //show close button
            if (overlayFrame != null)
                overlayFrame.setVisibility(View.VISIBLE);
        }

        if (layoutType == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.b3s),
                    Decrypter.decrypt2(new byte[]{}, 110), new float[]{screenHeight, 0});
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaView,
                    StringDecoder.decode(new byte[]{}, 61), new float[]{1, 0.8f, 1});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaView,
                    StringDecoder.decode(new byte[]{}, 70), new float[]{1, 0.8f, 1});
            scaleX.setRepeatCount(-1);
            scaleY.setRepeatCount(-1);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleX).with(scaleY);
            animator = animatorSet;
            animator.start();
        }
    }

    public final void updateShowCount() {
        int realCount = SettingsStore.getInt(StringDecoder.decode(new byte[]{}, 207), 0);
        int setCount = SettingsStore.getInt(Decrypter.decrypt2(new byte[]{}, 213), 0);
        boolean show;
        int startPercent = 0;
        if (realCount <= setCount) {
            realCount++;
            SettingsStore.putInt(Decrypter.decrypt2(new byte[]{}, 63), startPercent);
        } else {
            // 超过设定次数后，阈值随展示次数按比例增加
            realCount += 1;
            startPercent = RateConfig.getRate() * realCount - setCount * 100;
        }
        SettingsStore.putInt(Decrypter.decrypt2(new byte[]{}, 141), realCount);
        int random = new Random().nextInt(100);
        show = random >= startPercent;
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 197),
                Decrypter.decrypt2(new byte[]{}, 123) + realCount
                        + Decrypter.decrypt2(new byte[]{}, 244) + setCount
                        + Decrypter.decrypt2(new byte[]{}, 36)
                        + startPercent
                        + StringDecoder.decode(new byte[]{}, 205) + random
                        + Decrypter.decrypt2(new byte[]{}, 240));
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[]{}, 211),
                StringDecoder.decode(new byte[]{}, 67) + RateConfig.getRate() + StringDecoder.decode(new byte[]{}, 12) + show + StringDecoder.decode(new byte[]{}, 60));

        if (show) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionResolver != null) {
                        int action = actionResolver.resolveAction(currentAction);
                        if (action == 1) {
                            reset(0);
                        } else {
                            show();
                        }
                    } else {
                        show();
                    }
                }
            });
        } else {
            // 关闭按钮作为广告的点击区域
            childViews.add(closeButton);
        }
        bindTextView(ctaView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public final void adjustCloseButtonSize() {
        int size;
        if (layoutType == 19) {
            size = DensityUtils2.dpToPx(getContext(), 11);
            LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 212),
                    StringDecoder.decode(new byte[]{}, 127));
        } else if (layoutType == 20 || layoutType == 23) {
            size = DensityUtils2.dpToPx(getContext(), 15);
            LogUtil.logDebugEvent(
                    Decrypter.decrypt2(new byte[]{}, 44),
                    Decrypter.decrypt2(new byte[]{}, 214));
        } else if (layoutType == 21) {
            size = DensityUtils2.dpToPx(getContext(), 20);
            LogUtil.logDebugEvent(
                    StringDecoder.decode(new byte[]{}, 100),
                    StringDecoder.decode(new byte[]{}, 131));
        } else if (layoutType == 22) {
            size = DensityUtils2.dpToPx(getContext(), 10);
            LogUtil.logDebugEvent(
                    StringDecoder.decode(new byte[]{}, 140),
                    StringDecoder.decode(new byte[]{}, 18));
        } else if (layoutType == 32) {
            size = DensityUtils2.dpToPx(getContext(), 32);
            LogUtil.logDebugEvent(
                    Decrypter.decrypt2(new byte[]{}, 67),
                    StringDecoder.decode(new byte[]{}, 235));
        } else {
            LogUtil.logDebugEvent(
                    StringDecoder.decode(new byte[]{}, 7),
                    StringDecoder.decode(new byte[]{}, 46));
            size = 0;
        }

        if (size > 0) {
            try {
                ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                lp.width = size;
                lp.height = size;
                closeButton.setLayoutParams(lp);
                String brand = StringUtils.getBrand().toLowerCase();
                if (!TextUtils.isEmpty(brand) && StringDecoder.decode(new byte[]{}, 151).equals(brand)) {
                    if (overlayFrame != null) {
                        ((LinearLayout.LayoutParams) overlayFrame.getLayoutParams()).gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (overlayFrame != null)
            overlayFrame.setVisibility(View.INVISIBLE);
    }

    public ActionResolver actionResolver;

    public void setActionResolver(ActionResolver resolver) {
        this.actionResolver = resolver;
    }

    public interface ActionResolver {
        int resolveAction(AdInfo action);
    }

    public AdViewHolder.Builder getViewHolder() {
        if (adSettings != null) {
            return adSettings;
        } else {
            AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
            builder.setAdvertiserViewId(R.id.chd);
            builder.setPrivacyViewId(R.id.zey);
            builder.setMediaViewId(R.id.b09);
            builder.setDescViewId(R.id.title_text);
            builder.setTitleViewId(R.id.n0t);
            adSettings = builder;
            return adSettings;
        }

    }

    @Override
    public void init() {
        selectLayoutResource();
        adSettings = new AdViewHolder.Builder(rootView);
        adSettings.setAdvertiserViewId(R.id.chd);
        adSettings.setPrivacyViewId(R.id.zey);
        adSettings.setMediaViewId(R.id.b09);
        adSettings.setDescViewId(R.id.title_text);
        adSettings.setTitleViewId(R.id.n0t);
        titleView = rootView.findViewById(R.id.title_text);
        closeButton = rootView.findViewById(R.id.r_n);
        overlayFrame = rootView.findViewById(R.id.tm);
        mediaContainer = rootView.findViewById(R.id.chd);
        subtitleView = rootView.findViewById(R.id.n0t);
        ctaView = rootView.findViewById(R.id.b09);
        if (ctaView == null) {
            AdActionView action = rootView.findViewById(R.id.fk8);
            ctaView = action.getActionTextView();
            ctaView.setId(R.id.b09);
            action.setFillColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 112)));
            action.setStrokeColor(Color.parseColor(Decrypter.decrypt2(new byte[]{}, 160)));
        }

        headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setId(R.id.zey);

        View root = rootView.findViewById(R.id.b1n);
        animatedView = rootView.findViewById(R.id.b3s);

        childViews.add(animatedView);
        childViews.add(mediaContainer);
        if (root != null) {
            if (layoutType == 10 || layoutType == 12 || layoutType == 14) {
                root.setVisibility(GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                lp.topMargin = 0;
                animatedView.setLayoutParams(lp);
            } else {
                childViews.add(root);
            }
        }

        if (layoutType == 15) {
            final String iconUrl = adData.getImageUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView coverView = rootView.findViewById(R.id.wjh);
                coverView.setVisibility(VISIBLE);
                adSettings.setIconViewId(R.id.wjh);
                ImageLoader.getInstance().loadImage(getContext(), iconUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (coverView != null) {
                            cachedBitmap = bitmap;
                            coverView.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                    }
                });
            }
        }
        String address = !TextUtils.isEmpty(adData.getClickUrl()) ? adData.getClickUrl() : "";
        String desc = !TextUtils.isEmpty(adData.getDescription()) ? adData.getDescription() : Decrypter.decrypt2(new byte[]{}, 96);
        String callText = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : Decrypter.decrypt2(new byte[]{}, 108);
        if (titleView != null) {
            if (!TextUtils.isEmpty(desc))
                titleView.setText(desc);
            adSettings.setDescViewId(R.id.title_text);
        }
        //绑定地址或描述文字
        if (!(TextUtils.isEmpty(address) && TextUtils.isEmpty(desc))) {
            if (layoutType == 3 || layoutType == 6) {
                address = desc + Decrypter.decrypt2(new byte[]{}, 77) + address;
            } else {
                if (TextUtils.isEmpty(address))
                    address = desc;
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(address);
                adSettings.setTitleViewId(R.id.n0t);
            }
        }
        //绑定按钮
        if (ctaView != null) {
            childViews.add(ctaView);
            ctaView.setText(callText);
            adSettings.setTitleViewId(ctaView.getId());
        }
        //更新展示的概率
        updateShowCount();
        adjustCloseButtonSize();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adjustForScreen(mediaContainer, layoutParams);
        if (layoutType == 15) {
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = AssetHelper.getStatusBarHeight(getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;
            if (orientationMode == 1) {//竖屏
                try {
                    String brand = StringUtils.getBrand().toLowerCase();
                    if (TextUtils.equals(brand, Decrypter.decrypt2(new byte[]{}, 133))
                            || TextUtils.equals(brand, StringDecoder.decode(new byte[]{}, 94))
                            || TextUtils.equals(brand, Decrypter.decrypt2(new byte[]{}, 116))
                            || TextUtils.equals(brand, Decrypter.decrypt2(new byte[]{}, 199))) {
                        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils2.dpToPx(getContext(), 10);
                    }
                } catch (Exception e) {
                }
            }
        }

        addView(rootView, layoutParams);
        int timeout = getTimeout(currentAction);
        if (timeout > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayFrame != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, timeout);
        } else {
            //show close button
            if (overlayFrame != null)
                overlayFrame.setVisibility(View.VISIBLE);
        }
        if (layoutType == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.b3s), StringDecoder.decode(new byte[]{}, 160), new float[]{screenHeight, 0});
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaView, StringDecoder.decode(new byte[]{}, 103), new float[]{1, 0.8f, 1});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaView, Decrypter.decrypt2(new byte[]{}, 253), new float[]{1, 0.8f, 1});
            scaleX.setRepeatCount(-1);
            scaleY.setRepeatCount(-1);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleX).with(scaleY);
            animator = animatorSet;
            animator.start();
        }
    }

    public final void selectLayoutResource() {
        layoutType = currentAction.getLayoutType();
        switch (layoutType) {
            case 1:
                layoutResId = R.layout.lkg;
                break;
            case 7:
                layoutResId = R.layout.u0;
                break;
            case 15:
                layoutResId = R.layout.y41;
                break;
            case 2:
                layoutResId = R.layout.k64;
                break;
            case 5:
                layoutResId = R.layout.j4e;
                break;
            case 3:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.cjl;
                break;
            case 6:
                layoutResId = R.layout.sm8;
                break;
            case 4:
                layoutResId = R.layout.qim;
                break;
            case 11:
            case 12:
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.dl0;
                break;
            case 8:
                layoutResId = R.layout.tkp;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.a5l;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.nbm;
                break;
            case 32:
                layoutResId = R.layout.cjl;
                break;
            default:
                StringUtils.logWarning(Decrypter.decrypt2(new byte[]{}, 1),
                        StringDecoder.decode(new byte[]{}, 204));
                layoutType = 3;
                layoutResId = R.layout.cjl;
                break;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (!StringUtils.getManufacturer().equalsIgnoreCase(
                Decrypter.decrypt2(new byte[]{}, 193)) || !StringUtils.getManufacturer().equalsIgnoreCase(
                StringDecoder.decode(new byte[]{}, 116))) {
            this.setBackgroundColor(Color.parseColor(
                    Decrypter.decrypt2(new byte[]{}, 249)));
        }
    }

    public AspectRatioFrameLayout getMediaContainer() {
        return mediaContainer;
    }

    public TextView getCtaView() {
        return ctaView;
    }
}
