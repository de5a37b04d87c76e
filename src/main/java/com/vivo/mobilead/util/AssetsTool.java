package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Reads an image that the SDK ships in the app's assets; null when it is not there. */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String path) {
        if (context == null || path == null || path.isEmpty()) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtility.closeQuietly(in);
        }
    }
}
