/*
 * Plain result holder with public fields; unset fields stay null.
 */
package com.vivo.mobilead.model;

import android.graphics.Bitmap;


import java.io.File;

/**
 * 一次图片加载的结果：图片，或动图的数据/文件，或错误
 */
public class ImageRequestInfo {
    public Bitmap bitmap;
    public byte[] gifData;
    public File gifFile;
    public VivoAdError adError;
}
