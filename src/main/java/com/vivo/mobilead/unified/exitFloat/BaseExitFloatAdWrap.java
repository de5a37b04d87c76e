/*
 * Loads and shows an exit-time floating ad grid: a successful response of 6 or 9 items (9 trimmed
 * to 8 in landscape) is stored, reported, and handed to two executor tasks. FetchImageCallable
 * downloads each item's icon, with at most three downloads in flight, and records per-item success
 * in a shared list. WaitFinishedCallable waits on a latch that each item counts down, then tallies
 * the successes and compares them with a minimum chosen from the item count. It sets the shared
 * ready flag and ready time, which isValid and showAd read, and calls the listener on the UI
 * thread. showAd builds the dialog once, and its dismiss handler starts the next load.
 */
package com.vivo.mobilead.unified.exitFloat;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The AtomicBoolean and AtomicLong fields are passed by reference into WaitFinishedCallable, so
 * values set on the worker thread are seen here without extra copying.
 */
public class BaseExitFloatAdWrap extends BaseAdWrap {
    private ExitFloatDialog mExitFloatDialog;
    private UnifiedVivoExitAdListener mAdListener;
    /**
     * Copy-on-write because FetchImageCallable appends to it while WaitFinishedCallable iterates
     * it on another thread.
     */
    private List<ExitFloatItemInfo> mExitFloatItemInfos = new CopyOnWriteArrayList<>();
    private volatile AtomicBoolean mIsAdEnable = new AtomicBoolean(false);
    private long mLastResponseTime;
    /**
     * Seconds, not milliseconds: isValid multiplies by 1000, so the default 1800 becomes a
     * 1,800,000 ms cache window.
     */
    private long mAdCacheEffectiveTime = 30 * 60;
    private List<ADItemData> mAdItemDatas = new ArrayList<>();
    private String mBoxTitle;
    private volatile AtomicLong mReadyTime = new AtomicLong(0);
    private static final int MAX_MATERIAL_THREAD = 3;
    public BaseExitFloatAdWrap(Context mContext, AdParams mAdParams, UnifiedVivoExitAdListener mAdListener) {
        super(mContext, mAdParams);
        this.mAdListener = mAdListener;
    }

    /**
     * Returns false only when the ad is marked ready and the last response is younger than the
     * cache window; otherwise true. Example: with a window of 1800 s and a response 600,000 ms
     * ago, 600,000 < 1,800,000 gives false. showAd treats true as "cannot show".
     */
    public boolean isValid() {
        if (mIsAdEnable.get()) {
            if (System.currentTimeMillis() - mLastResponseTime < mAdCacheEffectiveTime * 1000) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 36);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public long getFetchAdTimeout() {
        return 5000L;
    }

    @Override
    public void loadAd() {
        loadAd(1, 4, 43);
    }

    /**
     * Clearing the ready flag and zeroing the response time makes isValid return true, so a later
     * showAd reports failure instead of showing stale items.
     */
    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
        mIsAdEnable.set(false);
        mLastResponseTime = 0;
        ErrorHelper.exitFloatError(mAdListener, new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adDataList, long mLastRequestTime) {
        // Only grids of exactly 6 or 9 items are accepted; any other count, including 0, fails
        // with 40218 and nothing is stored or reported.
        if (adDataList.size() != 6 && adDataList.size() != 9) {
            onFailed(new AdError(40218, StringDecoder.decode(new byte[]{}, 81), reqId, null, null));
            return;
        }
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE && adDataList.size() == 9) { // 横屏时去掉最后一个
            try {
                adDataList.remove(adDataList.size() - 1);
            } catch (Exception e) {
            }
        }
        mAdItemDatas = adDataList;
        // Box title and cache window come from the first item's config only. A null title keeps
        // the previous one, and a cache time of 0 keeps the current window.
        ADItemData itemData = adDataList.get(0);
        if (itemData != null) {
            if (itemData.getAdConfig() != null) {
                AdConfig adConfig = itemData.getAdConfig();
                mBoxTitle = (adConfig.getBoxTitle() == null ? mBoxTitle : adConfig.getBoxTitle());
                mAdCacheEffectiveTime = (adConfig.getAdCacheEffectiveTime() != 0 ? adConfig.getAdCacheEffectiveTime() : mAdCacheEffectiveTime);
            }
        }
        // Stamped before materials load, so the isValid window counts from the response, not from
        // when icons finish.
        mLastResponseTime = System.currentTimeMillis();
        ReportUtil.reportAdRequest(adDataList, 1, 0, ParserField.MediaSource.VIVO.intValue(), reqId, "", "", getReportAdType(), materialType, renderType, 1);
        thirdReport();
        materialLoad(adDataList, mLastRequestTime);
    }

    @Override
    public void callbackBidPriceError() {

    }

    /**
     * The minimum success count depends on the final list size: 6 needs 4, 9 needs 6, and 8 (a
     * 9-item landscape grid after trimming) needs 5. Any other size falls back to 1.
     */
    private void materialLoad(List<ADItemData> adDataList, long mLastRequestTime) {
        if (adDataList == null || adDataList.isEmpty()) return;
        int least_num = 1;
        Semaphore mSemaphore = new Semaphore(MAX_MATERIAL_THREAD);
        if (adDataList.size() == 6) {
            least_num = 4;
        } else if (adDataList.size() == 9) {
            least_num = 6;
        } else if (adDataList.size() == 8) {
            least_num = 5;
        }
        for (ADItemData adItemData : adDataList) {
            AppStoreUtil.setAppStoreCallBackId(adItemData);
        }
        // One latch count per item, so the waiter wakes once every item has reported through
        // releaseSemaLatch or once its timeout passes.
        CountDownLatch count = new CountDownLatch(adDataList.size());
        // Cleared before either task is submitted so a new load never counts infos left over from
        // an earlier one.
        mExitFloatItemInfos.clear();
        // The waiter is submitted first and blocks on the latch, while the fetcher, submitted
        // next, feeds it.
        WorkerThread.submitOnExecutor(new WaitFinishedCallable(count, mLastRequestTime, mAdListener, least_num, mExitFloatItemInfos, mIsAdEnable, mReadyTime));
        WorkerThread.submitOnExecutor(new FetchImageCallable(mSemaphore, adDataList, mExitFloatItemInfos, mLastRequestTime, count));
    }

    /**
     * Called exactly once per processed item: on icon success, icon failure, or an empty icon URL.
     * It both counts the latch down and returns the permit taken in FetchImageCallable. Exceptions
     * are swallowed so one failure cannot skip the other release.
     */
    private static void releaseSemaLatch(CountDownLatch count, Semaphore mSemaphore) {
        try {
            count.countDown();
        } catch (Exception e) {
        }
        try {
            mSemaphore.release();
        } catch (Exception e) {
        }
    }


    /**
     * Bridges the image loader's callback to the shared state by recording the item's result
     * before releasing, so the waiter sees the flag when the latch drops.
     */
    public static class ExitFloatAdMarkLogoLoadListener implements RequestTaskUtil.ADMarkLogoLoadListener {
        private ExitFloatItemInfo mExitFloatItemInfo;
        private CountDownLatch mCountDownLatch;
        private Semaphore mSemaphore;

        public ExitFloatAdMarkLogoLoadListener(ExitFloatItemInfo mExitFloatItemInfo, CountDownLatch count, Semaphore mSemaphore) {
            this.mExitFloatItemInfo = mExitFloatItemInfo;
            this.mCountDownLatch = count;
            this.mSemaphore = mSemaphore;
        }

        @Override
        public void onFail(AdError adError) {
            mExitFloatItemInfo.setMaterialSuccess(false);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }

        @Override
        public void onSuccess() {
            mExitFloatItemInfo.setMaterialSuccess(true);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }
    }

    /**
     * Holds the listener only weakly; if it has been collected, no callback fires and the ready
     * flag is left as it was.
     */
    public static class WaitFinishedCallable implements Callable {
        private CountDownLatch mCountDownLatch;
        private long mEnableTime;
        private WeakReference<UnifiedVivoExitAdListener> mAdListenerWeakReference;
        private int mLeastSuccessNum;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private AtomicBoolean mIsAdEnable;
        private AtomicLong mReadyTime;

        public WaitFinishedCallable(CountDownLatch mCountDownLatch, long mLastRequestTime, UnifiedVivoExitAdListener mAdListener, int least_num, List<ExitFloatItemInfo> mExitFloatItemInfos, AtomicBoolean mIsAdEnable, AtomicLong mReadyTime) {
            this.mCountDownLatch = mCountDownLatch;
            this.mEnableTime = mLastRequestTime;
            this.mAdListenerWeakReference = new WeakReference<>(mAdListener);
            this.mLeastSuccessNum = least_num;
            this.mExitFloatItemInfos = mExitFloatItemInfos;
            this.mIsAdEnable = mIsAdEnable;
            this.mReadyTime = mReadyTime;
        }

        /**
         * Sends a link-exposure report for the item list with the host app's package name, or an
         * empty string when no context is available. It is only reached from the failure branches.
         */
        private void reportLink(List<ExitFloatItemInfo>list){
            Context context = VivoAdHelper.from().getContext();
            String apkName = context == null ? "" : context.getPackageName();
            LinkReportUtil.reportLinkExposureResponses(list,"",apkName,String.valueOf(1), StringDecoder.decode(new byte[]{},30),String.valueOf(4),String.valueOf(0), String.valueOf(5),String.valueOf(43));

        }

        @Override
        public Object call() throws Exception {
            try {
                // The boolean result of await is not checked, so after a timeout the tally below
                // counts whichever items have already reported success.
                mCountDownLatch.await(mEnableTime, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // An interrupted or failed wait still makes the ready-or-failed decision from the
                // items finished so far, then returns normally.
                int success_num = 0;
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo info = mExitFloatItemInfos.get(i);
                    if (info != null && info.isMaterialSuccess()) {
                        success_num++;
                    }
                }
                UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
                if (adListener == null) return null;

                // Ready requires at least the minimum number of successful icons. Example: 9 items
                // needing 6, with 6 icons loaded, gives ready; with 5 loaded, it gives failure
                // 40214.
                if (success_num >= mLeastSuccessNum) {
                    mIsAdEnable.set(true);
                    mReadyTime.set(System.currentTimeMillis());
                    ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 1), mExitFloatItemInfos, 1);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            adListener.onAdReady();
                        }
                    });
                } else {
                    mIsAdEnable.set(false);
                    ReportUtil.reportMaterialRequest(Decrypter.decrypt(new byte[]{}, 49), mExitFloatItemInfos, 0);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            adListener.onAdFailed(new VivoAdError(40214, Decrypter.decrypt(new byte[]{}, 167)));
                        }
                    });
                    reportLink(mExitFloatItemInfos);
                }
                return null;
            } catch (Throwable e) {
                int success_num = 0;
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo info = mExitFloatItemInfos.get(i);
                    if (info != null && info.isMaterialSuccess()) {
                        success_num++;
                    }
                }
                UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
                if (adListener != null) {
                    if (success_num >= mLeastSuccessNum) {
                        mIsAdEnable.set(true);
                        mReadyTime.set(System.currentTimeMillis());
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 105), mExitFloatItemInfos, 1);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdReady();
                            }
                        });
                    } else {
                        mIsAdEnable.set(false);
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 31), mExitFloatItemInfos, 0);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdFailed(new VivoAdError(40214, Decrypter.decrypt(new byte[]{}, 167)));
                            }
                        });
                        reportLink(mExitFloatItemInfos);
                    }
                }
                throw e;
            }
            // Normal path after the wait returns.
            int success_num = 0;
            for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                ExitFloatItemInfo info = mExitFloatItemInfos.get(i);
                if (info != null && info.isMaterialSuccess()) {
                    success_num++;
                }
            }
            UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
            if (adListener == null) return null;

            if (success_num >= mLeastSuccessNum) {
                mIsAdEnable.set(true);
                // The ready time is stored for showAd, which passes it to the dialog's render
                // call.
                mReadyTime.set(System.currentTimeMillis());
                ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 224), mExitFloatItemInfos, 1);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        adListener.onAdReady();
                    }
                });
            } else {
                mIsAdEnable.set(false);
                ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 91), mExitFloatItemInfos, 0);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        adListener.onAdFailed(new VivoAdError(40214, Decrypter.decrypt(new byte[]{}, 167)));
                    }
                });
                reportLink(mExitFloatItemInfos);
            }
            return null;
        }
    }

    /**
     * Walks the items in order on one executor thread, blocking on the semaphore so that no more
     * than MAX_MATERIAL_THREAD icon fetches are pending at once.
     */
    public static class FetchImageCallable implements Callable {
        private Semaphore mSemaphore;
        private List<ADItemData> mAdItemDatas;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private long mEnableTime;
        private CountDownLatch mCountDownLatch;

        public FetchImageCallable(Semaphore mSemaphore, List<ADItemData> adItemDatas, List<ExitFloatItemInfo> mExitFloatItemInfos, long mLastRequestTime, CountDownLatch mCountDownLatch) {
            this.mSemaphore = mSemaphore;
            this.mAdItemDatas = adItemDatas;
            this.mExitFloatItemInfos = mExitFloatItemInfos;
            this.mEnableTime = mLastRequestTime;
            this.mCountDownLatch = mCountDownLatch;
        }

        @Override
        public Object call() throws Exception {
            for (int i = 0; i < mAdItemDatas.size(); i++) {
                ADItemData itemData = mAdItemDatas.get(i);
                if (itemData != null) {
                    try {
                        // An interrupted acquire is swallowed, and the fetch goes ahead without a
                        // permit.
                        mSemaphore.acquire();
                    } catch (Exception e) {
                    }
                    // Render type 4 is written onto each item's mark info before the item is
                    // wrapped.
                    itemData.getADMarkInfo().setRenderType(4);
                    ExitFloatItemInfo info = new ExitFloatItemInfo(itemData);
                    // Position is the index in the ad list, so null entries, which are skipped,
                    // leave gaps in the positions.
                    info.setPosition(i);
                    mExitFloatItemInfos.add(info);
                    String icon_url = AdItemDataUtil.getIconUrl(itemData);
                    // An item without an icon URL counts as failed at once and releases its permit
                    // and latch count right away.
                    if (TextUtils.isEmpty(icon_url)) {
                        info.setMaterialSuccess(false);
                        releaseSemaLatch(mCountDownLatch, mSemaphore);
                    } else {
                        ViewUtils.fetchImage(itemData, icon_url, mEnableTime, new ExitFloatAdMarkLogoLoadListener(info, mCountDownLatch, mSemaphore));
                    }
                }

            }
            return null;
        }
    }

    @Override
    public void thirdReport() {
        // Guarded by a flag so the per-item LOADED third-party events go out once per wrap
        // instance, even if onSuccess runs again.
        if (!isThirdReport) {
            isThirdReport = true;
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                for (ADItemData adItemData : mAdItemDatas) {
                    ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, "");
                }
            }
        }
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without a listener nothing can be reported, so the call is a silent no-op.
        if (mAdListener == null) return;
        // A true result means the ad is not ready or its cache window has passed; the failure
        // 402137 is posted to the UI thread instead of showing.
        if (isValid()) {
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mAdListener.onAdFailed(new VivoAdError(402137, StringDecoder.decode(new byte[]{}, 209)));
                }
            });
            return;
        }
        // The dialog is built and rendered only on the first show. Later calls reuse it with the
        // items and ready time from that first render.
        if (mExitFloatDialog == null) {
            mExitFloatDialog = new ExitFloatDialog(activity);
            mExitFloatDialog.render(mAdItemDatas, mAdListener, mReadyTime.get());
            mExitFloatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReportUtil.reportAdClosed(mAdItemDatas, StringDecoder.decode(new byte[]{}, 197), 17, renderType, renderStyle);
                    // Dismissal starts the next load through the manager singleton, and only then
                    // notifies the listener of the close.
                    UnifiedVivoExitFloadAdManager.from().loadAd();
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mAdListener.onAdClose();
                        }
                    });
                }
            });
        }
        mExitFloatDialog.show();
        // Cleared after showing, so isValid returns true and a second showAd fails until a new
        // load sets the flag again.
        mIsAdEnable.set(false);
    }
}
