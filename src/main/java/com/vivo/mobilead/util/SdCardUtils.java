/*
 * Gathers a string about app install status for ad requests, by two routes. readAppInstallStatus
 * has a worker thread read a text file under external storage into the shared appInfoStr field,
 * which getAppInfoStr returns, so callers get "" until that read ends. readAppInstallStatusInMain
 * instead queries a content provider on an executor and blocks the caller only up to a per-ad-type
 * timeout in milliseconds, which the setters can change. One instance is shared through the holder
 * class.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 读取文件工具类
 */
public class SdCardUtils {

    private static String TAG = StringDecoder.decode(new byte[]{}, 92);

    private static final int ASYNC = 0;
    private static final int REAL_TIME = 1;
    /**
     * Upper bound, in characters, on file content kept in appInfoStr; longer content is discarded,
     * not truncated.
     */
    private static final int LENGTH_LIMIT = 2000;

    /**
     * Written by the worker thread in readAppInstallStatusRealtime and read by getAppInfoStr;
     * stays "" until a read succeeds and is reset to "" on a read failure.
     */
    private String appInfoStr = "";
    private int useRealTimeAppList = ASYNC;// 默认ASYNC
    /**
     * Wait limits in milliseconds used by readAppInstallStatusInMain, one per ad type.
     */
    private int bannerReadFileTimeout = 50;
    private int screenReadFileTimeout = 10;
    private int interstitialReadFileTimeout = 20;
    private int nativeReadFileTimeout = 20;
    private int incentiveReadFileTimeout = 20;

    /**
     * Returns "" when there is no context, the Bundle is null or the call throws; Bundle.getString
     * gives null if the key is absent.
     */
    private String getAppInstallStatus() {
        if (VivoAdHelper.from().getContext() == null) return "";
        String res = "";
        Bundle bundle = null;
        try {
            final Uri uri = Uri.parse(Decrypter.decrypt2(new byte[]{}, 208));
            bundle = VivoAdHelper.from().getContext().getContentResolver().call(uri, Decrypter.decrypt2(new byte[]{}, 135), null, null);
            if (bundle != null) {
                res = bundle.getString(Decrypter.decrypt2(new byte[]{}, 125));
            }
        } catch (Exception e) {
            VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 127));
        }
        return res;
    }

    /**
     * The holder is initialised on the first getInstance call, so INSTANCE is built lazily and
     * once, under JVM class-initialisation rules.
     */
    public static class SdCardUtilsHolder {
        private final static SdCardUtils INSTANCE = new SdCardUtils();

        private SdCardUtilsHolder() {
        }
    }

    private SdCardUtils() {
    }

    public static SdCardUtils getInstance() {
        return SdCardUtilsHolder.INSTANCE;
    }

    private void readAppInstallStatusInChild() {
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                readAppInstallStatusRealtime();
            }
        });
    }

    /**
     * readLine drops line terminators, so the length checked against LENGTH_LIMIT counts only line
     * content.
     */
    private void readAppInstallStatusRealtime() {
        StringBuilder sb = new StringBuilder();
        File file = null;
        String sdCardPath = "";
        BufferedReader br = null;
        try {
            sdCardPath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 12);
            file = new File(sdCardPath);
            VADLog.i(TAG, StringDecoder.decode(new byte[]{}, 166) + file.getFreeSpace());
            // read into builder
            br = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = br.readLine()) != null) {
                System.out.println(StringDecoder.decode(new byte[]{}, 108) + line);
                sb.append(line);
            }
            VADLog.i(TAG, StringDecoder.decode(new byte[]{}, 79) + sb.toString().length());
            // For example, 2000 characters are stored as they are, while 2001 leave appInfoStr
            // empty.
            if (sb.toString().length() > LENGTH_LIMIT) {
                appInfoStr = "";
            } else {
                appInfoStr = sb.toString();
            }
            br.close();
            VADLog.v(TAG, Decrypter.decrypt2(new byte[]{}, 37) + appInfoStr);
        } catch (Exception e) {
            VADLog.e(TAG, Decrypter.decrypt2(new byte[]{}, 128), e);
            appInfoStr = "";
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 195), ex);
                }
            }
            return;
        } catch (Throwable t) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 194), ex);
                }
            }
            throw t;
        }
        // 成功读取后再次关闭
        try {
            br.close();
        } catch (IOException ex) {
            VADLog.e(TAG, Decrypter.decrypt2(new byte[]{}, 233), ex);
        }
    }

    public String getAppInfoStr() {
        VADLog.v(TAG, Decrypter.decrypt2(new byte[]{}, 232) + appInfoStr);
        return appInfoStr;
    }

    // 在子线程读取, posId 未使用
    public void readAppInstallStatus(int posId) {
        readAppInstallStatusInChild();
    }

    // 按广告类型的超时时间等待读取结果
    public String readAppInstallStatusInMain(int posId) {
        String res = "";
        try {
            Callable<String> callable = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return getAppInstallStatus();
                }
            };
            // If the wait times out, res stays "" while the query may still finish in the
            // background; that later result is not used.
            Future<String> future = WorkerThread.submitOnExecutor(callable);
            // posId picks the timeout: 2 screen, 3 banner, 4 interstitial, 5 native, 9 incentive;
            // any other value, say 7, waits screenReadFileTimeout, 10 ms unless changed.
            switch (posId) {
                case 2:
                    res = future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 3:
                    res = future.get(bannerReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 4:
                    res = future.get(interstitialReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 5:
                    res = future.get(nativeReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                case 9:
                    res = future.get(incentiveReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
                default:
                    res = future.get(screenReadFileTimeout, TimeUnit.MILLISECONDS);
                    break;
            }
        } catch (ExecutionException e) {
            VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 22) + e.getMessage());
        } catch (InterruptedException e) {
            VADLog.e(TAG, Decrypter.decrypt2(new byte[]{}, 210) + e.getMessage());
        } catch (TimeoutException e) {
            VADLog.e(TAG, Decrypter.decrypt2(new byte[]{}, 144) + e.getMessage());
        }
        return res;
    }

    public void setUseRealTimeAppList(int useRealTimeAppList) {
        // In every setter, -1 keeps the current setting; any other number, including 0 or
        // negatives, is stored.
        if (useRealTimeAppList == -1) return;
        this.useRealTimeAppList = useRealTimeAppList;
    }

    public void setBannerReadFileTimeout(int bannerReadFileTimeout) {
        if (bannerReadFileTimeout == -1) return;
        this.bannerReadFileTimeout = bannerReadFileTimeout;
    }

    public void setScreenReadFileTimeout(int screenReadFileTimeout) {
        if (screenReadFileTimeout == -1) return;
        this.screenReadFileTimeout = screenReadFileTimeout;
    }

    public void setInterstitialReadFileTimeout(int interstitialReadFileTimeout) {
        if (interstitialReadFileTimeout == -1) return;
        this.interstitialReadFileTimeout = interstitialReadFileTimeout;
    }

    public void setNativeReadFileTimeout(int nativeReadFileTimeout) {
        if (nativeReadFileTimeout == -1) return;
        this.nativeReadFileTimeout = nativeReadFileTimeout;
    }

    public void setIncentiveReadFileTimeout(int incentiveReadFileTimeout) {
        if (incentiveReadFileTimeout == -1) return;
        this.incentiveReadFileTimeout = incentiveReadFileTimeout;

    }
}
