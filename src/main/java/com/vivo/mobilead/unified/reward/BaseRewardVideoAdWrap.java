/*
 * Wraps the SDK's own reward-video ad from material loading through showing. materialLoad
 * prefetches material, may start a style request and collect dynamic info, then posts a report and
 * the ready callbacks to the UI thread. showAd checks the shared RequestLimit playing flag and the
 * bid price, then marks playback as started. It stores the listeners and dynamic info in
 * RewardVideoCallbackManager under reqId and starts RewardVideoActivity with the ad data and that
 * same id. Failures from the base class or the zk download are turned into VivoAdError and passed
 * to the reward listener.
 */
package com.vivo.mobilead.unified.reward;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

public class BaseRewardVideoAdWrap extends BaseAdWrap {
    private static final String TAG = null;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public MediaListener mediaListener;
    /**
     * Set by materialLoad only when the ad is not an old-style reward video, so it can stay null;
     * showAd passes it on as is, null included.
     */
    private DynamicInfo mDynamicInfo;
    /**
     * Becomes true in zkDownLoadSuccess and is never reset in this class.
     */
    public boolean mZkDownLoadSuccess;

    public BaseRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // Assigned after the super constructor returns, so every instance of this wrap carries
        // material type 2.
        materialType = 2;
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    @Override
    public float styleScaleRatio() {
        return 1f;
    }

    @Override
    public void callbackBidPriceError() {
        if (rewardVideoAdListener != null) {
            // Uses code 402136, the same code showAd uses when the local bidding price fails its
            // check.
            rewardVideoAdListener.onAdFailed(new VivoAdError(402136, StringDecoder.decode(new byte[]{}, 216)));
        }
    }

    @Override
    public int getAdType() {
        return 9;
    }

    @Override
    public String getReportAdType() {
        return Decrypter.decrypt(new byte[]{}, 46);
    }

    @Override
    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    @Override
    public int getOrientation() {
        // Material types 44 and 45 take orientation from interactInfo: screenOrientation 2 gives
        // 0, and any other value or a missing interactInfo gives 1. Every other material type uses
        // the base result.
        if (adItemData != null && (adItemData.getMaterialType() == 44 || adItemData.getMaterialType() == 45)) {
            // 根据interactInfo的screenOrientation字段判断配置返回
            if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().getScreenOrientation() == 2) {
                // 横屏
                return 0;
            } else {
                // 竖屏
                return 1;
            }
        }
        return super.getOrientation();
    }

    @Override
    public boolean materialLoad(long enableTime) {
        // Stored before waitDynamicInfo, which receives the same value.
        this.enableTime = enableTime;
        downloadActiveView();
        ViewUtils.fetchMaterial(adItemData);

        //中控素材直接返回，不请求样式
        boolean hasZkVideoUrl = adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl;
        // On the zk path no notifySuccess is posted here; in this class only zkDownLoadSuccess
        // reports readiness for it.
        if (hasZkVideoUrl) {
            return true;
        }

        boolean oldOfRewardVideo = AdItemDataUtil.isOldOfRewardVideo(adItemData);
        if (!oldOfRewardVideo) {
            // The style request runs only when style data exists and the API level is above
            // LOLLIPOP_MR1, i.e. 23 or higher. Otherwise styleFuture is not assigned here, and
            // that value is still what waitDynamicInfo receives.
            if (adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                styleFuture = WorkerThread.submitOnExecutor(
                        StyleRequestTask.build()
                                .setAdItemData(adItemData)
                                .setOrientation(DensityUtils.getOrientation(context))
                );
            }
        }

        if (!oldOfRewardVideo) {
            // This runs on the calling thread before the UI post, so mDynamicInfo is already set
            // when notifySuccess fires and when showAd later hands it over.
            mDynamicInfo = waitDynamicInfo(true, styleFuture, enableTime, materialLoadStart);
        }

        // Moves the third-party report and the ready callbacks onto the UI thread, so listeners
        // see them there.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                thirdReport();
                notifySuccess();
            }
        });
        return true;
    }

    public void notifySuccess() {
        // The ready time is recorded before the callbacks fire, so it is in place before any show
        // can follow.
        setAdReadyTime(System.currentTimeMillis());
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    public void notifyFailed(@NonNull final AdError error) {
        if (rewardVideoAdListener != null) {
            // Only the error code and message carry over into the VivoAdError.
            VivoAdError vivoAdError = new VivoAdError(error.getErrorCode(), error.getErrorMsg());
            rewardVideoAdListener.onAdFailed(vivoAdError);
        }
    }

    @Override
    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
        // The flag is set before notifySuccess, so listener code running in onAdReady already sees
        // it as true.
        mZkDownLoadSuccess = true;
        notifySuccess();
    }

    @Override
    public void zkDownLoadFailed(DataLoadError error) {
        // Unlike onFailed, this path is not posted to the UI thread; it calls notifyFailed on
        // whatever thread delivers the zk result.
        notifyFailed(new AdError(error.getErrorCode(), error.getErrorMsg(), null, null));
    }

    @Override
    public void onFailed(@NonNull final AdError error) {
        // The base handling runs first, then the listener notification, both on the UI thread.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseRewardVideoAdWrap.super.onFailed(error);
                notifyFailed(error);
            }
        });
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void showAd(Activity activity) {
        // Returns silently when there is no ad data or when another reward video already holds the
        // shared playing flag.
        if (adItemData == null || RequestLimit.from().isPlaying()) {
            return;
        }
        // Bid mode 2 requires a bidding price that is positive and not above the ad price. A price
        // of 0, or 150 against an ad price of 100, fails with 402136; 100 against 100 passes.
        if (adItemData.getBidMode() == 2) {
            //如果为真实价格竞价，判断本地价格和广告价格
            if (biddingPrice <= 0 || biddingPrice > adItemData.getPrice()) {
                //本地价格无效或高于广告价格，广告播放失败
                ErrorHelper.rewardVideoError(rewardVideoAdListener, new VivoAdError(402136, StringDecoder.decode(new byte[]{}, 210)));
                return;
            }
        }
        // The flag is set only after every check has passed, so the early returns leave later
        // shows unblocked; this class never clears it.
        RequestLimit.from().setPlaying(true);

        //按请求id保存回调，供播放页获取
        String uuid = reqId;
        // Callbacks are keyed by reqId, and the same id goes into the intent extras so
        // RewardVideoActivity can look them up. Along with it the intent carries the ad data,
        // source append, report ad type, back-URL info and process name.
        RewardVideoCallbackManager.from().putRewardVideoCallBack(uuid, rewardVideoAdListener);
        RewardVideoCallbackManager.from().putMediaListener(uuid, mediaListener);
        RewardVideoCallbackManager.from().putDynamicInfo(uuid, mDynamicInfo);

        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra(Decrypter.decrypt(new byte[]{}, 199), adItemData);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 89), adParams.getSourceAppend());
        intent.putExtra(StringDecoder.decode(new byte[]{}, 241), getReportAdType());
        intent.putExtra(StringDecoder.decode(new byte[]{}, 200), adParams.getBackUrlInfo());
        intent.putExtra(StringDecoder.decode(new byte[]{}, 118), Utils.getProcessName(activity));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 85), uuid);
        activity.startActivity(intent);
    }

    public DynamicInfo getDynamicInfo() {
        return mDynamicInfo;
    }
}
