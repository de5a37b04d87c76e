/*
 * Builds ad-event report URLs, sends them on a private thread pool, and keeps each unsent report
 * in the report database until it is delivered or given up. sendRequest queues a ReportData, and
 * sendReportRequest adds device and request parameters to its URL, fills placeholders, encrypts
 * first-party URLs and issues the request through ReporterUrlConnection. A delivered report, or
 * one whose retry count has reached five, has its row deleted; otherwise retrySendRequest updates
 * the stored count and may queue the report again. beginToRetryReporter reloads unsent rows after
 * a delay, or registers a network-change receiver while there is no connection, and cipher errors
 * are sent as a separate failure report.
 */
package com.vivo.mobilead.manager;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ReporterUrlConnection;
import com.vivo.mobilead.receiver.ReporterNetChangerReceiver;
import com.vivo.mobilead.sp.CrashSpManager;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.SecBoxCipherHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide singleton reached through getInstance; the pool, the receiver field and the retry
 * flag are shared by every caller.
 */
public class ReportManager {

    /**
     * Sizing example: with 8 processors the core size is max(2, min(7, 4)) = 4 and the maximum is
     * 17; with 1 processor min(0, 4) is 0, so the core size is 2 and the maximum is 3.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * Every send in this class runs here, including the cipher-failure report and the database
     * reload batch.
     */
    private Executor mThreadPoolExecutor;
    private ReporterNetChangerReceiver mReporterNetChangerReceiver;
    /**
     * Zero-length array used only as a monitor, so that only one reload task at a time reads the
     * unsent rows and starts sending them.
     */
    private static final byte[] RETRY_LOCK = new byte[0];

    /**
     * Names each pool thread with a fixed decoded prefix followed by a counter that starts at 1,
     * so the first thread gets suffix 1, the next 2, and so on.
     */
    private ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, Decrypter.decrypt2(
                new byte[]{},
                144) + mCount.getAndIncrement());
        }
    };
    public static final String TAG = StringDecoder.decode(
        new byte[]{}, 151);
    /**
     * Set to true when a reload batch starts. After that, beginToRetryReporter returns at once,
     * both before scheduling and inside the lock.
     */
    private Boolean mRetryReport = false;

    private ReportManager() {

        // The LinkedBlockingQueue has no capacity bound, so once all core threads are busy
        // ThreadPoolExecutor queues new tasks instead of adding threads. The pool therefore runs
        // at most CORE_POOL_SIZE threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            mThreadFactory
        );
        // Lets core threads also exit after KEEP_ALIVE_SECONDS of idleness, so an idle pool holds
        // no threads until the next execute.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        mThreadPoolExecutor = threadPoolExecutor;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which builds the single
     * ReportManager and its pool lazily without explicit locking.
     */
    public static class ReportManagerHolder {
        private static final ReportManager INSTANCE = new ReportManager();

        private ReportManagerHolder() {
        }
    }

    public static ReportManager getInstance() {
        return ReportManagerHolder.INSTANCE;
    }

    /**
     * Appends the common report parameters to url and returns the extended string. The two
     * data-dependent fields come first and are added only when non-empty. The rest are added
     * inside a try, so if one step throws, the parameters already appended are kept and the URL is
     * still returned.
     */
    public String bigDataCommonParams(final ReportData data, String url) {
        if (!TextUtils.isEmpty(data.getAdCoop())) {
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 191),
                data.getAdCoop());
        }
        if (!TextUtils.isEmpty(data.getResultDetails())) {
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 63),
                data.getResultDetails());
        }
        try {
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 99),
                String.valueOf(data.getReqID()));
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 9),
                String.valueOf(data.getPosID()));
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 89),
                SystemUtils.getProductName());
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 192),
                String.valueOf(System.currentTimeMillis()));
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{},
                196),
                String.valueOf(SensitiveParamsHelper.from().getConnectType()));
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{},
                66),
                String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 175),
                String.valueOf(6110));
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 206),
                String.valueOf(3));
            // An empty IMEI, or one equal to a fixed decoded value, is replaced by the identifier
            // FPSetting generates, so the key is always sent with some value.
            String imei = SensitiveParamsHelper.from().getImei();
            if (TextUtils.isEmpty(imei)
                || Decrypter.decrypt2(new byte[]{}, 233).equals(imei)) {
                imei = FPSetting.getInstance().getGenerateIMEI();
            }
            url = appendQueryParam(url, Decrypter.decrypt2(new byte[]{}, 201), imei);
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 248),
                Uri.encode(String.valueOf(Build.MANUFACTURER)));
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 235),
                Uri.encode(SensitiveParamsHelper.from().getAndroidId()));
            url = appendQueryParam(url, Decrypter.decrypt2(
                new byte[]{}, 128),
                Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
            url = appendQueryParam(url, Decrypter.decrypt2(
                new byte[]{}, 105),
                data.getSourceAppend());
            url = appendQueryParam(url, StringDecoder.decode(
                new byte[]{}, 200),
                FPSetting.getInstance().getOaid());
            url = appendQueryParam(url, Decrypter.decrypt2(
                new byte[]{}, 187),
                FPSetting.getInstance().getVaid());
            // The page source is added only when present and not equal to a fixed decoded value.
            if (!TextUtils.isEmpty(data.getPageSrc())
                && !Decrypter.decrypt2(new byte[]{}, 86).equals(data.getPageSrc())) {
                url = appendQueryParam(url, Decrypter.decrypt2(
                    new byte[]{},
                    59),
                    data.getPageSrc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Only queues the work and returns. Exceptions thrown inside the task are handled by
     * SafeRunnable, while a failure of execute itself is only logged and leaves the report unsent.
     */
    public void sendRequest(final ReportData data) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    sendReportRequest(data);
                }
            });
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(
                new byte[]{},
                251),
                StringDecoder.decode(new byte[]{}, 194) +
                    e.getMessage());
        }
    }

    /**
     * Runs on a pool thread. A null report or an empty URL is dropped without touching the
     * database.
     */
    private void sendReportRequest(ReportData data) {
        if (data == null) {
            return;
        }
        String url = data.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Continues when no context is available (connectivity cannot be checked) or the network
        // check does not report a missing connection. Otherwise nothing is sent, deleted or
        // retried here.
        if (VivoAdHelper.from().getContext() == null
            || !NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            // A retry count is written into the URL only for reports that have been retried
            // before.
            if (data.getRetryTimes() > 0) {
                url = appendRequestTimes(url, data.getRetryTimes());
            }
            // Only reports whose third-report flag is not 1 get the common parameters and, further
            // down, encryption. Third-party URLs receive only the placeholder substitutions.
            if (data.getIsThirdReport() != 1) {
                if (!TextUtils.isEmpty(data.getAdCoop())) {
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{}, 107),
                        data.getAdCoop());
                }
                if (!TextUtils.isEmpty(data.getResultDetails())) {
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{},
                        151),
                        data.getResultDetails());
                }
                // Same parameter set as bigDataCommonParams, plus creation time, process id, top
                // activity, OAID and VAID from SensitiveParamsHelper. A throw keeps the parameters
                // appended so far.
                try {
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{}, 145),
                        String.valueOf(data.getReqID()));
                    url = appendQueryParam(url, Decrypter.decrypt2(
                        new byte[]{}, 24),
                        String.valueOf(data.getPosID()));
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{}, 159),
                        SystemUtils.getProductName());
                    url = appendQueryParam(url, Decrypter.decrypt2(
                        new byte[]{}, 58),
                        String.valueOf(System.currentTimeMillis()));
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{},
                        43),
                        String.valueOf(SensitiveParamsHelper.from().getConnectType()));
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{}, 64),
                        String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{},
                        53),
                        String.valueOf(6110));
                    url = appendQueryParam(url, Decrypter.decrypt2(
                        new byte[]{},
                        140),
                        String.valueOf(3));
                    // Same IMEI fallback as in bigDataCommonParams, compared against a different
                    // decoded value.
                    String imei = SensitiveParamsHelper.from().getImei();
                    if (TextUtils.isEmpty(imei)
                        || StringDecoder.decode(
                           new byte[]{}, 187).equals(imei)) {
                        imei = FPSetting.getInstance().getGenerateIMEI();
                    }
                    url = appendQueryParam(url, Decrypter.decrypt2(
                        new byte[]{}, 86),
                        imei);
                    url = appendQueryParam(url, Decrypter.decrypt2(new byte[]{}, 152),
                        Uri.encode(String.valueOf(Build.MANUFACTURER)));
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{}, 39),
                        Uri.encode(SensitiveParamsHelper.from().getAndroidId()));
                    url = appendQueryParam(url, Decrypter.decrypt2(
                        new byte[]{}, 88),
                        Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                    url = appendQueryParam(url, Decrypter.decrypt2(
                        new byte[]{}, 211),
                        data.getSourceAppend());
                    url = appendQueryParam(url, Decrypter.decrypt2(new byte[]{}, 172),
                        StringDecoder.decode(new byte[]{}, 197));
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{},
                        47),
                        String.valueOf(data.getCreateTime()));
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{}, 177), String.valueOf(Process.myPid()));
                    url = appendQueryParam(url, Decrypter.decrypt2(
                        new byte[]{}, 255),
                        InstallToastHelper.from().getTopActivityStr());
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{},
                        241),
                        SensitiveParamsHelper.from().getOaid());
                    url = appendQueryParam(url, StringDecoder.decode(
                        new byte[]{}, 214),
                        SensitiveParamsHelper.from().getVaid());
                    if (!TextUtils.isEmpty(data.getPageSrc())
                        && !Decrypter.decrypt2(new byte[]{}, 109).equals(
                           data.getPageSrc())) {
                        url = appendQueryParam(url, Decrypter.decrypt2(
                            new byte[]{},
                            75),
                            data.getPageSrc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Placeholders are filled for every report, first-party or not. The IP replacement
            // runs first, then the bidding price is substituted when the URL contains its marker.
            url = defineReplace(url, data.getCreateTime());
            if (url.contains(StringDecoder.decode(
                new byte[]{},
                115))) {
                url = url.replace(Decrypter.decrypt2(
                    new byte[]{}, 246),
                    String.valueOf(data.getBiddingPrice()));
            }
            // For level-1 reports, a non-empty channel from FPSetting replaces its placeholder
            // only for SHOW and CLICK events. HttpUtils.processUrl then runs on every level-1 URL.
            if (data.getLevel() == 1) {
                String appList = FPSetting.getInstance().getChannel();
                if (data.getReportType() == Constants.AdEventType.SHOW
                    || data.getReportType() == Constants.AdEventType.CLICK) {
                    if (url.contains(Decrypter.decrypt2(new byte[]{}, 178))) {
                        if (!TextUtils.isEmpty(appList)) {
                            url = url.replace(StringDecoder.decode(
                                new byte[]{}, 21),
                                appList);
                        }
                    }
                }
                url = HttpUtils.processUrl(url);
            }
            // A new random key is generated for each request. When encryption throws, the failure
            // is reported, the URL is blanked, and the report goes straight to retrySendRequest
            // without any request being made.
            boolean encrypted = false;
            if (data.getIsThirdReport() != 1) {
                if (BuildConfig.DEBUG) {
                    VADLog.w(Decrypter.decrypt2(new byte[]{}, 153),
                        Decrypter.decrypt2(new byte[]{}, 35) + url);
                }
                SecBoxCipher vivoCipher = SecBoxCipher.getInstance();
                try {
                    url = vivoCipher.toSecurityUrl(url, vivoCipher.generateAdvRandomKey());
                    encrypted = true;
                } catch (Throwable throwable) {
                    sendCipherFailure(throwable);
                    VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 49),
                        Decrypter.decrypt2(new byte[]{}, 229) +
                            throwable.getMessage());
                    url = "";
                }
                if (!encrypted) {
                    retrySendRequest(data);
                    return;
                }
            }
            VADLog.d(Decrypter.decrypt2(new byte[]{}, 84),
                Decrypter.decrypt2(new byte[]{}, 252) + url);
            // doRequestReport returns a boolean success flag, and this method decides the report's
            // fate from it alone.
            ReporterUrlConnection urlConnection = new ReporterUrlConnection();
            boolean succStatus = urlConnection.doRequestReport(url);
            VADLog.d(StringDecoder.decode(new byte[]{}, 31),
                StringDecoder.decode(new byte[]{},
                    6) +
                    succStatus +
                    StringDecoder.decode(new byte[]{}, 163) +
                    data.getRowID() +
                    Decrypter.decrypt2(new byte[]{}, 112) +
                    data.getRetryTimes());
            // A successful send removes the row and clears the stored error info, so the reload
            // never picks this report up again.
            if (succStatus) {
                DBManager.getInstance().deleteReportData(data);
                CrashSpManager.getInstance().deleteErrorInfo();
                return;
            }
            // Delivery is abandoned once the count reaches five. For example, a report loaded with
            // retryTimes 5 that fails again is deleted, not retried.
            if (data.getRetryTimes() >= 5) {
                DBManager.getInstance().deleteReportData(data);
                CrashSpManager.getInstance().deleteErrorInfo();
                return;
            }
            retrySendRequest(data);
        }
    }

    /**
     * Builds a failure report from a fixed decoded base URL: code, reason, product name, cipher
     * SDK version and name, library hash and length, app version code and package name. It is sent
     * once on the pool. The result is ignored, nothing is stored in the database, and exceptions
     * inside the task are swallowed.
     */
    public void sendCipherFailure(Context context, final String code,
        final String reason) {
        try {
            mThreadPoolExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String url;
                    url = StringDecoder.decode(
                        new byte[]{},
                        105);
                    try {
                        url = appendQueryParam(
                            url,
                            Decrypter.decrypt2(new byte[]{}, 148),
                            StringDecoder.decode(
                                new byte[]{}, 26));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 209),
                            String.valueOf(code));
                        url = appendQueryParam(
                            url,
                            Decrypter.decrypt2(new byte[]{}, 26),
                            String.valueOf(reason));
                        url = appendQueryParam(
                            url,
                            Decrypter.decrypt2(new byte[]{}, 172),
                            SystemUtils.getProductName());
                        // The system version parameter is added only when a context is given. All
                        // other parameters are added either way.
                        if (context != null) {
                            CommonParamUtils commonParamUtils = CommonParamUtils.getInstance(
                                context);
                            url = appendQueryParam(
                                url,
                                Decrypter.decrypt2(new byte[]{}, 66),
                                commonParamUtils.getSysVersion());
                        }
                        url = appendQueryParam(
                            url,
                            Decrypter.decrypt2(new byte[]{}, 49),
                            Uri.encode(String.valueOf(Build.VERSION.SDK_INT)));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 164),
                            String.valueOf(6110));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 116),
                            String.valueOf(3));
                        url = appendQueryParam(
                            url,
                            Decrypter.decrypt2(
                                new byte[]{}, 7),
                            String.valueOf(SecBoxCipher.getSdkVersion()));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 126),
                            String.valueOf(SecBoxCipher.getSdkName()));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{},
                                150),
                            String.valueOf(SecBoxCipherHelper.getSoHash()));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 246),
                            String.valueOf(SecBoxCipherHelper.getSoLength()));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 59),
                            StringDecoder.decode(
                                new byte[]{}, 176));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 93),
                            String.valueOf(DeviceInfo.PackageUtil.getVerCode()));
                        url = appendQueryParam(
                            url,
                            StringDecoder.decode(
                                new byte[]{}, 215),
                            String.valueOf(DeviceInfo.getPkgName()));
                        ReporterUrlConnection reporterUrlConnection = new ReporterUrlConnection();
                        reporterUrlConnection.doRequestReport(url);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(
                new byte[]{}, 54),
                StringDecoder.decode(new byte[]{}, 165)
                    + e.getMessage());
        }
    }

    /**
     * Turns a cipher error into code and reason strings. The code stays empty unless the throwable
     * is a SecBoxCipherException, and the reason is the message cut to its first 108 characters.
     * For example, a 150-character message keeps characters 0 to 107, and a null or empty message
     * gives an empty reason.
     */
    public void sendCipherFailure(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        String code = "";
        if (throwable instanceof SecBoxCipherException) {
            int errorCode = ((SecBoxCipherException) throwable).getErrorCode();
            code = errorCode + "";
        }
        String message = throwable.getMessage();
        String reason = "";
        if (!TextUtils.isEmpty(message)) {
            if (message.length() > 108) {
                reason = message.substring(0, 108);
            } else {
                reason = message;
            }
        }
        ReportManager.getInstance().sendCipherFailure(VivoAdHelper.from().getContext(), code,
            reason);
    }

    /**
     * Always updates the stored retry count through DBManager first. Only a report whose in-memory
     * count is still zero after that update is resent at once, with its count set to one. Any
     * other report is not resent by this method.
     */
    private void retrySendRequest(ReportData reportData) {
        if (reportData == null) {
            return;
        }
        DBManager.getInstance().updateRetryTimes(reportData);
        if (reportData.getRetryTimes() == 0) {
            reportData.setRetryTimes(1);
            VADLog.d(StringDecoder.decode(
                new byte[]{},
                225),
                Decrypter.decrypt2(new byte[]{}, 146));
            sendRequest(reportData);
        }
    }

    /**
     * Skips URLs that already contain a fixed decoded marker, so the count is added at most once.
     * Otherwise it picks one of two sets of three decoded pieces, depending on whether the URL
     * contains another marker, and appends the count after them.
     */
    private String appendRequestTimes(String url, int times) {
        if (!url.contains(Decrypter.decrypt2(new byte[]{}, 7))) {
            if (url.contains(StringDecoder.decode(
                new byte[]{}, 94))) {
                url = url + Decrypter.decrypt2(new byte[]{}, 158)
                    + Decrypter.decrypt2(new byte[]{}, 108)
                    + Decrypter.decrypt2(new byte[]{}, 220) + times;
            } else {
                url = url + Decrypter.decrypt2(new byte[]{}, 60)
                    + Decrypter.decrypt2(new byte[]{},
                    236)
                    + Decrypter.decrypt2(new byte[]{}, 235) + times;
            }
        }
        return url;
    }

    /**
     * Chooses between two decoded separator prefixes depending on whether the URL already contains
     * a decoded marker, then appends the key, a separator and the value passed through
     * HttpUtils.paramsEncode. Each call returns a new string, so callers must reassign the result.
     */
    public static String appendQueryParam(String urlStr, String key, String value) {
        if (urlStr.contains(
            Decrypter.decrypt2(
                new byte[]{},
                63))) {
            urlStr += StringDecoder.decode(new byte[]{}, 49) +
                key + Decrypter.decrypt2(new byte[]{}, 142) +
                HttpUtils.paramsEncode(value);
        } else {
            urlStr += StringDecoder.decode(
                    new byte[]{},
                    223) +
                key + StringDecoder.decode(new byte[]{}, 30) +
                HttpUtils.paramsEncode(value);
        }
        return urlStr;
    }

    /**
     * Registers at most one receiver, because the field is checked first. On Android O and later
     * the overload with an export flag is used, and any registration error is only printed.
     */
    private void registerReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver == null) {
            mReporterNetChangerReceiver = new ReporterNetChangerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(
                Decrypter.decrypt2(new byte[]{}, 250));
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VivoAdHelper.from().getContext()
                        .registerReceiver(mReporterNetChangerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    VivoAdHelper.from().getContext()
                        .registerReceiver(mReporterNetChangerReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the field after unregistering allows registerReporterNetworkChangeListener to
     * register a fresh receiver later.
     */
    public void unRegisterReporterNetworkChangeListener() {
        if (mReporterNetChangerReceiver != null) {
            try {
                VivoAdHelper.from().getContext().unregisterReceiver(mReporterNetChangerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReporterNetChangerReceiver = null;
        }
    }

    /**
     * When the URL contains a decoded marker, a decoded placeholder is replaced with the IP from
     * SensitiveParamsHelper. Otherwise the URL is returned unchanged.
     */
    public static String defineReplace(String replaceUrl, long creatTime) {
        if (replaceUrl.contains(
            Decrypter.decrypt2(new byte[]{},
            29))) {
            replaceUrl = replaceUrl.replace(
                Decrypter.decrypt2(new byte[]{}, 80),
                SensitiveParamsHelper.from().getIp());
        }
        return replaceUrl;
    }

    /**
     * Does nothing once a batch has started. With a context and a connect type of 0, it registers
     * the network-change receiver instead of reloading.
     */
    public void beginToRetryReporter() {
        if (mRetryReport) {
            return;
        }
        if ((VivoAdHelper.from().getContext() != null
            && SensitiveParamsHelper.from().getConnectType() == 0)) {
            VADLog.w(StringDecoder.decode(new byte[]{},
                93),
                StringDecoder.decode(new byte[]{},
                    250));
            registerReporterNetworkChangeListener();
            return;
        }
        // The reload runs on the worker thread after 10,000 ms. mRetryReport is checked again
        // under RETRY_LOCK so that two scheduled tasks cannot both send the batch.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                synchronized (RETRY_LOCK) {
                    List<ReportData> reportDatas = DBManager.getInstance().getUnSuccReporterRequests();
                    if (reportDatas != null && reportDatas.size() > 0) {
                        VADLog.w(
                            StringDecoder.decode(
                                new byte[]{},
                                19),
                            Decrypter.decrypt2(new byte[]{},
                                78) + reportDatas.size());
                        if (mRetryReport) {
                            VADLog.d(
                                Decrypter.decrypt2(new byte[]{},
                                    39),
                                StringDecoder.decode(
                                    new byte[]{}, 147));
                            return;
                        }
                        mRetryReport = true;
                        reportDbExceptionCount(reportDatas.size(), reportDatas);
                        // At most 100 rows are queued per batch. For example, with 250 unsent rows
                        // the first 100 are sent through sendRequest and the other 150 stay in the
                        // database.
                        int size = Math.min(reportDatas.size(), 100);
                        for (int i = 0; i < size; i++) {
                            ReportData data = reportDatas.get(i);
                            sendRequest(data);
                        }
                    } else {
                        VADLog.i(StringDecoder.decode(
                            new byte[]{},
                            249),
                            StringDecoder.decode(
                                new byte[]{},
                                207));
                    }
                }
            }
        }, 10 * 1000);
    }

    /**
     * Logs each unsent row and its cfrom value, then sends one summary report through sendRequest.
     * That report travels the same path as any other and can be retried.
     */
    private void reportDbExceptionCount(int dbSize, List<ReportData> datas) {
        List<String> cfromList = new ArrayList<>();
        for (ReportData data : datas) {
            VADLog.e(
                Decrypter.decrypt2(new byte[]{}, 121),
                StringDecoder.decode(
                    new byte[]{},
                    5) +
                    data.toString());
            String cfrom = data.getCfrom();
            VADLog.e(
                Decrypter.decrypt2(new byte[]{}, 217),
                StringDecoder.decode(
                    new byte[]{},
                    222) +
                    cfrom);
            cfromList.add(cfrom);
        }
        StringBuilder sb = new StringBuilder();
        // A decoded separator is placed before every element except the first, so values a, b, c
        // join as a, separator, b, separator, c. A null cfrom is appended as the text "null".
        for (int i = 0; i < cfromList.size(); i++) {
            if (i < cfromList.size() && i > 0) {
                sb.append(StringDecoder.decode(new byte[]{}, 242));
            }
            sb.append(cfromList.get(i));
        }
        // The summary carries a fixed decoded type, the count passed in as dbSize (the full row
        // count at the call site, not the 100 sent) and the joined cfrom list.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 26),
            StringDecoder.decode(new byte[]{}, 183));
        paramsMap.put(Decrypter.decrypt2(new byte[]{}, 29),
            String.valueOf(dbSize));
        paramsMap.put(Decrypter.decrypt2(new byte[]{}, 232), sb.toString());
        String reportUrl = ReportData.buildUrl(Decrypter.decrypt2(
            new byte[]{}, 34), paramsMap);
        ReportData reportData = new ReportData(reportUrl, Decrypter.decrypt2(
            new byte[]{}, 84));
        ReportManager.getInstance().sendRequest(reportData);
    }
}
