/*
 * Cropping runs on the caller's thread, while the blur runs as a task on the worker thread. The
 * blur does a horizontal pass into a scratch array and a vertical pass back, so the full box
 * average needs both passes in that order. FastBlurListener is called on the worker thread, so UI
 * work in it has to be posted to the main thread.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/**
 * 图片的模糊处理（用作广告的背景）：先按视图的宽高居中裁剪，再在工作线程上做盒式模糊
 */
public class Fastblur {

    public interface FastBlurListener {
        void onReady(Bitmap bitmap);

        void onError();
    }

    /** 按宽高比居中裁剪并缩放到 width x height */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        int sw = source.getWidth();
        int sh = source.getHeight();
        // The larger ratio makes the source cover the whole target; the crop is the target mapped
        // back into source pixels. A 1000 x 500 source for 300 x 300 gives scale 0.6, a 500 x 500
        // crop at left 250, top 0, then scaled to 300 x 300.
        float scale = Math.max(width / (float) sw, height / (float) sh);
        int cw = Math.max(1, Math.round(width / scale));
        int ch = Math.max(1, Math.round(height / scale));
        int left = Math.max(0, (sw - cw) / 2);
        int top = Math.max(0, (sh - ch) / 2);
        Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.min(cw, sw), Math.min(ch, sh));
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /** 缩小 scale 倍后按 radius 做模糊，结果在工作线程上交给 listener */
    public static void fastBlur(final Bitmap source, final float scale, final int radius, final FastBlurListener listener) {
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                Bitmap result;
                try {
                    result = blur(source, scale, radius);
                } catch (Throwable e) {
                    result = null;
                }
                if (listener == null) {
                    return;
                }
                if (result == null) {
                    listener.onError();
                } else {
                    listener.onReady(result);
                }
            }
        });
    }

    private static Bitmap blur(Bitmap source, float scale, int radius) {
        if (source == null || radius < 1) {
            return null;
        }
        // A scale below 1 is treated as 1, so the blur never upsamples; each side keeps at least
        // one pixel, and a 400 x 200 source at scale 4 becomes 100 x 50.
        float s = Math.max(1f, scale);
        int w = Math.max(1, (int) (source.getWidth() / s));
        int h = Math.max(1, (int) (source.getHeight() / s));
        // The copy gives a mutable ARGB_8888 bitmap, so setPixels can write the result back.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pix, tmp, w, h, radius, true);
        boxPass(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 一遍横向（或纵向）的盒式平均，保留透明度 */
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges, so edge pixels average fewer samples: with r
                // 2, i 0 averages k 0 to 2, so n is 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0-255; a signed shift would make opaque
                    // pixels' alpha negative.
                    a += (p >>> 24);
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
