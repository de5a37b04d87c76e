/*
 * Loads ad images through one shared instance. Requests for the same address made at the same time
 * share one ImageRequestCallable, which runs on the worker pool and then tells all its listeners
 * of a bitmap, GIF data or an error.
 */
package com.vivo.mobilead.util.download.image;

import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告图片的加载：在工作线程下载（已下载的素材直接读），结果在主线程回调；同一地址同时的加载合并为一次
 */
public class VivoImageloader {
    private static final VivoImageloader INSTANCE = new VivoImageloader();

    /**
     * Addresses with a load under way; every access synchronizes on this map.
     */
    private final Map<String, ImageRequestCallable> loading = new HashMap<>();

    public static VivoImageloader get() {
        return INSTANCE;
    }

    public void loadImage(final String url, ImageLoadLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                // Every failure in this class is reported with code 40214.
                listener.onFail(new VivoAdError("no image url", 40214));
            }
            return;
        }
        final ImageRequestCallable request;
        synchronized (loading) {
            // A later caller for an address that is already loading only adds its listener and
            // starts nothing new.
            ImageRequestCallable running = loading.get(url);
            if (running != null) {
                running.addListener(listener);
                return;
            }
            request = new ImageRequestCallable.Builder(url).setImageloadListener(listener).build();
            loading.put(url, request);
        }
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ImageRequestInfo info;
                try {
                    info = request.call();
                } catch (RuntimeException e) {
                    info = new ImageRequestInfo();
                    info.adError = new VivoAdError(String.valueOf(e.getMessage()), 40214);
                }
                synchronized (loading) {
                    // Removed before the listeners are told, so a call that comes after this
                    // starts a fresh load instead of joining a finished one.
                    loading.remove(url);
                }
                // Checked in order: error, then bitmap, then GIF data or file; a result with none
                // of them is reported as no image.
                if (info.adError != null) {
                    request.notifyErrorListener(info.adError);
                } else if (info.bitmap != null) {
                    request.notifyAllListener(info.bitmap);
                } else if (info.gifData != null || info.gifFile != null) {
                    request.notifyAllListener(info.gifData, info.gifFile);
                } else {
                    request.notifyErrorListener(new VivoAdError("no image", 40214));
                }
            }
        });
    }
}
