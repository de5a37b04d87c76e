/*
 * Loads, shows and reports interstitial ads, handling either a video material or an image
 * material. A load runs through loadAdReal into the parent loader, and the result comes back
 * through materialLoad, onMaterialSuccess or onFailed, which tell interstitialListener and
 * mediaListener. showAd checks the bid price and then builds a video or image dialog. The dialog's
 * listeners and the shared click callback feed exposure, click and close reports. Fields such as
 * isClicked, isReportVideoMonitor, mCurrentPosition and closeType carry state from playback and
 * clicks into the report sent when the ad closes.
 */
package com.vivo.mobilead.unified.interstitial;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.util.List;
import java.util.Map;

/**
 * 插屏广告宿主。
 */
public abstract class BaseInterstitialAdWrap extends BaseAdWrap {

    /**
     * Log tag for the VOpenLog and VADLog calls in this class.
     */
    private static final String TAG = BaseInterstitialAdWrap.class.getSimpleName();
    /**
     * Host activity used to build the dialogs, to handle clicks and to handle app store jumps; the
     * dialog is shown only while it is not finishing.
     */
    public Activity activity;
    // 超出长度截取处理
    private String getFitString(String textStr, int maxTLen) {
        // Hands the text to SubString with the given limit; callers pass MAX_TITLE_LENGTH_N (5)
        // for titles and MAX_DESC_LENGTH_N (8) for descriptions.
        return SubString.getSubString(textStr, maxTLen);
    }

    private boolean isVideoMaterial(ADItemData itemData) {
        // A material counts as video whenever it has a Video object, even if its URL is empty;
        // callers check the URL on their own.
        return itemData != null && itemData.getVideo() != null;
    }

    public void setInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        interstitialListener = listener;

    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Set by loadAdReal before the parent request starts, so onMaterialSuccess can tell which kind
     * of load is running.
     */
    public int loadType = -1;//1：loadAd；2：loadVideoAd。默认-1
    public UnifiedVivoInterstitialAdListener interstitialListener;
    public MediaListener mediaListener;
    /**
     * Set in onAdClick only when the third-party click is reported; after that reportVideoMonitor
     * sends nothing.
     */
    private boolean isClicked;//标记是否已点击，如果为true，就不再上报视频监测了
    /**
     * Makes the video monitor report go out at most once, even though completion, error and close
     * can each trigger it.
     */
    private boolean isReportVideoMonitor;//是否已经上报了

    /**
     * Wall-clock start of playback, sent as a field of the video monitor report.
     */
    private long mVideoStartTime;//视频开始播放时间

    public BaseInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    @Override
    public int getAdType() {
        // Fixed type code for this wrapper.
        return 4;//插屏广告
    }


    @Override
    public void loadAd() {
        // Delegates to loadAd(int) with loadType 1, which ends in loadAdReal with no extra
        // parameters.
        loadAd(1);
    }

    public void loadAdReal(int loadType, Map<String, String> map) {
        // Must be stored before super.loadAd runs, because the material callbacks it leads to read
        // loadType.
        this.loadType = loadType;
        // Type 2 passes 42 to the parent loader and any other type passes 41; the last argument
        // forwards the caller's optional map.
        super.loadAd(loadType, loadType == 2 ? 42 : 41, -1, true, map);
    }

    public void loadVideoAd() {
        // Same path as loadAd() but with loadType 2.
        loadAd(2);
    }

    @Override
    public void loadAd(int loadType) {
        loadAdReal(loadType, null);
    }

    @Override
    public boolean materialLoad(long timeout) {
        // Video materials finish here without calling the parent: with a playable URL they report
        // ready at once and return true, and an empty URL fails the load.
        if (isVideoMaterial(adItemData)) {
            // An empty video URL goes to onFailed, which runs the parent failure handling and then
            // tells the listener.
            if (TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                onFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 116),
                        adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
                return false;
            }
            // Readiness is signalled before thirdReport, downloadActiveView and fetchMaterial, so
            // the listener hears onAdReady first.
            notifySuccess();
            thirdReport();
            downloadActiveView();
            ViewUtils.fetchMaterial(adItemData);
            return true;
        }
        // Image materials start fetchMaterial and then let the parent's materialLoad decide the
        // result within the timeout.
        ViewUtils.fetchMaterial(adItemData);
        return super.materialLoad(timeout);
    }


    public void notifyFailed(@NonNull AdError ad) {
        // Turns the internal AdError into a VivoAdError with the same code and message; nothing
        // happens when no listener is set.
        if (interstitialListener != null) {
            interstitialListener.onAdFailed(new VivoAdError(ad.getErrorCode(), ad.getErrorMsg()));
        }
    }

    public void notifySuccess() {
        // Records the ready time before any callback, then tells both listeners; onVideoCached
        // goes to mediaListener even for image ads.
        setAdReadyTime(System.currentTimeMillis());
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData itemData) {
        // Only a loadType 1 load builds simpleAdInfo and reports ready here; for other load types
        // this callback does nothing.
        if (loadType == 1) {
            super.onMaterialSuccess(itemData);
            initInfo();
            notifySuccess();
        }
    }

    @Override
    public void onFailed(@NonNull AdError ad) {
        // Runs the parent failure handling first, then passes the same error to the listener.
        super.onFailed(ad);
        notifyFailed(ad);
    }

    // 展示广告
    public void showAd() {
        // Nothing to show before a material has been loaded.
        if (adItemData == null) {
            VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 254));
            return;
        }
        // A second call while the dialog is still visible is ignored, so the ad cannot be stacked.
        if (interstitialDialog != null && interstitialDialog.isShowing()) {
            //当前已弹出广告，禁止重复弹出
            VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 245));
            return;
        }
        // In bid mode 2 the bidding price must be positive and no higher than the item's price;
        // for example, with a price of 100 a bid of 80 passes, but 0 or 120 fails with 402136.
        if (adItemData.getBidMode() == 2) {
            if (biddingPrice <= 0 || biddingPrice > adItemData.getPrice()) {
                ErrorHelper.interstitialError(interstitialListener,
                        new VivoAdError(402136,
                                Decrypter.decode(new byte[]{}, 136)));
                return;
            }
        }

        // 视频
        if (isVideoMaterial(adItemData)) {
            // The choice of dialog rests only on whether the item has a Video object.
            showVideoAdDialog();
        } else {
            // 非视频
            showImageAdDialog();
        }
    }


    public void showVideoAd(Activity activity) {
        if (adItemData == null) {
            return;
        }
        if (adItemData.getBidMode() == 2) {
            if (biddingPrice <= 0 || biddingPrice > adItemData.getPrice()) {
                ErrorHelper.interstitialError(interstitialListener,
                        new VivoAdError(402136,
                                Decrypter.decode(new byte[]{}, 68)));
                return;
            }
        }
        // Both listeners are stored under the request id, and the same id is put into the intent
        // below.
        String reqId = this.reqId;
        RewardVideoCallbackManager.from().putInterstitialCallBack(reqId, interstitialListener);
        RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
        // The intent carries the item, source append, report type, back-URL info, process name and
        // request id under decoded keys.
        Intent intent = new Intent(activity, InterstitialVideoActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 54), adItemData);
        intent.putExtra(Decrypter.decode(new byte[]{}, 178), adParams.getSourceAppend());
        intent.putExtra(Decrypter.decode(new byte[]{}, 235), getReportAdType());
        intent.putExtra(StringDecoder.decode(new byte[]{}, 39), adParams.getBackUrlInfo());
        intent.putExtra(StringDecoder.decode(new byte[]{}, 32), Utils.getProcessName(activity));
        intent.putExtra(Decrypter.decode(new byte[]{}, 5), reqId);
        // Starts the activity from the activity passed in, not from the field.
        activity.startActivity(intent);
    }


    /**
     * Last reported playback position in milliseconds, cast to int; reportVideoMonitor turns it
     * into seconds.
     */
    private int mCurrentPosition;

    //------------------------------- 视频播放监听
    private IMediaCallbackImpl iMediaCallback = new IMediaCallbackImpl() {
        @Override
        public void onVideoStart() {
            // The start time is taken when playback begins, not when the dialog opens.
            mVideoStartTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(long current, long total) {
            super.onProgress(current, total);
            // Keeps the latest position so a report made on completion, error or close can use it.
            mCurrentPosition = (int) current;

        }

        @Override
        public void onVideoCompletion() {
            // Completion and error each try the video monitor report with their own event string;
            // only the first report that passes its checks is sent.
            reportVideoMonitor(StringDecoder.decode(new byte[]{}, 66));

        }

        @Override
        public void onVideoError(int reason, int extra, String msg) {
            reportVideoMonitor(Decrypter.decode(new byte[]{}, 172));

        }
    };

    @Override
    public String getReportAdType() {
        return Decrypter.decode(new byte[]{}, 188);
    }

    @Override
    public void callbackBidPriceError() {
        if (interstitialListener != null) {
            // Sends the same error code, 402136, that showAd uses when the bid check fails.
            interstitialListener.onAdFailed(new VivoAdError(402136, Decrypter.decode(new byte[]{}, 60)));
        }
    }

    @Override
    public void destroy() {
        // Listeners are cleared before dismiss, so dismissing here does not run onAdClose or the
        // feedback callbacks.
        if (interstitialDialog != null) {
            interstitialDialog.setFeedbackOnDismissListener(null);
            interstitialDialog.setFeedbackOnShowListener(null);
            interstitialDialog.setOnDismissListener(null);
            interstitialDialog.dismiss();
        }
        // 注册的监听，需要移除。
        PartAppStoreNofityHandler.part2Global(adItemData);
    }


    //---------------------------------- 视频插屏
    private void showVideoAdDialog() {
        // A missing Video object only logs; an empty URL also tells the listener of the failure.
        Video video = adItemData.getVideo();
        if (video == null) {
            VOpenLog.d(TAG, Decrypter.decode(new byte[]{}, 102));
            return;
        }
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            notifyFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 185),
                    adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
            return;
        }
        // Rebuilds simpleAdInfo from the current item before the dialog is made.
        initInfo();
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        UnifiedInterstitialVideoDialog dialog = new UnifiedInterstitialVideoDialog(activity, adItemData,
                normalAppInfo, simpleAdInfo, adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1);
        // showAd attaches the listeners and shows the dialog before play is called.
        showAd(dialog);
        dialog.play(adParams.getSourceAppend(), getReportAdType());
    }

    private void reportVideoMonitor(String event) {
        // Turns milliseconds into whole seconds and adds one before the comparison; for example,
        // 4500 ms gives 4, then 5, and with an attribution of 3 the check passes because 5 > 3.
        int currentPositionS = mCurrentPosition / 1000;
        Video video = adItemData.getVideo();
        boolean isClickInVideoDuration = false;
        if (video != null) {
            int videoAttribution = adItemData.getVideo().getVideoAttribution();
            // An attribution of 0 turns the check off, so no report is made.
            isClickInVideoDuration = ++currentPositionS > videoAttribution && videoAttribution != 0;
        }
        // Reports at most once, and only if no click was reported and the position is past the
        // attribution; the seconds value, start time and current time go out with the event.
        if (!isClicked && isClickInVideoDuration && !isReportVideoMonitor) {
            isReportVideoMonitor = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                    adParams.getSourceAppend(), 2,
                    String.valueOf(currentPositionS), String.valueOf(mVideoStartTime),
                    String.valueOf(System.currentTimeMillis()), event, null);
        }
    }

//---------------------------------- 图片插屏

    private BaseInterstitialDialog interstitialDialog;
    /**
     * Display data passed to each dialog; showImageAdDialog needs initInfo to have built it
     * already, which onMaterialSuccess does for loadType 1.
     */
    private SimpleAdInfo simpleAdInfo;

    private void showImageAdDialog() {
        //判断弹窗是否已经展示
        if (adItemData == null || adItemData.getAdMaterial() == null ||
                (interstitialDialog != null && interstitialDialog.isShowing())) {

            VOpenLog.e(TAG, StringDecoder.decode(new byte[]{}, 124));
            return;
        }

        AdMaterial adMaterial = adItemData.getAdMaterial();

        // No-image items use the icon URL as their main picture instead of the first image URL.
        boolean isNoImage = adItemData.isNoImage();

        String imageUrl = "";
        if (!isNoImage) {
            //展示的图片
            List<String> imageUrls = adMaterial.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                imageUrl = imageUrls.get(0);
            }
        } else {
            //icon
            imageUrl = AdItemDataUtil.getIconUrl(adItemData);
        }

        // A URL ending with the decoded suffix skips the bitmap cache and may reach the dialog
        // with a null bitmap.
        boolean isImageSuffixMatched = !TextUtils.isEmpty(imageUrl)
                && imageUrl.endsWith(StringDecoder.decode(new byte[]{}, 155));
        Bitmap adImageBitmap = null;
        //如果不匹配该后缀，去获取bitmap
        if (!isImageSuffixMatched) {
            // Bitmap comes from MaterialHelper; null here means it is not available.
            adImageBitmap = MaterialHelper.from().getBitmap(imageUrl);
        }

        //没有缓存，并且不匹配该后缀
        if (adImageBitmap == null && !isImageSuffixMatched) {
            // The load fails only when the suffix does not match and no bitmap is available.
            notifyFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 178),
                    adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
            return;
        }

        // The icon follows the same suffix rule; its bitmap is looked up only for items that have
        // images, and its URL is always stored.
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        boolean isIconSuffixMatched = !TextUtils.isEmpty(iconUrl)
                && iconUrl.endsWith(Decrypter.decode(new byte[]{}, 156));
        if (!isIconSuffixMatched && !adItemData.isNoImage()) {
            Bitmap iconUrlBitmap = MaterialHelper.from().getBitmap(iconUrl);
            simpleAdInfo.setAppIconBitmap(iconUrlBitmap);
        }
        //存入iconUrl
        simpleAdInfo.setAppIconUrl(iconUrl);

        // No-image items put the main bitmap into the icon slot instead of the ad picture slot.
        if (!adItemData.isNoImage()) {
            //存入图片bitmap
            simpleAdInfo.setAdBitmap(adImageBitmap);
        } else {
            //仅icon
            simpleAdInfo.setAppIconBitmap(adImageBitmap);
        }

        //获取appInfo
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        //标题
        simpleAdInfo.setAppTitle(getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
        //描述
        simpleAdInfo.setAppDesc(getFitString(adMaterial.getSummary(), MAX_DESC_LENGTH_N));

        BaseInterstitialDialog dialog;
        // API level 30 (Android R) and above use InterstitialDialog; older devices use
        // UnifiedInterstitialDialog with the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //SDK_INT >= 30 使用InterstitialDialog
            dialog = new InterstitialDialog(activity, adItemData, normalAppInfo,
                    simpleAdInfo, adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1);
        } else {
            dialog = new UnifiedInterstitialDialog(activity, adItemData, normalAppInfo,
                    simpleAdInfo, adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1);
        }

        showAd(dialog);
    }

    private void showAd(BaseInterstitialDialog dialog) {
        // Kept in the field first so the repeat-show guard, destroy and the feedback listeners all
        // work on this dialog.
        interstitialDialog = dialog;
        interstitialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onAdClose();
            }
        });
        interstitialDialog.setOnShowListener(new BaseInterstitialDialog.OnShowInterstitialListener() {
            @Override
            public void onShow(DialogInterface dialog, int downX, int downY, int upX, int upY) {
                onAdExposure(adItemData, downX, downY, upX, upY);
            }
        });
        interstitialDialog.setFeedbackOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Feedback show and dismiss tell the dialog whether its feedback dialog is open,
                // by passing true or false.
                if (interstitialDialog != null) {
                    interstitialDialog.notifyFeedBackDialogShow(true);
                }
            }
        });
        interstitialDialog.setFeedbackOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (interstitialDialog != null) {
                    interstitialDialog.notifyFeedBackDialogShow(false);
                }
            }
        });

        // The style is set only when the item has an AdConfig; otherwise the dialog keeps its own
        // default.
        AdConfig adConfig = adItemData.getAdConfig();
        //将参数传给弹窗
        if (adConfig != null) {
            interstitialDialog.setInterstitialStyle(adConfig.getInterstitialStyle());
        }

        // Listeners are attached in all cases, but show is skipped when there is no activity or it
        // is finishing.
        if (activity != null && !activity.isFinishing()) {
            interstitialDialog.show();
        }
    }

    /**
     * Close type sent with the closed report: 6 unless a click dismissed the dialog, which sets
     * 14; it is never set back.
     */
    private int closeType = 6;

    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View v, Analysis analysis) {
            // Clicks with no Analysis are ignored; the two compliance checks below can also drop a
            // click before any report.
            if (analysis == null) return;
            VADLog.d(TAG, Decrypter.decode(new byte[]{}, 190) + analysis.x
                    + Decrypter.decode(new byte[]{}, 118) + analysis.y
                    + Decrypter.decode(new byte[]{}, 168) + analysis.rawX
                    + Decrypter.decode(new byte[]{}, 74) + analysis.rawY);
            if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData)) {
                return;
            }
            //获取是否处理广告点击事件
            if (AdClickComplianceUtil.isInterceptClickView(v, adItemData)) {
                return;
            }

            // Counts as a five-element click only when the view is a FiveElementLinearLayoutView
            // and the item should show those elements.
            boolean isFiveElementClick = v instanceof FiveElementLinearLayoutView && FiveElementCheckUtil.shouldShowElement(adItemData);

            onAdClick(adItemData, v, analysis, isFiveElementClick);

            //隐藏弹窗
            if (interstitialDialog != null && interstitialDialog.isShowing()) {
                // Set before dismiss so the onAdClose started by the dismissal reports 14.
                closeType = 14;//点击广告后关闭
                interstitialDialog.dismiss();
            }
        }
    };


    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            // Passes app store notifications to handlerJump with the current item and activity.
            PartAppStoreNofityHandler.handlerJump(data, adItemData, activity);
        }
    };

    private void onAdClick(@NonNull ADItemData itemData, View v, Analysis analysis, boolean isFiveElementClick) {
        //注册本地监听
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);

        // Fills in the Analysis before dealClick: automatic download off, button click when
        // btnClickArea is 1, and source, type, back URL, interface version 1 and render type.
        analysis.setAutoDownload(false)
                .setBtnClick(analysis.btnClickArea == 1)
                .setSourceAppend(adParams.getSourceAppend())
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(1)
                .setRenderType(renderType);
        // The jump result is stored in the Analysis before the click report, so the report carries
        // it.
        int clickResponse = JumpUtil.dealClick(activity, itemData, analysis);
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        analysis.setClickResponse(clickResponse);
        //上报点击
        ReportUtil.reportAdClick(itemData, analysis, shakeData, isFiveElementClick);

        // The third-party click goes out once per ADMarkInfo, because the flag is set right after
        // it; when ADMarkInfo is null it is skipped and isClicked stays false.
        if (itemData.getADMarkInfo() != null && !itemData.getADMarkInfo().isReportClick()) {

            isClicked = true;

            //上报第三方点击事件
            ReportUtil.reportAdThirdPartyEvent(itemData,
                    Constants.AdEventType.CLICK,
                    analysis.rawX,
                    analysis.rawY,
                    analysis.x,
                    analysis.y,
                    shakeData,
                    -999,
                    -999,
                    -999,
                    -999,
                    adParams.getSourceAppend(),
                    analysis.triggerAction);
            itemData.getADMarkInfo().setReportClick(true);
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClick();
        }
    }

    private void onAdExposure(ADItemData adItemData, int downX, int downY, int upX, int upY) {
        // The first four coordinates are -999 and the next four are the down and up points from
        // the show listener.
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                -999, -999, -999, -999,
                downX, downY, upX, upY,
                adParams.getSourceAppend(), null);
        // A fixed value of 1 is passed as pvEcpm to the show report.
        int pvEcpm = 1;
        ReportUtil.reportAdShow(adItemData, downX, downY, upX, upY,
                getReportAdType(), adParams.getSourceAppend(), pvEcpm);
        if (interstitialListener != null) {
            interstitialListener.onAdShow();
        }
        AppStoreBroadcast.send();
    }

    private void onAdClose() {
        // The video monitor report is tried first, so a close can still report it when completion
        // never came.
        reportVideoMonitor(StringDecoder.decode(new byte[]{}, 108));
        // The closed report is sent only for image ads; the listener's onAdClose is called for
        // both kinds.
        if (!isVideoMaterial(adItemData)) {
            ReportUtil.reportAdClosed(adItemData, -1, -1, closeType,
                    getReportAdType(), adParams.getSourceAppend());
        }

        if (interstitialListener != null) {
            interstitialListener.onAdClose();
        }
    }

    private void initInfo() {
        // A new SimpleAdInfo is made on each call, so values from an earlier ad are not kept; the
        // image fields are added later by showImageAdDialog.
        simpleAdInfo = new SimpleAdInfo();
        simpleAdInfo.setAppAd(adItemData.isAppAd());
        simpleAdInfo.setRpkAd(adItemData.isRpkAd());
        simpleAdInfo.setAppointmentAd(adItemData.isAppointmentAd());

        simpleAdInfo.setAdStyle(adItemData.getAdStyle());
        simpleAdInfo.setAdTag(adItemData.getTag());
        simpleAdInfo.setAdLogo(adItemData.getAdLogo());
        simpleAdInfo.setAdText(adItemData.getAdText());
        Deeplink normalDeeplink = adItemData.getNormalDeeplink();
        Deeplink rpkDeeplink = adItemData.getRpkDeeplink();
        // Each deeplink flag is true only when that deeplink exists and its status is 1.
        simpleAdInfo.setDeeplink(normalDeeplink != null && 1 == normalDeeplink.getStatus());
        simpleAdInfo.setRpkDeeplink(rpkDeeplink != null && 1 == rpkDeeplink.getStatus());
        simpleAdInfo.setMaterialType(adItemData.getMaterialType());
        // Feedback is flagged only when the feedback list exists and is not empty.
        simpleAdInfo.setHasFeedback(adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size() > 0);
    }

    private static final int MAX_TITLE_LENGTH = 8;
    private static final int MAX_DESC_LENGTH = 15;
    /**
     * The _N limits are the ones getFitString is called with.
     */
    private static final int MAX_TITLE_LENGTH_N = 5;
    private static final int MAX_DESC_LENGTH_N = 8;
}
