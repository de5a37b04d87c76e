/*
 * Gives every ImageLoadLoadListener callback an empty body, so a subclass overrides only the
 * results it uses and the others do nothing.
 */
package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * 只关心部分结果的图片加载回调：其余结果略过
 */
public abstract class SimpleImageLoadLoadListener implements ImageLoadLoadListener {

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
    }

    @Override
    public void onSuccess(String url, byte[] data, File file) {
    }

    @Override
    public void onFail(VivoAdError error) {
    }
}
