/*
 * Receives an image load's outcome: a decoded bitmap, GIF bytes with their file, or an error.
 */
package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * 图片加载的结果：图片，或动图的数据与文件，或错误
 */
public interface ImageLoadLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] data, File file);

    void onFail(VivoAdError error);
}
