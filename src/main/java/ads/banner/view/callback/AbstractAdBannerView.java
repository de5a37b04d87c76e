/*
 * Renders a banner ad from the request held by the base view. It prefers a ready-made view, then a
 * stored bitmap, then an image fetched from the first non-empty tag or the subtitle. Once content
 * is in place the dismissed flag is set. After that, showAd or the image callback applies layout
 * params and calls trackEvent, which records the impression on currentAction and hands the view to
 * a ViewBinder or to AdManager2. Missing content or a failed load is reported through
 * currentAction's showMessage when its status is not -1, and otherwise tracked as an ERROR event.
 */
package ads.banner.view.callback;

import ad.manager.ViewBinder;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.ads.view.AdViewData;
import app.ads.view.AdViewHolder;
import app.ads.view.NativeAdView;
import app.assets.LogUtil;
import app.image.cache.ImageLoader;
import app.ui.toast.DensityUtils2;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.xszc.vivo.R;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractAdBannerView extends AbstractAdView {

    public AbstractAdBannerView(@NonNull Context context, NativeAdView adView) {
        this(context, null, adView);
    }

    public AbstractAdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdView adView) {
        this(context, attrs, 0, adView);
    }

    /**
     * When the base view reports it is ready, the constructor binds at once with no binder, so
     * trackEvent later falls back to AdManager2.
     */
    public AbstractAdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView adView) {
        super(context, attrs, defStyleAttr, adView);
        if (isReady()) {
            bindRequest(null);
        }
    }

    /**
     * Picks one of three content sources in priority order: supplied view, stored bitmap, remote
     * image URL. If none exists it reports a failure instead of showing anything.
     */
    @Override
    public void bindRequest(final ViewBinder listener) {
        View view = request.getView();
        if (view != null) {
            // A view can have only one parent, so it is detached from any previous container
            // before attachView; Android throws when adding a view that still has a parent.
            if (view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.removeView(view);
            }
            // Setting dismissed lets a later showAd call apply layout and track the impression;
            // this branch does not call trackEvent itself.
            dismissed = true;
            attachView(view);
        } else {
            final String imageUrl = findImageUrl();
            Bitmap bitmap = request.getBitmap();
            if (bitmap != null) {
                dismissed = true;
                showBitmap(bitmap);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                // The load is asynchronous, so the success callback applies layout and tracks by
                // itself, because showAd may already have run while dismissed was still false.
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // currentAction may be cleared before the image arrives; the result is
                        // then dropped with only a debug log.
                        if (currentAction == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 146));
                            return;
                        }
                        if (bitmap == null) {
                            currentAction.showMessage(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 166), "", "");

                            return;
                        }
                        // A recycled bitmap cannot be drawn, so it is reported as a failure just
                        // like a null result.
                        if (bitmap.isRecycled()) {
                            currentAction.showMessage(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 205), "", "");
                            return;
                        }

                        // Storing the bitmap on the request makes a later bindRequest take the
                        // bitmap branch and skip the download.
                        request.setBitmap(bitmap);

                        dismissed = true;
                        showBitmap(bitmap);

                        if (adSettings != null) {
                            applyLayoutParams(adSettings.build());
                        }
                        trackEvent(listener, getAdUnitId());
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        if (currentAction == null) {
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 155), Decrypter.decrypt(new byte[]{}, 87));
                            return;
                        }
                        // Status -1 selects tracking an ERROR event instead of showing a message;
                        // the no-content branch and trackEvent use the same split.
                        if (currentAction.getStatus() != -1) {
                            currentAction.showMessage(Decrypter.decrypt(new byte[]{}, 202), message, "", "");
                        } else {
                            AdInfo.track(currentAction.resolveText(Decrypter.decrypt(new byte[]{}, 252)), AdInfo.AdActionType.ERROR, currentAction.getContext());
                        }
                    }
                });
            } else {
                // Reached when the request has no view, no bitmap and no image URL.
                AdInfo currentAction = this.currentAction;
                if (currentAction == null) {
                    return;
                }
                if (currentAction.getStatus() != -1) {
                    currentAction.showMessage(StringDecoder.decode(new byte[]{}, 249), Decrypter.decrypt(new byte[]{}, 179), "", "");

                } else {
                    AdInfo.track(currentAction.resolveText(Decrypter.decrypt(new byte[]{}, 120)), AdInfo.AdActionType.ERROR, currentAction.getContext());
                }
            }
        }
    }

    @Override
    public void showAd(ViewBinder listener) {

        // Does nothing, including no tracking, until content has been attached and dismissed is
        // true.
        if (dismissed) {
            if (adSettings != null) {
                applyLayoutParams(adSettings.build());
            }
            trackEvent(listener, getAdUnitId());
        }

    }

    public void loadImage(String imageUrl, ImageLoader.ImageCallback callback) {
        ImageLoader.getInstance().loadImage(getContext(), imageUrl, callback);
    }

    /**
     * Returns the first non-empty tag, or the subtitle if there is none, and null when request is
     * null. Example: tags ["", "a.png", "b.png"] give "a.png"; tags [""] leave imageUrl as "", so
     * the subtitle is used.
     */
    public String findImageUrl() {

        String imageUrl = null;

        if (request != null) {
            List<String> tags = request.getTags();

            if (tags != null && tags.size() > 0) {
                Iterator<String> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    //取第一个即可
                    imageUrl = iterator.next();
                    // Empty entries are skipped. When every entry is empty, the loop ends holding
                    // the last empty value, which the check below replaces.
                    if (TextUtils.isEmpty(imageUrl)) {
                        continue;
                    }
                    break;
                }
            }

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = request.getSubtitle();
            }
        }

        return imageUrl;
    }

    public int getTimeout(AdInfo adInfo) {
        // A negative stored value becomes 1000, while zero and positive values are returned
        // unchanged, so 0 is not replaced.
        int timeout = adInfo.getIntValue(StringDecoder.decode(new byte[]{}, 134));
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 186));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Without a bitmap the view shows a plain background color instead of an image.
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 108)));
        }
        return imageView;
    }

    @Override
    public void applyLayoutParams(AdViewHolder holder) {
        // The two attach calls are wrapped separately, so if the first fails, for example because
        // the holder's layout params are not FrameLayout.LayoutParams, the second still runs.
        try {
            request.attachView(holder, childViews, (FrameLayout.LayoutParams) holder.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtil.logDebugException(StringDecoder.decode(new byte[]{}, 121), Decrypter.decrypt(new byte[]{}, 243), e);
        }

        try {
            // The holder's view is cast to ViewGroup here; a view that is not a group makes this
            // attach fail, and the failure is only logged.
            request.attachToGroup((ViewGroup) holder.getView(), childViews, holder.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtil.logDebugException(Decrypter.decrypt(new byte[]{}, 181), Decrypter.decrypt(new byte[]{}, 66), e);
        }
    }

    /**
     * Adds an optional source label and then a logo to the header; when request is null it returns
     * without adding anything.
     */
    public void addHeaderViews(LinearLayout mHeaderLayout) {
        if (request == null) {
            return;
        }

        // The label is added only when it is non-empty; the logo below is always added.
        if (!TextUtils.isEmpty(request.getLabel())) {
            TextView tvSource = new TextView(getContext());
            tvSource.setId(R.id.tv_source);
            tvSource.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 145)));
            tvSource.setText(request.getLabel());
            tvSource.setPadding(DensityUtils2.dp2px(getContext(), 5.0f), 0, DensityUtils2.dp2px(getContext(), 5.0f), 0);
            tvSource.setGravity(Gravity.CENTER);
            tvSource.setTextColor(Color.WHITE);
            tvSource.setTextSize(10);
            tvSource.setText(request.getLabel());
            mHeaderLayout.addView(tvSource, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int lbHeight = DensityUtils2.dp2px(getContext(), 15);
        int lbWidth;
        Bitmap mBitmap = request.getCoverBitmap();
        ImageView ivLogo = new ImageView(getContext());
        if (mBitmap != null) {
            // keep the logo's aspect ratio at the fixed height
            lbWidth = mBitmap.getWidth() * lbHeight / mBitmap.getHeight();
            ivLogo.setImageBitmap(mBitmap);
        } else {
            // Without a cover bitmap, the bundled default drawable is used at a fixed 30 dp width.
            lbWidth = DensityUtils2.dp2px(getContext(), 30);
            //用默认的
            ivLogo.setImageResource(R.drawable.ff8);
        }
        ivLogo.setId(R.id.l8r);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lbWidth, DensityUtils2.dp2px(getContext(), 15));
        params.leftMargin = DensityUtils2.dp2px(getContext(), 10);
        mHeaderLayout.addView(ivLogo, params);
    }


    @Override
    public void trackEvent(ViewBinder event, String action) {

        // The impression is marked and recorded before dispatch, so it is counted even when the
        // binder call below throws.
        if (currentAction != null) {

            currentAction.markShown();

            currentAction.recordImpression();

            if (currentAction.getStatus() != -1) {

                // reloadAd runs only when neither resolved text value matches its constant,
                // compared case-insensitively.
                if (!StringDecoder.decode(new byte[]{}, 251).equalsIgnoreCase(currentAction.resolveText(Decrypter.decrypt(new byte[]{}, 179)))
                        && !StringDecoder.decode(new byte[]{}, 71).equalsIgnoreCase(currentAction.resolveText(StringDecoder.decode(new byte[]{}, 231)))) {
                    currentAction.reloadAd();
                }

            } else {

                AdInfo.track(currentAction.resolveText(StringDecoder.decode(new byte[]{}, 80)), AdInfo.AdActionType.SHOW, currentAction.getContext());
            }
        }

        try {
            // A supplied binder takes over display; with null, the AdManager2 singleton shows the
            // view.
            if (event != null) {
                event.bind(this, action);
            } else {
                AdManager2.getInstance().showViewAd(this, action);
            }

        } catch (Exception e) {
            // Exceptions from the binder or manager are logged and not rethrown, so callers such
            // as the image callback carry on.
            LogUtil.logDebugException(Decrypter.decrypt(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 199), e);
        }
    }

    public void bindTextView(TextView textView) {

        request.setListener(new AdViewData.AdContainer() {

        });
    }
}
