/*
 * Tracks one ad app's download and install, and keeps the attached AdInstallView labels, the
 * notification and the reports in step with it. The constructor takes the URL, icon, name and
 * package from the ad data. click() picks an action from mStatus: start, resume, pause or install.
 * The download callbacks update mStatus and the labels on the UI thread, and a failure schedules a
 * full restart, up to four times. installApp() launches the system installer, then waits for
 * either the install callback or a 15-minute timeout. Whichever fires first records the outcome
 * and drops this object from AdDownloadManager.
 */
package com.vivo.mobilead.download;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All status checks read the shared mStatus, which is written from worker threads, the UI thread
 * and the install callback alike.
 */
public class AdDownload {

    /**
     * Delay handed to ThreadUtils.executeTask between a failed download and the next restart
     * attempt.
     */
    private final static long INTERVAL = 15000; // 15秒

    /**
     * 安装监测超时
     */
    private final static long INSTALL_TIME = 15 * 60000; // 15分钟

    /**
     * 未安装
     */
    private final static int NO_INSTALL = 0;
    /**
     * 安装中
     */
    private final static int INSTALLING = 1;
    /**
     * 已经安装
     */
    private final static int INSTALLED = 2;

    /**
     * Id from DownloadManager, replaced by each doStart; queryTask returns -1 when no existing
     * task matches the URL and package.
     */
    private long mDownloadId;

    private String mUrl;
    private String mIconUrl;
    private String mAppName;
    private String mPkgName;
    /**
     * One request id per instance, passed to every download report so that they can be matched to
     * each other.
     */
    private String mTaskId;

    /**
     * Copy-on-write list, so the UI-thread loops over it cannot throw while other threads add,
     * remove or clear views.
     */
    private final CopyOnWriteArrayList<AdInstallView> mViews = new CopyOnWriteArrayList<>();
    /**
     * Counts restart attempts after failures; cancel() resets it to 0.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);
    /**
     * 190 is the value that isInit, enableClick and the install outcomes treat as the idle state.
     */
    private int mStatus = 190;
    /**
     * These four flags stop repeated clicks from firing the same action again;
     * downloadStatusChanged clears the start, resume and pause flags.
     */
    private final AtomicBoolean mAtomicInstall = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicResume = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicPause = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicStart = new AtomicBoolean(false);
    private int mInstallStatus = NO_INSTALL;
    /**
     * Click area and popup flag from the last click, passed on to the start and resume reports.
     */
    private int mClickArea = 9;
    private int mPopup = 1;

    private ADItemData mAdItemData;
    /**
     * Set by the first report call so that later calls return early.
     */
    private volatile boolean isReportStart = false;
    private volatile boolean isReportFailed = false;
    private volatile boolean isReportSuccess = false;

    /**
     * With null ad data every field stays null, including mTaskId.
     */
    public AdDownload(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        mAdItemData = adItemData;
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null) {
            mUrl = appInfo.getDownloadUrl();
            mIconUrl = appInfo.getIconUrl();
            mAppName = appInfo.getName();
            mPkgName = appInfo.getAppPackage();
        }
        mTaskId = MD5Util.createReqId();
    }

    /**
     * 重新开始下载
     */
    private SafeRunnable mRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The counter is incremented before the check, so runs 1 to 4 restart the download and
            // the fifth run gives up.
            if (mRetryCount.incrementAndGet() <= 4) {
                reStart();
            } else {
                ThreadUtils.uiExecute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdInstallView view : mViews) {
                            view.setInstallText(StringDecoder.decode(new byte[]{}, 174));
                        }
                        showFailToast(mAppName);
                    }
                });
                // Giving up resets to the idle status, cancels the task and notification, detaches
                // the views and removes this download from the manager.
                mStatus = 190;
                cancel();
                mViews.clear();
                AdDownloadManager.from().removeDownload(mPkgName);
            }
        }
    };

    /**
     * 开始
     */
    public void start() {
        // Looks up an existing task off the UI thread; the toast must go back to the UI thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mDownloadId = DownloadUtil.queryTask(mUrl, mPkgName);
                // An existing task is resumed and shown as status 192, which downloadStatusChanged
                // displays with the downloading label. Otherwise a new task is started.
                if (mDownloadId != -1) {
                    resume();
                    downloadStatusChanged(192);
                } else {
                    doStart();
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            showStartToast(mAppName);
                        }
                    });
                }
            }
        });

    }

    /**
     * The target file name comes from the package name, the same key that getFilePath and
     * deleteFile use later.
     */
    private void doStart() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 8), mUrl);
            values.put(Decrypter.decrypt2(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 195));
            values.put(Decrypter.decrypt2(new byte[]{}, 116), DownloadUtil.getFileName(mPkgName));
            values.put(StringDecoder.decode(new byte[]{}, 169), 3);
            values.put(StringDecoder.decode(new byte[]{}, 75), mPkgName);
            mDownloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
            // Clears the start guard so a later click can try again, then rethrows the exception
            // to the caller.
            mAtomicStart.set(false);
            throw e;
        }
    }

    public void toBackground() {
    }

    /**
     * Called when the host returns to the foreground. A finished download that was never installed
     * gets the installer now, because downloadSucceed skips it in the background. A pending
     * install is settled at once by checking whether the package is installed.
     */
    public void toFront() {
        if (isDownloadSuccess(mStatus) && mInstallStatus == NO_INSTALL) {
            installApp();
        } else {
            if (mInstallStatus == INSTALLING) {
                mStatus = 190;
                // Removes the timeout and the install callback first, so neither can report a
                // second outcome.
                ThreadUtils.uiRemove(mInstallRunnable);
                AdDownloadManager.from().removeInstallCallback(mPkgName);
                if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                    completeInstall();
                } else {
                    failInstall();
                }
            }
        }
    }

    /**
     * Cancels the task and clears the notification, but leaves mStatus unchanged.
     */
    public void cancel() {
        mRetryCount.set(0);
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(mDownloadId);
            }
        });
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdNotificaitonManager.from().cancel();
            }
        });
    }

    /**
     * The order matters: success goes to install, pause to resume, running to pause, error only
     * updates the labels, and any other status starts the download.
     */
    public void click(int clickArea, int popup) {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (!mAtomicInstall.get()) {
                mAtomicInstall.set(true);
                installApp();
                mAtomicInstall.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            if (!mAtomicResume.get()) {
                mAtomicResume.set(true);
                mClickArea = clickArea;
                resume();
            }
        } else if (Downloads.Impl.isDownloading(mStatus)) {
            // A click from area 14 never pauses a running download.
            if (clickArea != 14 && !mAtomicPause.get()) {
                mAtomicPause.set(true);
                pause();
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(Decrypter.decrypt2(new byte[]{}, 242));
                    }
                }
            });
        } else {
            if (!mAtomicStart.get()) {
                mAtomicStart.set(true);
                mClickArea = clickArea;
                start();
                mPopup = popup;
            }
        }
    }

    /**
     * Checks the file against the expected size first; on a mismatch it goes through
     * downloadFailed(495), which deletes the file and schedules a restart.
     */
    public void downloadSucceed(int status) {
        if (mAdItemData != null) {
            NormalAppInfo appInfo = mAdItemData.getNormalAppInfo();
            if (appInfo != null) {
                boolean downSuccess = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, appInfo.getSize());
                if (!downSuccess) {
                    downloadFailed(495);
                    return;
                }
            }

        }
        DownloadUtil.removeOldTask();
        mStatus = status;
        // In the background the install waits for toFront.
        if (AppBackgroundManager.getInstance().isAppOnForeground()) {
            installApp();
        }
        // Resets the retry counter and clears the progress notification after a success.
        cancel();
    }

    /**
     * Clicks are accepted only when idle, paused or finished, and not while running or in error.
     */
    public boolean enableClick() {
        return mStatus == 190 || Downloads.Impl.isStatusPause(mStatus) || Downloads.Impl.isStatusSuccess(mStatus);
    }

    public void downloadFailed(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(Decrypter.decrypt2(new byte[]{}, 207));
                }
                AdNotificaitonManager.from().cancel();
            }
        });
        // Cancels the task and deletes the partial file, so the scheduled retry starts from zero.
        DownloadManager.getInstance().cancel(mDownloadId);
        DownloadUtil.deleteFile(mPkgName);
        ThreadUtils.executeTask(mRunnable, INTERVAL);
    }

    public void downloadPaused(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 214));
                }
            }
        });
        ReportUtil.reportPauseDownload(mAdItemData, mTaskId);
    }

    /**
     * For example, size 512 of total 2048 gives 512 * 100 / 2048 = 25 percent.
     */
    public void downloadSizeChange(final long size, final long total) {
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    // Views that already show one particular decoded text keep it; all other views
                    // get the progress label.
                    if (!StringDecoder.decode(new byte[]{}, 86).equals(view.getText().toString())) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 12));
                    }
                }
                // A non-positive total would make the division invalid, so the notification update
                // is skipped.
                if (total <= 0)
                    return;
                long percentage = size * 100 / total;
                AdNotificaitonManager.from().showNotification(percentage, mIconUrl);
            }
        });
    }

    /**
     * Creates a new task through doStart, which replaces mDownloadId; the failed task was already
     * cancelled in downloadFailed.
     */
    public void reStart() {
        // 从头开始
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                doStart();
            }
        });
    }

    public void resume() {
        // Does nothing once the file is complete on disk and the status reports success.
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(mDownloadId);
            }
        });
        // The resume report is sent even though the resume itself runs later on a worker thread.
        ReportUtil.reportResumeDownload(mAdItemData, mClickArea, mTaskId);
    }

    public void pause() {
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(mDownloadId);
            }
        });
    }

    /**
     * Any status change clears the click guards, so the next click can act on the new status.
     */
    public void downloadStatusChanged(final int status) {
        mAtomicStart.set(false);
        mAtomicResume.set(false);
        mAtomicPause.set(false);
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 79));
                    }
                } else if (Downloads.Impl.isStatusPause(mStatus)) {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(Decrypter.decrypt2(new byte[]{}, 142));
                    }
                }
            }
        });
    }

    /**
     * True for any status other than success and idle, so paused and error states count as well.
     */
    public boolean isDownloading() {
        return !Downloads.Impl.isStatusSuccess(mStatus) && mStatus != 190;
    }

    public boolean isInit() {
        return mStatus == 190;
    }

    public void addView(AdInstallView view) {
        if (view == null) {
            return;
        }
        // A view is added at most once.
        if (mViews.contains(view)) {
            return;
        }
        mViews.add(view);
    }

    public void removeView(AdInstallView view) {
        if (view == null) {
            return;
        }
        mViews.remove(view);
    }

    public void installApp() {
        try {
            // Marks the download as finished before launching the installer, so later clicks and
            // status queries see the finished state.
            mStatus = 200;
            String filePath = DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), mPkgName);
            ThreadUtils.uiExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(Decrypter.decrypt2(new byte[]{}, 15));
                    }
                }
            });
            ReportUtil.reportStartInstall(mAdItemData);
            mInstallStatus = INSTALLING;
            // From Android N a file: URI cannot be given to another app, so a FileProvider content
            // URI with a read grant is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startInstallN(VivoAdHelper.from().getContext(), filePath);
            } else {
                startInstall(VivoAdHelper.from().getContext(), filePath);
            }
            // Registers for the install callback and starts the timeout; the one that fires first
            // removes the other.
            AdDownloadManager.from().registerInstall();
            AdDownloadManager.from().addInstallCallback(mPkgName, installCallback);
            startMonitorInstall();
        } catch (Exception e) {

        }
    }

    private void startInstall(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 153));
        intent.setDataAndType(Uri.parse(Decrypter.decrypt2(new byte[]{}, 78) + filePath), StringDecoder.decode(new byte[]{}, 150));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startInstallN(Context context, String filePath){
        Uri uri = VIVOFileProvider.getUriForFile(context, context.getPackageName() + Decrypter.decrypt2(new byte[]{}, 97), new File(filePath));
        Intent install = new Intent(StringDecoder.decode(new byte[]{}, 122));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, Decrypter.decrypt2(new byte[]{}, 62));
        context.startActivity(install);
    }

    private void startMonitorInstall() {
        // Posts mInstallRunnable on the UI thread after INSTALL_TIME, which is 900000 ms.
        ThreadUtils.uiExecute(mInstallRunnable, INSTALL_TIME);
    }

    /**
     * Sends the install report with 1, deletes the downloaded file in the background, and removes
     * this download from the manager.
     */
    private void completeInstall() {
        mInstallStatus = INSTALLED;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(Decrypter.decrypt2(new byte[]{}, 250));
                }
            }
        });
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtil.deleteFile(mPkgName);
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 1);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Resets the install state so that toFront or a click can launch the installer again, and
     * sends the install report with 0.
     */
    private void failInstall() {
        mInstallStatus = NO_INSTALL;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(Decrypter.decrypt2(new byte[]{}, 210));
                }
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 0);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * 安装完成回调
     */
    private AdDownloadManager.InstallCallback installCallback = new AdDownloadManager.InstallCallback() {
        // Removes the pending timeout so the install cannot also be reported as failed.
        @Override
        public void onReceive(Context context, Intent intent) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            completeInstall();
        }
    };

    /**
     * Timeout path: removes the install callback, then decides the outcome by checking whether the
     * package is installed.
     */
    private Runnable mInstallRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    };

    public void showFailToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        // Shows no toast without a context or an app name.
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        Toast.makeText(context, appName + StringDecoder.decode(new byte[]{}, 73), Toast.LENGTH_SHORT).show();
    }

    public void showStartToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        Toast.makeText(context, Decrypter.decrypt2(new byte[]{}, 178) + appName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs both the file check against the expected size and a success status; without app info
     * this is always false.
     */
    public boolean isDownloadSuccess(int status) {
        boolean downSuccess = false;
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            downSuccess = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, mAdItemData.getNormalAppInfo().getSize());
        }

        return downSuccess && Downloads.Impl.isStatusSuccess(status);
    }

    public int getDownloadStatus() {

        // Maps the state to a code: installed 7, installing 6, finished but not installed 4, error
        // 5, paused 2, running 3, and 1 for anything else, such as the idle status 190.
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (mInstallStatus == INSTALLED) {
                return 7;
            } else if (mInstallStatus == INSTALLING) {
                return 6;
            } else if (mInstallStatus == NO_INSTALL) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            return 2;
        } else if (mStatus != 190 && Downloads.Impl.isDownloading(mStatus)) {
            return 3;
        }
        return 1;
    }

    /**
     * 上报点击开始下载
     */
    public void reportStartDownload() {
        // The check and the set are separate steps on a volatile field.
        if (isReportStart) {
            return;
        }
        isReportStart = true;
        ReportUtil.reportStartDownload(mAdItemData, mClickArea, mPopup, mTaskId);
    }

    /**
     * 上报下载失败
     */
    public void reportFailedDownload(int errorCode) {
        if (isReportFailed) {
            return;
        }
        isReportFailed = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 0, errorCode, mTaskId);
    }

    /**
     * 上报下载成功
     */
    public void reportSuccessDownload() {
        if (isReportSuccess) {
            return;
        }
        isReportSuccess = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 1, -1, mTaskId);
    }

}
