/*
 * getBitmap opens the asset and decodes it, always closing the stream. It returns null for a null
 * context, an empty path, a missing asset or any decode error. getDrawable wraps the result using
 * the context's resources.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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
            // The finally block closes the stream after decodeStream has read it, even on this
            // return.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtility.closeQuietly(in);
        }
    }

    public static Drawable getDrawable(Context context, String path) {
        Bitmap bitmap = getBitmap(context, path);
        // A null bitmap gives a null drawable, so callers must check the result.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
