/*
 * Keeps one process-wide video caching proxy and routes video requests through it. Callers reach
 * the manager through from(), call init once to build the proxy with a cache directory chosen by
 * getFile and optional limits, then use the delegating methods. All state is static, so every
 * instance shares the one proxy, and each delegating method does nothing or returns an empty value
 * until init has run.
 */
package com.vivo.mobilead.video;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import java.io.File;

public class VideoProxyManager {
    // 初始化上下文
    private static Context mContext;
    // 获取视频缓存的Proxy。
    private static VideoProxyCacheServer mProxy;
    /**
     * Set before the proxy is built and never reset, so init takes effect once per process, even
     * after release or shutdown.
     */
    private static boolean isInit;

    /**
     * The holder class creates the single instance on first access; the instance carries no state
     * of its own.
     */
    public static VideoProxyManager from() {
        return VideoProxyManagerHolder.INSTANCE;
    }

    // 获得默认缓存目录
    private static File getFile(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean isCanReadAndWriteExternal;
        // Below Android M permissions are granted at install time, so external access is assumed.
        if (sdkInt < Build.VERSION_CODES.M) {
            isCanReadAndWriteExternal = true;
        } else {
            isCanReadAndWriteExternal = context.checkSelfPermission(Decrypter.decrypt(new byte[]{}, 80))
                    == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 251))
                            == PackageManager.PERMISSION_GRANTED;
        }

        boolean canUseWriteExternal;
        // From Android R the all-files access check replaces the two permissions; for example, on
        // R with both permissions granted but no such access, the internal cache is used.
        if (sdkInt >= Build.VERSION_CODES.R) {
            canUseWriteExternal = Environment.isExternalStorageManager();
        } else {
            canUseWriteExternal = isCanReadAndWriteExternal;
        }
        // External storage also needs the flag from SensitiveParamsHelper.
        boolean canUse = canUseWriteExternal && SensitiveParamsHelper.from().isVivoServerCanUseWriteExternal();
        File file = null;
        try {
            if (canUse) {
                file = new File(context.getExternalCacheDir(), Decrypter.decrypt(new byte[]{}, 231));
            } else {
                file = new File(context.getCacheDir(), Decrypter.decrypt(new byte[]{}, 126));
            }
        } catch (Exception e) {
            // If building the chosen path throws, fall back to the internal cache directory.
            file = new File(context.getCacheDir(), Decrypter.decrypt(new byte[]{}, 44));
        }
        return file;
    }

    // 获取已创建的proxy对象，未初始化时返回null
    public static VideoProxyCacheServer getProxy() {
        if (!isInit) {
            return null;
        }
        return mProxy;
    }

    // 按缓存目录及文件数、大小上限创建proxy代理
    private static VideoProxyCacheServer newProxy(Context context, int maxCount, int bytesMax) {
        VideoProxyCacheServer.Builder builder = new VideoProxyCacheServer.Builder(context)
                .cacheDirectory(getFile(context));
        // A limit of zero or less leaves the builder's default in place.
        if (maxCount > 0) {
            builder.maxCacheFilesCount(maxCount);
        }
        if (bytesMax > 0) {
            builder.maxCacheSize(bytesMax);
        }
        return builder.build();
    }


    public String getProxyUrl(String originUrl) {
        if (mProxy != null) {
            return mProxy.getProxyUrl(originUrl, true);
        }
        // Before init this returns an empty string rather than the original URL.
        return "";
    }

    /**
     * 获取视频的数据源信息。
     *
     * @param videoUrl 视频地址
     * @return 数据源信息，proxy未创建时为null
     */
    public SourceInfo getVideoSourceInfo(String videoUrl) {
        if (mProxy != null) {
            return mProxy.getVideoSourceInfo(videoUrl);
        }
        return null;
    }

    /**
     * Later calls with other limits are ignored; the application context is stored so no
     * shorter-lived context is held.
     */
    public synchronized void init(Context context, int maxCount, int bytesMax) {
        if (!isInit) {
            isInit = true;
            mContext = context.getApplicationContext();
            mProxy = newProxy(context, maxCount, bytesMax);
        }
    }

    // 传入视频下载地址，添加视频的缓存监听回调
    public void loadVideo(String url, CacheListener l) {
        // Without a proxy or listener the request is dropped silently.
        if (mProxy == null || l == null) return;
        mProxy.loadVideo(url, l);
    }

    public void release() {
        if (mProxy != null) {
            mProxy.release();
        }
    }

    // 关闭所有代理服务与视频缓存连接。
    public void shutdown() {
        if (mProxy != null) {
            mProxy.shutdown();
        }
    }

    /**
     * 关闭代理服务与视频缓存连接。
     *
     * @param url 视频地址
     */
    public void shutdown(String url) {
        if (mProxy != null) {
            mProxy.shutdown(url);
        }
    }

    public static class VideoProxyManagerHolder {
        private static final VideoProxyManager INSTANCE = new VideoProxyManager();

        private VideoProxyManagerHolder() {
        }
    }
}
