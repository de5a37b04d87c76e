/*
 * Runs one floating icon ad: it loads an ad item, fetches its icon, tells the listener it is
 * ready, shows it in a FloatIconPopupWindow, and keeps reloading to swap the icon while the popup
 * has focus. Control runs loadAd, then materialLoad, then onMaterialSuccess (ready on first load,
 * refreshIcon when refreshing), then showAd, then the exposure callback, which starts the refresh
 * loop on the main handler. While isRefresh is set, load failures reschedule the loop instead of
 * reaching the listener. isShowing and lastCloseTime are static, so every instance shares them:
 * showAd is refused while any instance has been exposed and not torn down, and for a configured
 * time after any close.
 */
package com.vivo.mobilead.unified.icon;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.FloatIconPopupWindow;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * @Description: 浮标广告业务处理类，继承BaseAdWrap
 */
public class BaseFloatIconAdWrap extends BaseAdWrap {

    private static final String TAG = StringDecoder.decrypt2(new byte[]{}, 252);
    /**
     * 广告最小刷新间隔
     */
    public static final int MIN_MONITOR_INTERVAL = 5;

    /**
     * 浮标广告监听
     */
    private UnifiedVivoFloatIconAdListener floaticonListener;

    // 是否是刷新广告
    private boolean isRefresh = false;
    // 广告刷新间隔
    private int currentInterval = MIN_MONITOR_INTERVAL;
    // 是否展示中
    private static volatile boolean isShowing = false;
    // 是否已经销毁
    private boolean destroy = false;
    // 上次关闭时间
    private static volatile long lastCloseTime = 0;
    // 是否展示反馈
    private boolean showFeedback = false;
    /**
     * Created anew by each showAd and nulled by onDestory; the refresh runnable treats null as
     * nothing on screen.
     */
    private FloatIconPopupWindow popupWindow;
    /**
     * Item replaced by the latest material success; when the new item is exposed, this one gets
     * its close reported with type 11 and its app store notifications moved to global.
     */
    private ADItemData lastItemData;
    /**
     * Item from the latest material success; it is the one shown, clicked, closed and refreshed.
     */
    private ADItemData currentItemData;
    /**
     * Set by materialLoad; showAd and refreshIcon use it as the key into the bitmap cache and to
     * choose the GIF path.
     */
    private String iconUrl;

    /**
     * Only stores the listener; nothing loads until loadAd is called.
     */
    public BaseFloatIconAdWrap(Context context, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(context, params);
        this.floaticonListener = listener;
    }

    /**
     * Registered on exposure and on click; app store notifications lead to a jump only when the
     * context is an Activity, otherwise they are ignored.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(notifyData,adItemData,(Activity)context);
            }
        }
    };

    /**
     * 广告刷新Runnable
     */
    private Runnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Once destroyed the runnable returns without re-posting, which ends the loop.
            if (destroy) {
                VADLog.d(Decrypter.decrypt2(new byte[]{}, 177),
                        Decrypter.decrypt2(new byte[]{}, 113));
                return;
            }
            // With no popup, no focus, or an open feedback dialog, this round is skipped and
            // retried after the minimum 5 seconds instead of the ad's own interval.
            if (popupWindow == null || !popupWindow.hasFocus() || showFeedback) {
                currentInterval = MIN_MONITOR_INTERVAL;
                loop();
                return;
            }
            // Makes the later material and failure callbacks swap the icon or reschedule, rather
            // than calling onAdReady or reporting an error.
            isRefresh = true;
            // 刷新广告
            loadAd();
        }
    };

    /**
     * Records the close time before teardown, so showAd on any instance is refused until
     * FPSetting's icon show interval has passed; the close is reported with type 10, while destroy
     * uses 12.
     */
    private void closeAd(final ADItemData data) {
        lastCloseTime = System.currentTimeMillis();
        // 告诉widget广告关闭
        if (floaticonListener != null) {
            floaticonListener.onAdClose();
        }
        reportClose(data, 10);
        // 销毁资源
        onDestory();
    }
    /**
     * 浮标广告关闭监听
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When the ad has feedback entries, closing waits until a reason is chosen, and
            // dismissing the dialog without one leaves the ad open; the show and dismiss listeners
            // flip showFeedback so refreshes pause while it is up.
            if (currentItemData.getFeedbacks() != null && currentItemData.getFeedbacks().size() > 0) {
                new FeedBackDialog.Builder(context)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdItemData(currentItemData)
                        .setDismissListener(dismissListener)
                        .setShowListener(showListener)
                        .setFeedbackListener(new FeedBackDialog.FeedbackListener() {
                            @Override
                            public void onFeedback(String reason) {
                                closeAd(currentItemData);
                            }
                        })
                        .showFeedback();
            } else {
                closeAd(currentItemData);
            }
        }
    };
    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            // 数据安全判断
            if (currentItemData == null || analysis == null) {
                return;
            }
            // Marks the click as a button click before it is handled as an ad click.
            analysis.setBtnClick(true);
            onAdClick(currentItemData, analysis);
        }
    };
    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            isShowing = true;
            // Runs only while the current item is not yet reported as shown, so repeated exposure
            // callbacks for the same item do not report or register again.
            if (!currentItemData.getADMarkInfo().isReportShow()) {
                PartAppStoreNofityHandler.part2Global(lastItemData);
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                onAdExposure(currentItemData);
                reportClose(lastItemData, 11);
                // The refresh loop starts here, so no reload happens before the first exposure.
                loop();
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showFeedback = false;
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showFeedback = true;
        }
    };

    private void loop() {
        // Removing first keeps at most one refresh pending; the interval is in seconds, so 5
        // becomes a 5000 ms delay.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable, currentInterval * 1000);
    }

    /**
     * Setting destroy makes pending runnables and load callbacks exit early; clearing the static
     * isShowing lets another instance show.
     */
    private void onDestory() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.forceDismiss();
        }
        this.destroy = true;
        this.popupWindow = null;
        this.isRefresh = false;
        isShowing = false;
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * 刷新浮标广告
     */
    private void refreshIcon() {
        // After teardown there is nothing to redraw.
        if (popupWindow == null) {
            return;
        }
        boolean isGif;
        // 先判断url
        isGif = !TextUtils.isEmpty(iconUrl)
                && iconUrl.endsWith(Decrypter.decrypt2(new byte[]{}, 51));
        // A static icon is redrawn only if its bitmap is already cached, otherwise the old icon
        // stays; a GIF is loaded asynchronously and drawn on the UI thread.
        if (!isGif) {
            final Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap != null) {
                popupWindow.refreshFloatIcon(currentItemData, bitmap, null, null);
            }
        } else {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final byte[] gifData, final File gifFile) {
                    super.onSuccess(url, gifData, gifFile);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.refreshFloatIcon(currentItemData, null, gifData, gifFile);
                        }
                    });

                }
            });
        }
    }

    private void reportClose(ADItemData data, int type) {
        if (data != null && data.getADMarkInfo() != null
                && !data.getADMarkInfo().isReportClose()) {
            // The flag ensures each item reports its close at most once, whichever of types 10, 11
            // or 12 comes first.
            data.getADMarkInfo().setReportClose(true);
            ReportUtil.reportAdClosed(data, adParams.getSourceAppend(), getReportAdType(), -1, -1, type);
        }
    }
    @Override
    public void destroy() {
        // Makes repeated calls, and a call after a user close, do nothing.
        if (!destroy) {
            reportClose(currentItemData, 12);
            onDestory();
        }
    }
    @Override
    public String getReportAdType() {
        return Decrypter.decrypt2(new byte[]{}, 211);
    }

    @Override
    public void callbackBidPriceError() {

    }
    @Override
    public int getAdType() {
        return 5;
    }
    @Override
    public void loadAd() {
        loadAd(1, 3);
    }
    @Override
    public boolean materialLoad(long timeout) {
        // 设置素材类型
        adItemData.getADMarkInfo().setRenderType(3);
        final String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        // Without an icon URL the load fails with 40219 and returns false without fetching
        // anything.
        if (TextUtils.isEmpty(iconUrl)) {
            onFailed(new AdError(
                    40219,
                    Decrypter.decrypt2(new byte[]{}, 133),
                    reqId, adItemData.getToken(), adItemData.getShowPriority()));
            return false;
        }
        // 缓存
        this.iconUrl = iconUrl;
        // Records whether the icon was already downloaded before this fetch.
        adItemData.setFromCache(MaterialHelper.from().isMaterialDownload(this.iconUrl));
        ViewUtils.fetchADMarkLogo(adItemData,null);
        // The fetch result feeds onMaterialFailed or onMaterialSuccess, which decide between
        // first-load and refresh handling.
        ViewUtils.fetchImage(adItemData, iconUrl, timeout, new RequestTaskUtil.ADMarkLogoLoadListener() {
            @Override
            public void onFail(AdError error) {
                onMaterialFailed(error);
            }

            @Override
            public void onSuccess() {
                onMaterialSuccess(adItemData);
            }
        });
        return true;
    }
    /**
     * The jump through JumpUtil always happens, but the click is reported and the listener told
     * only when both the listener and the data are non-null.
     */
    public void onAdClick(ADItemData data, Analysis analysis) {
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0)
                .setRenderType(renderType);
        final int clickResponse = JumpUtil.dealClick(context, data, analysis);
        if (floaticonListener != null && data != null) {
            analysis.setClickResponse(clickResponse);
            ReportUtil.reportAdClick(data, analysis);
            ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY,
                    analysis.x, analysis.y, -999, -999, -999, -999, adParams.getSourceAppend(), analysis.triggerAction);
            floaticonListener.onAdClick();
        }
    }

    /**
     * Without a popup the bounds sent are all 0; onAdShow fires only before the first show report,
     * while the show reports run on every call.
     */
    public void onAdExposure(ADItemData data) {
        if (floaticonListener == null || data == null) {
            return;
        }
        int left = 0, top = 0, right = 0, bottom = 0;
        if (popupWindow != null) {
            Rect bounds = popupWindow.getBounds();
            left = bounds.left;
            top = bounds.top;
            right = bounds.right;
            bottom = bounds.bottom;
        }
        if (!data.getADMarkInfo().isReportShow()) {
            floaticonListener.onAdShow();
        }
        ReportUtil.reportAdShow(data, left, top, right, bottom, getReportAdType(), adParams.getSourceAppend(), 0);
        ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                left, top, right, bottom, adParams.getSourceAppend(), null);
        AppStoreBroadcast.send();
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        // After teardown failures are dropped; a first load reports to the listener, while a
        // failed refresh just schedules the next attempt.
        if (destroy) {
            return;
        }
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener,
                    new VivoAdError(error.getErrorCode(),
                            error.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        // Same split as onFailed, for a failed icon fetch.
        super.onMaterialFailed(error);
        if (destroy) {
            return;
        }
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener,
                    new VivoAdError(error.getErrorCode(),
                            error.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData itemData) {
        super.onMaterialSuccess(itemData);
        if (destroy) {
            return;
        }
        // The previous item is kept so its close can be reported when the new one is exposed.
        lastItemData = currentItemData;
        currentItemData = itemData;
        // 更新间隔
        currentInterval = currentItemData.getAdConfig().getIconRequestInterval();
        // A refresh only swaps the picture and skips onAdReady; the first load stamps the ready
        // time and tells the listener.
        if (isRefresh) {
            // 更新图片
            refreshIcon();
            return;
        }
        currentItemData.setAdReadyTime(System.currentTimeMillis());
        if (floaticonListener != null) {
            floaticonListener.onAdReady();
        }
    }
    public void showAd(Activity context) {
        showAd(context, -1, -1);
    }
    /**
     * Silently refused when the activity is finishing, nothing is loaded, the wrapper is torn
     * down, any instance is showing, or there is no icon URL.
     */
    public void showAd(final Activity context, int width, int height) {
        // 判空
        if (context == null
                || context.isFinishing()
                || currentItemData == null
                || destroy || isShowing
                || TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // 先判断iconUrl类型
        boolean isGif = !TextUtils.isEmpty(iconUrl)
                && iconUrl.endsWith(Decrypter.decrypt2(new byte[]{}, 181));
        final Bitmap iconBitmap = isGif ? null : MaterialHelper.from().getBitmap(iconUrl);
        // A static icon must already be in the bitmap cache; otherwise the show fails with 40219.
        if (iconBitmap == null && !isGif) {
            ErrorHelper.floaticonError(floaticonListener,
                    new VivoAdError(40219,
                            Decrypter.decrypt2(new byte[]{}, 187)));
            return;
        }
        // Example: closed 3 seconds ago with an interval of 10 gives 3 < 10, so the show fails
        // with 402125; the initial lastCloseTime of 0 always passes.
        if ((System.currentTimeMillis() - lastCloseTime) / 1000 < FPSetting.getInstance().getIconShowInterval()) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(402125,
                    StringDecoder.decrypt2(new byte[]{}, 21)));
            return;
        }
        // The popup is assigned before the asynchronous GIF load so that its callback can draw
        // into it on the UI thread.
        this.popupWindow = new FloatIconPopupWindow(context, width, height);
        if (!isGif) {
            // 展示广告
            popupWindow.showFloatIcon(currentItemData, iconBitmap,
                    null, null, closeListener, onADWidgetClickListener, exposureListener);
        } else {
            // A GIF is shown only after its data arrives, and a load failure is reported as 40219.
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(com.vivo.mobilead.model.VivoAdError failReason) {
                    super.onFail(failReason);
                    ErrorHelper.floaticonError(floaticonListener,
                            new VivoAdError(40219,
                                    Decrypter.decrypt2(new byte[]{}, 131)));
                }

                @Override
                public void onSuccess(String url, final byte[] gifData, final File gifFile) {
                    super.onSuccess(url, gifData, gifFile);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.showFloatIcon(currentItemData, iconBitmap,
                                    gifData, gifFile, closeListener, onADWidgetClickListener, exposureListener);
                        }
                    });

                }
            });
        }
    }
}
